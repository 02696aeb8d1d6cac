/*
 * Test-side access to the replacement server: one Retrofit instance whose OkHttp interceptor adds
 * the header that logIn sets. It also provides helpers that build request parameters from pairs
 * and fetch replies synchronously.
 */
package server

import app.net.PageParams
import norsatix.yoom.solladex.common.bean.LoginUserInfo
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit client of the replacement server, built as app/support/RetrofitConfig does (Gson converter,
 * RxJava 3 call adapter); after logIn it sends "Authorization: <tokenHead> <token>" like app/net/AuthInterceptor.
 */
class ApiClient(baseUrl: String) {
    /**
     * Null until logIn gets non-null info; logIn(null) clears it, and later requests then go out
     * without the header.
     */
    private var authorization: String? = null

    private val retrofit = Retrofit.Builder().baseUrl(baseUrl)
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            // The header is read per request, so services made by api before logIn still send it
            // afterwards.
            chain.proceed(authorization?.let { request.newBuilder().header("Authorization", it).build() } ?: request)
        }.build())
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()

    fun <S> api(service: Class<S>): S = retrofit.create(service)

    fun logIn(info: LoginUserInfo?) {
        authorization = info?.let { "${it.tokenHead} ${it.token}" }
    }
}

fun params(vararg pairs: Pair<String, String>) = PageParams().apply { putAll(pairs) }

/**
 * Runs the call synchronously. Retrofit gives a null body for an unsuccessful response, so this
 * then throws NullPointerException.
 */
fun <T> Call<T>.reply(): T = execute().body()!!
