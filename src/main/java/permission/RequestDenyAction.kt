/*
 * Decline action for the rationale dialog: clears waitingForResult and reposts the permission
 * request without a rationale through postRequest.
 */
package permission

import app.ui.base.AlertDialogHost

class RequestDenyAction(
    private val requester: PermissionRequester,
    private val permission: String
) : (AlertDialogHost?) -> Unit {

    override fun invoke(host: AlertDialogHost?) {
        requester.waitingForResult = false
        requester.postRequest(permission, false)
    }
}
