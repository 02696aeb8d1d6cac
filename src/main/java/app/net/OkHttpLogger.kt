/*
 * Sends OkHttp log lines to m_2.D under the "OkHttp" tag. The debug flag starts as m_2.a.
 */
package app.net

import androidx.appcompat.widget.m_2
import okhttp3.logging.HttpLoggingInterceptor

object OkHttpLogger : HttpLoggingInterceptor.Logger {
    @JvmField
    var debug: Boolean = m_2.a

    override fun log(message: String) {
        m_2.D("OkHttp", message)
    }
}
