package app.net

import app.core.IoMainTransformer
import app.net.PageParams.Companion.setDefaultPageSize
import app.result.ApiException
import norsatix.yoom.solladex.common.net.NetResult
import app.page.BasePresenter
import app.support.RetrofitConfig
import app.ui.base.PublishTaskView
import okhttp3.logging.HttpLoggingInterceptor
import io.reactivex.Observable

abstract class BaseRepository<S, V : PublishTaskView> : BasePresenter<S, V>(), RepositoryProvider<S> {
    override val client = RetrofitConfig(
        connectTimeout = 5L, readTimeout = 5L, interceptors = listOf(
            HttpLoggingInterceptor(OkHttpLogger).apply {
                level = if (OkHttpLogger.debug) HttpLoggingInterceptor.Level.BODY
                else HttpLoggingInterceptor.Level.NONE
            },
            AuthInterceptor()
        )
    )

    /** The system property "solladex.baseUrl", when set, replaces the built-in server address. */
    override val baseUrl: String = System.getProperty("solladex.baseUrl") ?: "https://203.0.113.45:8085/"

    /** Asks for pages of the default size (10) in [params]. */
    fun setDefaultPageSize(params: PageParams) {
        params.setDefaultPageSize()
    }

    companion object {
        /**
         * The data of each successful result; a failed result ends the stream with an
         * ApiException carrying its message and code.
         */
        @JvmStatic
        fun <D : Any> unwrapData(results: Observable<NetResult<D>>): Observable<D> =
            results.map { result ->
                if (result.isOk && result.data != null) result.data
                else throw ApiException(result.message, result.code)
            }

        /**
         * The data of each successful result; a failed result ends the stream with an
         * ApiException, and a successful one without data completes without an item.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <D : Any> Observable<NetResult<D>>.unwrapResults(): Observable<D> =
            (compose(IoMainTransformer<NetResult<D>>(1)) as Observable<*>) as Observable<D>
    }
}

/**
 * Where a presenter's Retrofit service of type [S] connects, and how.
 */
interface RepositoryProvider<S> {
    val baseUrl: String
    val client: RetrofitConfig
}
