/*
 * Runs AMap POI searches off the main thread and hands the results back on it. attach creates a
 * cached thread pool and a main-looper Handler; searchList wraps a ListSearchConfig in a
 * ListSearchTask and submits it. Each SearchTask registers in pendingTasks while running, posts
 * its result or a failure toast through the handler, then closes itself. detach closes the pending
 * tasks, clears callbacks, shuts the pool down and drops posted messages, so results that arrive
 * afterwards are not delivered.
 */
package app.map

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import android.widget.Toast
import androidx.appcompat.widget.m_2
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import java.io.Closeable
import java.util.LinkedList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import norsatix.yoom.solladex.order.R

/**
 * 数据搜索控制器
 */
class PoiSearchController {
    @JvmField
    internal var context: Context? = null
    internal var executor: ExecutorService? = null
    private var handler: Handler? = null

    /**
     * Holds the tasks that are currently running; access is guarded by synchronizing on the list
     * itself.
     */
    private val pendingTasks = LinkedList<SearchTask<*>>()
    /**
     * One-shot PoiItem callbacks by key, which SearchResultCallback removes and invokes.
     */
    internal val callbacks = LinkedHashMap<String, (PoiItem?) -> Unit>()

    /**
     * 绑定
     */
    fun attach(context: FragmentActivity) {
        val thisContext = this.context
        // Only the first attach takes effect until detach.
        if (thisContext != null) return

        this.context = context
        executor = Executors.newCachedThreadPool()
        handler = Handler(Looper.getMainLooper())
    }

    /**
     * 解绑
     */
    fun detach() {
        val thisContext = this.context
        if (thisContext == null) return

        this.context = null

        // Polls under the lock and closes outside it, because close itself locks pendingTasks to
        // remove the task.
        while (true) {
            (synchronized(pendingTasks) { pendingTasks.pollFirst() } ?: break).close()
        }
        callbacks.clear()

        try {
            executor?.also {
                executor = null
                it.shutdown()
                // shutdown stops new submissions; shutdownNow then interrupts running workers and
                // drops queued tasks.
                it.shutdownNow()
            }
        } catch (ignore: Exception) {}
        handler?.also {
            handler = null
            it.removeCallbacksAndMessages(null)
        }
    }

    /**
     * 列表搜索
     *
     * @param callback 返回值：
     * - items 搜索结果信息（为 null 可能是错误）；
     * - pageNo 当前页码；
     * - hasMore 是否有更多数据；
     */
    fun searchList(config: ListSearchConfig, callback: (List<PoiItem>?, Int, Boolean) -> Unit) {
        // Does nothing when not attached; tasks get the application context, not the activity.
        val thisContext = context?.applicationContext ?: return
        executor?.also {
            it.execute(ListSearchTask(thisContext, config, callback))
        }
    }

