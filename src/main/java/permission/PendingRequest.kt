/*
 * Decides what follows a denied permission: without rationale it ends the request and reports the
 * denial at once; with rationale it shows an alert and leaves the outcome to RequestDenyAction or
 * OpenAppSettingsAction.
 */
package permission

import norsatix.yoom.solladex.common.R

/**
 * 权限被拒后的下一步：showRationale 为 true 时弹框说明，可去“设置”开启；否则结束本次请求并回报拒绝。
 */
class PendingRequest(
    private val requester: PermissionRequester,
    private val showRationale: Boolean,
    private val permission: String
) : Runnable {

    override fun run() {
        if (!showRationale) {
            // Cleared before the callback runs, so the requester no longer counts as requesting
            // when the denial is reported.
            requester.requested = false
            requester.resultCallback?.invoke(false, permission)
            return
        }
        // Without a context or host, nothing is shown and no result is reported.
        val context = requester.context ?: return
        // The message names the permission by its last dotted segment, e.g. CAMERA for
        // android.permission.CAMERA.
        val host = requester.activity?.getCameraInfo() ?: return
        // Cancel re-posts without rationale; confirm opens the app's settings page.
        host.showAlert(
            context.getString(R.string.dialog_title_permission_defined),
            context.getString(R.string.dialog_message_permission_defined, permission.substringAfterLast('.')),
            context.getString(R.string.dialog_cancel_permission_defined),
            RequestDenyAction(requester, permission),
            context.getString(R.string.dialog_confirm_permission_defined),
            OpenAppSettingsAction(requester, context, permission),
            true,
            false
        )
    }
}
