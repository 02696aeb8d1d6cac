/*
 * View contract that can display user info, which may be null.
 */
package app.userinfo

import app.data.UserInfo
import app.ui.base.PublishTaskView

interface UserInfoView : PublishTaskView {

    fun showUserInfo(info: UserInfo?)
}
