/*
 * Presenter contract for loading and updating a profile, reporting to a ProfileUpdateCallback
 * view.
 */
package app.account

import app.data.UserInfo
import app.net.PageParams
import app.ui.base.Presenter

interface ProfileContract : Presenter<ProfileUpdateCallback> {
    fun loadUserInfo(params: PageParams)
    fun updateInfo(info: UserInfo?)

    /** Loads the profile with a fresh PageParams. */
    fun loadProfile() = loadUserInfo(PageParams())

    /**
     * Does the same as the default loadProfile, but is reached through this object rather than
     * through the instance.
     */
    object ProfileHelper {
        fun loadProfile(profile: ProfileContract) = profile.loadUserInfo(PageParams())
    }
}
