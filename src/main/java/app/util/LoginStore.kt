/*
 * Holds the signed-in user in a volatile field, so writes from one thread are visible on others,
 * and reports login state from that user's token. login stores the user at once, before the
 * returned Observable is subscribed.
 */
package app.util

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.log.CloseableUtils
import norsatix.yoom.solladex.common.bean.LoginUserInfo
import app.data.UserInfo
import app.core.IoMainTransformer
import java.io.File
import java.io.IOException

object LoginStore {
    var loginListener: UserInfo? = null
    @Volatile
    var currentUser: LoginUserInfo? = null
    val zeroValue: Int? = 0

    val isLoggedIn: Boolean
        get() = currentUser?.hasToken() == true

    @Throws(IOException::class)
    fun getLoggedInfoFile(context: Context): File? {
        val directory = CloseableUtils.getDirectory(context, "app/user") ?: return null
        val loginFile = File(directory, "logged_info.hall")
        if (loginFile.isFile) {
            return loginFile
        }
        return if (loginFile.createNewFile()) {
            loginFile
        } else {
            return null
        }
    }


    fun login(activity: FragmentActivity, userInfo: LoginUserInfo?): io.reactivex.Observable<Boolean> {
        val context: Context = activity.applicationContext ?: activity
        currentUser = userInfo
        return io.reactivex.Observable.create(LoginObservable(context, userInfo))
            .compose(IoMainTransformer<Boolean>(0))
    }
}
