/*
 * Caches the logged-in user's profile and fans changes out to listeners keyed by an owner object.
 * loadInfo replays a cached profile through onUserInfoCall at once. Otherwise it lazily creates a
 * ProfilePresenter attached to this object and asks it to load, and the resulting onUserInfoCall
 * stores the profile and notifies listeners. Nothing loads while no one is logged in.
 */
package norsatix.yoom.solladex.user.internal

import android.content.Context
import app.account.ProfileContract
import app.account.ProfilePresenter
import app.account.ProfileUpdateCallback
import app.data.UserInfo
import app.net.DefaultNetResult
import app.rider.UserInfoService
import app.rider.UserInfoService.UserInfoListener
import app.util.LoginStore
import provider.ContextInitializable
import java.util.LinkedHashMap

class GlobalUserInfoServiceImpl : UserInfoService, ProfileUpdateCallback, ContextInitializable {

    private var mUserInfo: UserInfo? = null
    private var mPresenter: ProfileContract? = null
    /**
     * Keeps registration order, and a second listener under the same target replaces the first.
     */
    private val mListeners: MutableMap<Any, UserInfoListener> =
        LinkedHashMap()

    override fun addOnUserInfoChangeListener(target: Any, listener: UserInfoListener) {
        mListeners[target] = listener
    }

    override val canShowMemberPrice: Boolean get() {
        val info = mUserInfo
        // For example, age 55 gives true, 54 gives false, and no cached info gives false.
        return info != null && info.age >= 55
    }

    override val canShowMonthPrice: Boolean get() {
        val info = mUserInfo
        return info != null && info.isMonthCardExpired.not()
    }

    fun getUserInfo(): UserInfo? {
        if (LoginStore.isLoggedIn.not()) {
            return null
        }
        return mUserInfo
    }

    fun loadInfo() {
        loadInfo(false)
    }

    override fun loadInfo(onReload: Boolean) {
        if (LoginStore.isLoggedIn.not()) {
            return
        }

        // Clearing the cache first makes the branch below always ask the presenter again.
        if (onReload)
            reset()

        mUserInfo?.also {
            onUserInfoCall(it, null)
        } ?: kotlin.run {
            if (mPresenter == null) {
                mPresenter = ProfilePresenter().apply {
                    attachView(this@GlobalUserInfoServiceImpl)
                }
            }
            mPresenter?.also {
                ProfileContract.ProfileHelper.loadProfile(it)
            }
        }
    }

    fun onBuyMontCardCall(result: DefaultNetResult) {
    }

    override fun onUpdateInfoCall(result: DefaultNetResult) {
    }

    override fun onUserInfoCall(userInfo: UserInfo?, pages: String?) {
        mUserInfo = userInfo
        try {
            for (listener in mListeners.values) {
                // A null profile makes this throw before any listener runs, and the catch swallows
                // it; an exception from one listener likewise skips the rest.
                listener.onUserInfoChanged(userInfo!!)
            }
        } catch (e: Exception) {
        }
    }

    override fun removeOnUserInfoChangeListener(target: Any) {
        mListeners.remove(target)
    }

    fun reset() {
        mUserInfo = null
    }

    override fun init(context: Context) {
    }
}
