package app.net

import app.core.IoMainTransformer
import app.page.BasePresenter
import app.support.RetrofitConfig
import okhttp3.logging.HttpLoggingInterceptor
import r8.n_2

abstract class BaseRepository<S, V> : BasePresenter<S, V>() {
    val client = RetrofitConfig(
        timeOut = 5L, interceptors = listOf(
            HttpLoggingInterceptor(OkHttpLogger).apply {
                level = if (OkHttpLogger.debug) HttpLoggingInterceptor.Level.BODY
                else HttpLoggingInterceptor.Level.NONE
            },
            AuthInterceptor()
        )
    )

    val baseUrl: String = "http://203.0.113.45:8085/"

    companion object {
        @JvmStatic
        fun <T> n_2<T>.applySchedulers(): n_2<T> {
            return compose(IoMainTransformer())
        }
    }
}
