/*
 * Adds an Authorization header to each outgoing request when the logged-in user has a token. The
 * header value is built once per user object and cached in that object's localToken, so later
 * requests reuse it.
 */
package app.net

import androidx.appcompat.widget.m_2
import app.util.LoginStore
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response
import norsatix.yoom.solladex.common.bean.LoginUserInfo

class AuthInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var req = chain.request()

        // Joins the token head and the token with exactly one space between them. "Bearer" with
        // "abc" becomes "Bearer abc", and "Bearer " is not given a second space.
        val authToken = LoginStore.currentUser?.let {
            it.takeIf(LoginUserInfo::hasToken)
                ?.run {
                    // 避免重复拼接
                    if (null == localToken) {
                        // Locks on the user object and checks again inside the lock, so requests
                        // running at the same time build the value only once.
                        synchronized(this) {
                            if (null == localToken) {
                                localToken =
                                    buildString {
                                        append(tokenHead)
                                        if (!tokenHead!!.endsWith(" ")) {
                                            append(" ")
                                        }
                                        append(token!!)
                                    }
                            }
                        }
                    }

                    localToken!!
                }
        }

        // With no user, no token or an empty value, the request is sent unchanged.
        if (!authToken.isNullOrEmpty()) {
            // Logs that a token was attached but masks its value.
            m_2.D("OkHttp", "authToken = ***")
            req = req.newBuilder().addHeader("Authorization", authToken).build()
        }

        return chain.proceed(req)
    }
}
