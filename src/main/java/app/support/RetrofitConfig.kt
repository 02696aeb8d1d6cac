/*
 * Settings for building a Retrofit client: timeouts, OkHttp interceptors, cookie handling, and
 * converter and call adapter factories. Defaults are Gson conversion via getGson and RxJava 3 call
 * adapters.
 */
package app.support

import app.core.getGson
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.net.CookieHandler

/**
 * Default arguments are evaluated on each construction, so every config built without them gets
 * its own HttpLoggingInterceptor list and factories.
 */
@Suppress("MemberVisibilityCanBePrivate")
data class RetrofitConfig(
        val connectTimeout: Long = 0,
        val readTimeout: Long = 0,
        val interceptors: List<Interceptor>? = listOf(HttpLoggingInterceptor()),
        val cookieHandler: CookieHandler? = null,
        val converterFactory: Converter.Factory = GsonConverterFactory.create(getGson()),
        val callAdapterFactory: CallAdapter.Factory = RxJava3CallAdapterFactory.create()
) {
    override fun toString(): String =
            "RetrofitConfigs(connectTimeout=$connectTimeout, readTimeout=$readTimeout, interceptors=$interceptors, " +
                    "cookieHandler=$cookieHandler, converterFactory=$converterFactory, " +
                    "callAdapterFactory=$callAdapterFactory)"
}
