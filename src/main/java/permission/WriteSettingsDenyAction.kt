/*
 * Cancel action for the write-settings dialog: clears waitingForResult and reposts the request
 * without a rationale.
 */
package permission

import app.ui.base.AlertDialogHost

class WriteSettingsDenyAction(
    private val requester: WriteSettingsRequester
) : (AlertDialogHost?) -> Unit {

    override fun invoke(host: AlertDialogHost?) {
        requester.waitingForResult = false
        requester.postRequest(false)
    }
}
