/*
 * Requests a set of runtime permissions through the Activity Result API and handles the follow-up
 * steps on the main thread. launchRequest starts the launcher once. Results go to
 * PermissionResultCallback, and postRequest routes retries through DeferredRequestAction, which
 * waits for onActivityResumed if the screen has not resumed yet. onActivityResumed runs any parked
 * runnable and, when a request was made but no result is awaited, queues more work on a single
 * background thread. close releases the context, launcher, handler and executor.
 */
package permission

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.core.widget.d_2
import androidx.fragment.app.FragmentActivity
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions as PermissionsContract
import app.camera.info.CameraInfoProvider
import app.core.InvokeRunnable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class PermissionRequester(
    context: FragmentActivity,
    activity: CameraInfoProvider,
    resultCaller: ActivityResultCaller,
    val permissions: Array<String>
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

    var launcher: ActivityResultLauncher<Array<String>>? = null

    init {
        // An empty array is rejected here, so launch never receives zero permissions.
        if (permissions.isEmpty()) {
            throw IllegalArgumentException("请求的权限不能为空")
        }
        // Registration happens in the constructor because registerForActivityResult must be called
        // before the caller reaches STARTED.
        launcher = resultCaller.registerForActivityResult(
            PermissionsContract(),
            PermissionResultCallback(this, context)
        )
    }

    fun onActivityResumed() {
        finished = true
        pendingRunnable?.let { pending ->
            pendingRunnable = null
            pending.run()
        }
        // This holds, for example, after the user returns from the settings page opened by
        // OpenAppSettingsAction, which cleared waitingForResult while requested stayed true.
        if (!waitingForResult && requested) {
            executor?.execute(d_2(13, this))
        }
    }

    fun postRequest(permission: String, showRationale: Boolean) {
        waitingForResult = false
        val deferredAction = DeferredRequestAction(this, showRationale, permission)
        // 切换到主线程处理
        mainHandler?.post(InvokeRunnable(deferredAction, 1))
    }

    fun launchRequest(callback: (Boolean, String) -> Unit) {
        // After close the launcher is null, so the call does nothing and the callback is not
        // stored.
        val localLauncher = launcher ?: return
        this.resultCallback = callback
        // While a request is in flight, a second call only replaces the callback. launch runs
        // again only after close resets requested.
        if (requested) return
        requested = true
        waitingForResult = true
        localLauncher.launch(permissions)
    }

    @Synchronized
    override fun close() {
        pendingRunnable = null
        requested = false
        waitingForResult = false
        // A null context marks a requester that is already closed, so repeated calls only reset
        // the flags.
        if (context == null) {
            return
        }
        context = null
        activity = null
        launcher?.unregister()
        launcher = null
        resultCallback = null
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
