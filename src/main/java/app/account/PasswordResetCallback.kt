/*
 * View callback that receives password-update outcomes and SMS-code outcomes as DefaultNetResult.
 */
package app.account

import app.net.DefaultNetResult
import app.ui.base.PublishTaskView

interface PasswordResetCallback : PublishTaskView {

    fun onResetError(result: DefaultNetResult)

    fun onError(result: DefaultNetResult)
}
