/*
 * Runnable posted to the main thread to continue a pending permission request. kind picks the step
 * and target is cast to match it, so a target of the wrong type throws ClassCastException and an
 * unknown kind throws IllegalStateException.
 */
package monitor

import android.Manifest
import permission.ShowWriteSettingsRationaleAction
import permission.WriteSettingsRequester

/**
 * 按 kind 选择的主线程任务。1 是“修改系统设置”权限被拒后的下一步：showRationale 为 true 时弹框说明，
 * 否则结束本次请求并回报拒绝。
 */
class MonitorTask(
    private val target: Any,
    private val showRationale: Boolean,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            1 -> continueWriteSettings(target as WriteSettingsRequester)
            else -> throw IllegalStateException("Unknown kind: $kind")
        }
    }

    private fun continueWriteSettings(requester: WriteSettingsRequester) {
        if (!showRationale) {
            // requested is cleared before the callback, so the request is over by the time the
            // denial is reported.
            requester.requested = false
            requester.resultCallback?.invoke(false, Manifest.permission.WRITE_SETTINGS)
            return
        }
        // Returns without a dialog after close.
        val context = requester.context ?: return
        ShowWriteSettingsRationaleAction(requester, context).invoke()
    }
}
