/*
 * Handles the system dialog's per-permission results and does nothing once requester.context is
 * null. Otherwise it clears waitingForResult and reports success when every requested permission
 * is granted. If one is denied, it passes the first denied permission and allowRetry to
 * postRequest.
 */
package permission

import android.content.Context
import androidx.activity.result.ActivityResultCallback

/**
 * 系统权限弹框的结果：全部允许则回报成功；有被拒的权限时按 allowRetry 决定是否弹框说明。
 */
class PermissionResultCallback(
    private val requester: PermissionRequester,
    private val context: Context
) : ActivityResultCallback<Map<String, Boolean>> {

    override fun onActivityResult(result: Map<String, Boolean>) {
        // Ignored after close.
        if (requester.context == null) return
        requester.waitingForResult = false
        // A permission missing from the map counts as denied: for permissions [A, B] and the
        // result {A=true}, denied is B.
        val denied = requester.permissions.firstOrNull { result[it] != true }
        if (denied == null) {
            requester.requested = false
            requester.resultCallback?.invoke(true, "")
            return
        }
        requester.postRequest(denied, requester.allowRetry)
    }
}