    /**
     * A task runs only once: run takes the context, so a second run throws. A close after that
     * point only removes the task and interrupts its worker.
     */
    abstract inner class SearchTask<R>(var context: Context?) : Runnable, Closeable {

        private var worker: Thread? = null

        /**
         * Takes and clears worker under the task's lock, so only one caller interrupts it.
         */
        private fun interruptWorker() {
            try {
                synchronized(this@SearchTask) {
                    val worker = worker ?: return
                    this.worker = null
                    if (!worker.isInterrupted) worker.interrupt()
                }
            } catch (ignore: Exception) {
            }
        }

        override fun close() {
            try {
                synchronized(this@PoiSearchController.pendingTasks) { this@PoiSearchController.pendingTasks.remove(this) }
                // A task whose run has already taken the context skips clearCallback here.
                if (this.context == null) return
                this.context = null
                this.clearCallback()
            } finally {
                this.interruptWorker()
            }
        }

        override fun run() {
            val context: Context
            synchronized(this@SearchTask) {
                // Taking the context under the lock lets run claim the task exactly once.
                context = this.context ?: throw RuntimeException("只能执行一次")
                this.context = null
            }
            try {
                val thread = Thread.currentThread()
                // The search blocks on a network request, so the main thread is refused with a
                // RuntimeException that the AMapException catch below does not handle.
                if (thread == Looper.getMainLooper().thread) throw RuntimeException("不能主线程中执行该方法")
                worker = thread
                synchronized(this@PoiSearchController.pendingTasks) { this@PoiSearchController.pendingTasks.offer(this) }
                val result = this.search(context)
                // A null result is turned into an AMapException so it takes the failure path.
                if (result == null) {
                    val errorMsg = this@PoiSearchController.context?.getString(R.string.prompt_map_search_fail)
                    throw AMapException(errorMsg)
                }
                this@PoiSearchController.handler?.post { performResult(result) }
            } catch (e: AMapException) {
                // On failure the message is shown in a toast and logged, and the callback still
                // receives null.
                this@PoiSearchController.handler?.post {
                    this@PoiSearchController.context?.let {
                        Toast.makeText(it.applicationContext, e.message, Toast.LENGTH_LONG).show()
                        m_2.H("MapUtils", "${e.message}, ${e.errorCode}")
                    }
                }
                this@PoiSearchController.handler?.post { performResult(null) }
            } finally {
                // Cleared in finally so that a later close cannot interrupt the pooled thread
                // after it has moved on.
                synchronized(this@SearchTask) { worker = null }
            }
        }

        /**
         * Runs on the main thread: hands the result over, then closes the task.
         */
        private fun performResult(result: R?) {
            try {
                deliverResult(result)
            } catch (e: Exception) {
                m_2.y1("LocationInfoGetterImpl", "performResult: ${e.message}")
            } finally {
                close()
            }
        }

        @Throws(AMapException::class)
        protected abstract fun search(context: Context): R?
        abstract fun deliverResult(result: R?)
        protected abstract fun clearCallback()
    }

    private inner class ListSearchTask(
        context: Context,
        private val config: ListSearchConfig,
        private var callback: ((List<PoiItem>?, Int, Boolean) -> Unit)?
    ) : SearchTask<PoiResult>(context) {

        /**
         * hasMore compares the requested page with pageCount: page 2 of 3 gives true, page 3 of 3
         * gives false.
         */
        override fun deliverResult(result: PoiResult?) {
            if (result == null) {
                callback?.invoke(null, config.pageNo, false)
            } else {
                callback?.invoke(result.pois, config.pageNo, config.pageNo < result.pageCount)
            }
        }

        override fun clearCallback() {
            callback = null
        }

        @Throws(AMapException::class)
        override fun search(context: Context): PoiResult {
            // The page values go straight into the query. A location both centers the query and
            // sets a circular bound of boundRadius around it.
            val query = PoiSearch.Query(config.keyword, "", config.cityCode).apply {
                pageNum = config.pageNo
                pageSize = config.pageSize
                config.location?.also { location = LatLonPoint(it.latitude, it.longitude) }
                if (config.searchAll) extensions = "all"
            }
            val poiSearch = PoiSearch(context, query)
            config.location?.also {
                poiSearch.bound = PoiSearch.SearchBound(LatLonPoint(it.latitude, it.longitude), config.boundRadius)
            }

            // searchPOI runs synchronously on the worker thread and may throw AMapException.
            return poiSearch.searchPOI()
        }
    }

    inner class PoiIdSearchTask(
        context: Context,
        private val config: InfoSearchConfig,
        callback: (PoiItem?) -> Unit
    ) : SearchTask<PoiItem?>(context) {
        private val poiId: String
        private var callback: ((PoiItem?) -> Unit)? = null

        init {
            this.callback = callback
            // Rejects a config without a poiId, even though InfoSearchConfig accepts one with only
            // a location.
            this.poiId = config.poiId.takeIf { !it.isNullOrEmpty() }
                ?: throw IllegalArgumentException("InfoSearchConfig.poiId 不能为空")
        }

        override fun deliverResult(result: PoiItem?) {
            callback?.invoke(result)
        }

        override fun clearCallback() {
            callback = null
        }

        @Throws(AMapException::class)
        override fun search(context: Context): PoiItem? {
            val query = PoiSearch.Query("", "").apply {
                if (config.searchAll) extensions = "all"
            }

            // Looks up a single POI by id; the empty query only carries the extensions setting.
            return PoiSearch(context, query).searchPOIId(poiId)
        }
    }
}
