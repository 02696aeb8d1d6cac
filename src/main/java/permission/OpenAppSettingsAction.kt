/*
 * Dialog-button action that clears waitingForResult and opens this app's system details settings
 * page, so the user can grant the permission there by hand.
 */
package permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.widget.m_2
import app.ui.base.AlertDialogHost

class OpenAppSettingsAction(
    private val requester: PermissionRequester,
    private val context: Context,
    private val permission: String
) : (AlertDialogHost?) -> Unit {

    override fun invoke(host: AlertDialogHost?) {
        requester.waitingForResult = false
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                data = Uri.fromParts("package", context.packageName, null)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            m_2.y1("PermissionsHelper", "未能打开“权限设置”页面: ${e.message}")
            // If the settings page cannot be opened, the request is reposted without a rationale.
            requester.postRequest(permission, false)
        }
    }
}
