/*
 * Shows the write-settings rationale dialog on the host from the requester's CameraInfoProvider.
 * Cancel is wired to WriteSettingsDenyAction and confirm to OpenWriteSettingsAction, and each
 * button label and message comes from string resources.
 */
package permission

import android.Manifest
import android.content.Context
import android.os.Build
import norsatix.yoom.solladex.common.R

class ShowWriteSettingsRationaleAction(
    private val requester: WriteSettingsRequester,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        // The per-app write-settings grant page only exists from API 23, so older devices fail
        // here with the permission name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            throw RuntimeException("未添加权限: ${Manifest.permission.WRITE_SETTINGS}")
        }
        // If the requester is closed (activity is null) or no host is returned, no dialog is
        // shown.
        val host = requester.activity?.getCameraInfo() ?: return
        host.showAlert(
            context.getString(R.string.dialog_title_permission_defined),
            context.getString(R.string.dialog_message_write_settings_permission_defined),
            context.getString(R.string.dialog_cancel_permission_defined),
            WriteSettingsDenyAction(requester),
            context.getString(R.string.dialog_confirm_permission_defined),
            OpenWriteSettingsAction(requester, context),
            true,
            false
        )
    }
}
