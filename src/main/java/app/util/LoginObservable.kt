package app.util

import android.content.Context
import app.core.getGson
import crypto.CipherUtils
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import norsatix.yoom.solladex.common.bean.LoginUserInfo

/**
 * Saves the logged-in user to the encrypted login file, or empties the file when the user is
 * null (logout). Emits true once written.
 */
class LoginObservable(private val context: Context, private val userInfo: LoginUserInfo?) : ObservableOnSubscribe<Boolean> {
    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        try {
            val file = LoginStore.getLoggedInfoFile(context)
                ?: throw java.io.IOException("Login file is unavailable.")
            val content = userInfo?.let { CipherUtils.encrypt(getGson().toJson(it)) } ?: ""
            file.writeText(content, Charsets.UTF_8)
            if (!emitter.isDisposed) {
                emitter.onNext(true)
                emitter.onComplete()
            }
        } catch (e: Exception) {
            emitter.tryOnError(e)
        }
    }
}
