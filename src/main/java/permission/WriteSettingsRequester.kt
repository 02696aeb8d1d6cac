/*
 * Drives the request for the write-settings permission. launchRequest hands the check to a single
 * background thread through SettleRunnable rather than to an Activity Result launcher. postRequest
 * clears requested and, on the main thread, runs a MonitorTask or parks it until
 * onActivityResumed. onActivityResumed runs that parked task and queues background work again when
 * a request was made but no result is awaited. close drops the context and activity and stops the
 * handler and executor.
 */
package permission

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.core.InvokeRunnable
import app.camera.info.CameraInfoProvider
import monitor.MonitorTask
import work.SettleRunnable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * “修改系统设置”权限的请求助手。
 */
class WriteSettingsRequester(
    context: FragmentActivity,
    activity: CameraInfoProvider
) : PermissionRequestBase() {

    @JvmField
    var requested = false

    @JvmField
    var waitingForResult = false

    @JvmField
    var resultCallback: ((Boolean, String) -> Unit)? = null

    val allowRetry = true

    @JvmField
    var context: Context? = context

    @JvmField
    var activity: CameraInfoProvider? = activity

    var mainHandler: Handler? = Handler(Looper.getMainLooper())

    var executor: ExecutorService? = Executors.newSingleThreadExecutor()

    fun onActivityResumed() {
        finished = true
        pendingRunnable?.let { pending ->
            pendingRunnable = null
            pending.run()
        }
        if (!waitingForResult && requested) {
            executor?.execute(SettleRunnable(9, this))
        }
    }

    fun postRequest(showRationale: Boolean) {
        // Clearing requested lets the next launchRequest start a fresh attempt instead of only
        // swapping the callback.
        requested = false
        // 在主线程执行；界面未就绪时先暂存，待 onActivityResumed 时执行
        val runnable: () -> Unit = {
            val pending = MonitorTask(this, showRationale, 1)
            if (finished) {
                pending.run()
            } else {
                pendingRunnable = pending
            }
        }
        mainHandler?.post(InvokeRunnable(runnable, 2))
    }

    fun launchRequest(callback: (Boolean, String) -> Unit) {
        // After close, activity is null, so the call is ignored and the callback is not stored.
        if (activity == null) return
        this.resultCallback = callback
        // While a request is still in flight, a second call only updates the callback.
        if (requested) return
        requested = true
        waitingForResult = true
        executor?.execute(SettleRunnable(13, this))
    }

    override fun close() {
        pendingRunnable = null
        // The flags are reset only on the first close. Later calls just clear pendingRunnable.
        if (context == null) {
            return
        }
        context = null
        activity = null
        requested = false
        waitingForResult = false
        mainHandler?.let { handler ->
            mainHandler = null
            handler.removeCallbacksAndMessages(null)
        }
        try {
            executor?.let {
                it.shutdown()
                it.shutdownNow()
            }
        } catch (_: Exception) {
        }
    }
}
