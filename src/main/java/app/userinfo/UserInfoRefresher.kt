/*
 * Presenter contract for a user-info view with an explicit refresh.
 */
package app.userinfo

import app.net.PageParams
import app.ui.base.Presenter

interface UserInfoRefresher : Presenter<UserInfoView> {

    fun refresh(params: PageParams)
}
