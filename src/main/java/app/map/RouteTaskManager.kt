/*
 * Runs AMap ride and drive route searches on a background thread pool and posts their results back
 * to the main thread. attach must come first, because it stores the activity and creates the
 * executor and the main-looper handler; until then the start methods return null. While a task's
 * run is executing, the task records its worker thread and registers itself in rideTasks or
 * driveTasks so that detach can close it. detach closes every registered closeable and task,
 * clears pendingResults, shuts the executor down and drops any results or toasts still queued on
 * the handler.
 */
package app.map

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.amap.api.services.core.AMapException
import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.RidePath
import com.amap.api.services.route.RouteSearch
import com.amap.api.services.route.RouteSearch.FromAndTo
import com.amap.api.services.route.RouteSearch.RideRouteQuery
import java.io.Closeable
import java.util.LinkedList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import norsatix.yoom.solladex.order.R

/**
 * 地图搜索管理
 */
class RouteTaskManager {
    /**
     * Drained and closed in detach before the route tasks.
     */
    val closeables = LinkedList<Closeable>()

    /**
     * Holds a task only while its run is executing; every access is synchronized on the list
     * itself, since tasks add and remove themselves from pool threads.
     */
    val rideTasks = LinkedList<RideRouteTask>()
    val driveTasks = LinkedList<DriveRouteTask>()

    val pendingResults = LinkedHashMap<String, Any>()
    var context: Context? = null
    private var executor: ExecutorService? = null
    private var handler: Handler? = null

    /**
     * Returns null before attach or after detach; the caller can cancel or close the returned task
     * to suppress its callback.
     */
    fun startRideRoute(points: RectSearchBound, callback: (List<RidePath>?) -> Unit): RideRouteTask? {
        val context = context?.applicationContext ?: return null
        return RideRouteTask(context, points, callback).also { executor?.execute(it) }
    }

    fun startDriveRoute(points: RectSearchBound, callback: DriveRouteCallback): DriveRouteTask? {
        val context = context?.applicationContext ?: return null
        return DriveRouteTask(context, points, callback).also { executor?.execute(it) }
    }

    /**
     * 生命周期关联
     */
    fun attach(context: FragmentActivity) {
        // A second attach while already attached is ignored, so the first activity and pool stay
        // in use.
        if (this.context != null) return
        this.context = context
        executor = Executors.newCachedThreadPool()
        handler = Handler(Looper.getMainLooper())
    }

    /**
     * 生命周期解除关联
     * 销毁该类持有的所有资源，关闭所有活动任务，清除缓存
     */
    fun detach() {
        if (context == null) return
        // Cleared first so that toasts and error messages built by running tasks find no context.
        context = null
        while (true) {
            (closeables.pollFirst() ?: break).close()
        }
        while (true) {
            (synchronized(rideTasks) { rideTasks.pollFirst() } ?: break).close()
        }
        while (true) {
            (synchronized(driveTasks) { driveTasks.pollFirst() } ?: break).close()
        }

        pendingResults.clear()

        try {
            val executor = executor
            if (executor != null) {
                this.executor = null
                executor.shutdown()
                // shutdown stops new submissions, and shutdownNow then interrupts running searches
                // and discards tasks not yet started.
                executor.shutdownNow()
            }
        } catch (ignore: Exception) {
        }

        val handler = handler ?: return
        this.handler = null
        // Dropping queued runnables means no callback or toast runs after detach, even for results
        // posted just before.
        handler.removeCallbacksAndMessages(null)
    }

