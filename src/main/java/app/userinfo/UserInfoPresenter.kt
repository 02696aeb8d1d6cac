/*
 * Presents user info: attachView gets the UserInfoService from a_2.o and registers itself as
 * listener, refresh asks for a reload, and each change goes to the view.
 */
package app.userinfo

import androidx.preference.a_2
import app.data.UserInfo
import app.net.BaseRepository
import app.net.PageParams
import app.rider.UserInfoService

class UserInfoPresenter : BaseRepository<Any, UserInfoView>(), UserInfoRefresher,
    UserInfoService.UserInfoListener {

    /**
     * Set only in attachView, so calling refresh or setRetaining before attaching throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mUserInfoService: UserInfoService

    override fun attachView(view: UserInfoView) {
        super.attachView(view)
        mUserInfoService = a_2.o("/RouteUser/global/user/info/service") as UserInfoService
        mUserInfoService.addOnUserInfoChangeListener(this, this)
    }

    override fun refresh(params: PageParams) {
        mUserInfoService.loadInfo(true)
    }

    override fun setRetaining(retaining: Boolean) {
        super.setRetaining(retaining)
        // The listener is removed on any retaining change, true or false.
        mUserInfoService.removeOnUserInfoChangeListener(this)
    }

    override fun onUserInfoChanged(info: UserInfo) {
        getView()?.showUserInfo(info)
    }
}
