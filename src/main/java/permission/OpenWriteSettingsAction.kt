/*
 * Confirm action for the write-settings dialog: clears waitingForResult and opens the system page
 * for granting this app the "modify system settings" permission.
 */
package permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.widget.m_2
import app.ui.base.AlertDialogHost

class OpenWriteSettingsAction(
    private val requester: WriteSettingsRequester,
    private val context: Context
) : (AlertDialogHost?) -> Unit {

    override fun invoke(host: AlertDialogHost?) {
        requester.waitingForResult = false
        try {
            val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                data = Uri.fromParts("package", context.packageName, null)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            m_2.y1("WriteSettingsPermissionHelper", "未能打开“修改系统设置”权限管理页面: ${e.message}")
            // On failure, postRequest(false) clears requested and reposts the follow-up task
            // without a rationale.
            requester.postRequest(false)
        }
    }
}
