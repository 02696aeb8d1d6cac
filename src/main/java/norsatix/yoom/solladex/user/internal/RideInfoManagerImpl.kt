/*
 * Caches the logged-in rider's info and notifies registered listeners when it arrives or is reset.
 * getInfo returns the cache and, when it is empty and no request is outstanding, sends one through
 * a lazily created RiderInfoPresenter with the current user's phone. onInfoCall clears the loading
 * flag, stores the result and notifies listeners.
 */
package norsatix.yoom.solladex.user.internal

import android.content.Context
import androidx.annotation.Keep
import app.account.InfoCallback
import app.account.RiderInfoPresenter
import app.account.SmsCodeContract
import app.data.RiderInfo
import app.net.PageParams
import app.rider.RiderInfoService
import app.rider.RiderInfoService.RiderInfoListener
import app.util.LoginStore
import provider.ContextInitializable
import java.util.ArrayList

@Keep
class RideInfoManagerImpl : RiderInfoService, InfoCallback, ContextInitializable {
    private val mOnRiderInfoListeners: ArrayList<RiderInfoListener> =
        ArrayList()
    private var mRiderInfo: RiderInfo? = null
    private var mPresenter: SmsCodeContract? = null
    /**
     * Stops getInfo from sending a second request while one is outstanding, and only onInfoCall
     * clears it.
     */
    private var mLoading = false

    @Synchronized
    private fun getPresenter(): SmsCodeContract {
        // Creates and attaches the presenter once, and @Synchronized keeps concurrent callers from
        // creating two.
        return mPresenter ?: RiderInfoPresenter()
            .also {
                mPresenter = it
                it.attachView(this)
            }
    }

    private fun performInfoChanged() {
        val riderInfo = mRiderInfo
        try {
            // An exception from one listener is swallowed and skips the listeners after it.
            for (listener in mOnRiderInfoListeners) {
                listener.onRiderInfoChanged(riderInfo)
            }
        } catch (e: Exception) {
        }
    }

    override fun addOnRiderInfoListener(listener: RiderInfoListener) {
        // Listeners are unique by equality, so adding the same one twice is ignored.
        if (!mOnRiderInfoListeners.contains(listener)) {
            mOnRiderInfoListeners.add(listener)
        }
    }

    @Synchronized
    override fun getInfo(): RiderInfo? {
        if (!LoginStore.isLoggedIn) {
            return null
        }

        if (mRiderInfo == null && !mLoading) {
            mLoading = true
            getPresenter().sendSms(
                (LoginStore.currentUser?.phone ?: ""),
                PageParams()
            )
        }

        return mRiderInfo
    }

    override fun onInfoCall(riderInfo: RiderInfo?) {
        mLoading = false
        mRiderInfo = riderInfo
        performInfoChanged()
    }

    override fun removeOnRiderInfoListener(listener: RiderInfoListener) {
        mOnRiderInfoListeners.remove(listener)
    }

    override fun reset() {
        // Listeners hear null only when something was cached, so resetting an empty cache is
        // silent.
        if (mRiderInfo != null) {
            mRiderInfo = null
            performInfoChanged()
        }
    }

    override fun init(context: Context) {
    }
}
