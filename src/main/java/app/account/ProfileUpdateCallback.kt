/*
 * View callback for profile loads, which get either the info or an error message, and for update
 * results.
 */
package app.account

import app.data.UserInfo
import app.net.DefaultNetResult
import app.ui.base.PublishTaskView

interface ProfileUpdateCallback : PublishTaskView {
  fun onUserInfoCall(info: UserInfo?, message: String?)
  fun onUpdateInfoCall(result: DefaultNetResult)
}