    inner class RideRouteTask(
        context: Context,
        private val points: RectSearchBound,
        callback: ((List<RidePath>?) -> Unit)?
    ) :
        Runnable, Cancellable, Closeable {

        /**
         * 执行当前任务的线程
         */
        private var worker: Thread? = null

        /**
         * Also acts as the run-once flag: run takes it and sets it to null, and close clears it,
         * so a task closed before the pool starts it throws in run instead of searching.
         */
        private var context: Context? = context
        private var closed = false
        var callback: ((List<RidePath>?) -> Unit)? = callback

        /**
         * Once worker is null or interrupted, deliverResult posts nothing, so cancelling
         * suppresses the callback.
         */
        override fun cancel() {
            try {
                synchronized(this) {
                    val worker = worker ?: return
                    this.worker = null
                    if (!worker.isInterrupted) worker.interrupt()
                }
            } catch (ignore: Exception) {
            }
        }

        override fun close() {
            // Nulling callback also silences a result already posted to the handler, because the
            // posted block reads callback only when it runs.
            if (closed) return
            closed = true
            context = null
            callback = null
            synchronized(rideTasks) { rideTasks.remove(this) }
            cancel()
        }

        override fun run() {
            // 保证只执行一次
            val context = synchronized(this) {
                val context = context ?: throw RuntimeException("已执行：只能执行一次")
                this.context = null
                context
            }
            worker = Thread.currentThread()
            synchronized(rideTasks) { rideTasks.offer(this) }

            try {

                val query = RideRouteQuery(FromAndTo(points.first, points.second))
                val result = RouteSearch(context).calculateRideRoute(query)
                val paths = result?.paths
                // A null result or an empty path list is treated like a search error, with the
                // failure string read from the attached context.
                if (paths.isNullOrEmpty()) {
                    throw AMapException(this@RouteTaskManager.context?.getString(R.string.prompt_map_search_fail))
                }
                deliverResult(paths)

            } catch (e: AMapException) {
                handler?.post {
                    this@RouteTaskManager.context?.let { Toast.makeText(it, e.errorMessage, Toast.LENGTH_SHORT).show() }
                }
                // On failure the callback still runs, with null, unless the task was cancelled.
                deliverResult(null)
            } finally {
                // After this, cancel finds no worker and does nothing.
                synchronized(rideTasks) { rideTasks.remove(this) }
                synchronized(this) { worker = null }
            }
        }

        /**
         * 未被取消时在主线程回调搜索结果
         */
        fun deliverResult(result: List<RidePath>?) {
            // Read once into a local because cancel may clear the field from another thread.
            val worker = worker
            if (worker == null || worker.isInterrupted) return
            handler?.post { callback?.invoke(result) }
        }
    }

    /**
     * Follows the same lifecycle as RideRouteTask, but searches a driving route and registers in
     * driveTasks.
     */
    inner class DriveRouteTask(
        context: Context,
        private val points: RectSearchBound,
        callback: DriveRouteCallback?
    ) : Runnable, Cancellable, Closeable {
        /**
         * 执行当前任务的线程
         */
        private var worker: Thread? = null

        private var context: Context? = context
        private var closed = false
        /**
         * Exposed to Java callers as a plain field.
         */
        @JvmField
        internal var callback: ((List<DrivePath>?) -> Unit)? = callback

        override fun cancel() {
            try {
                synchronized(this) {
                    val worker = worker ?: return
                    this.worker = null
                    if (!worker.isInterrupted) worker.interrupt()
                }
            } catch (ignore: Exception) {
            }
        }

        override fun close() {
            if (closed) return
            closed = true
            context = null
            callback = null
            synchronized(driveTasks) { driveTasks.remove(this) }
            cancel()
        }

        override fun run() {
            // 保证只执行一次
            val context = synchronized(this) {
                val context = context ?: throw RuntimeException("已执行：只能执行一次")
                this.context = null
                context
            }
            worker = Thread.currentThread()
            synchronized(driveTasks) { driveTasks.offer(this) }
            try {
                val route = RouteSearch(context)
                val query = RouteSearch.DriveRouteQuery(
                    FromAndTo(
                        points.first,
                        points.second
                    ), 0, null, null, ""
                )
                val result = route.calculateDriveRoute(query)
                val paths = result?.paths
                if (paths.isNullOrEmpty()) {
                    throw AMapException(this@RouteTaskManager.context?.getString(R.string.prompt_map_search_fail))
                }
                deliverResult(paths)
            } catch (e: AMapException) {
                handler?.post {
                    this@RouteTaskManager.context?.let { Toast.makeText(it, e.errorMessage, Toast.LENGTH_SHORT).show() }
                }
                deliverResult(null)
            } finally {
                synchronized(driveTasks) { driveTasks.remove(this) }
                synchronized(this) { worker = null }
            }

        }


        /**
         * 未被取消时在主线程回调搜索结果
         */
        fun deliverResult(result: List<DrivePath>?) {
            val worker = worker
            if (worker == null || worker.isInterrupted) return
            handler?.post { callback?.invoke(result) }
        }


    }
}
