/*
 * A base presenter that ties Retrofit requests to the view lifecycle and routes loading, report
 * and message feedback to whichever sinks are attached. attachView holds the view weakly, emits
 * ATTACH and adopts the view as each sink interface it implements. setRetaining emits DETACH and
 * drops the sinks and the service cache. A request goes through toObservable, which binds it to
 * the lifecycle and applies IoMainTransformer, then through subscribeRequest, whose failures reach
 * the caller's onError or are shown to the user. createApiService finds the service type by
 * reflection and caches one Retrofit proxy per base URL.
 */
package app.page

import app.callback.ViewCallbacks
import app.core.IoMainTransformer
import app.core.RequestHandler
import app.net.RepositoryProvider
import app.result.CallbackObserver
import app.support.RetrofitConfig
import app.ui.base.MessageSink
import app.ui.base.ObserverCallbacks
import app.ui.base.PublishTaskView
import app.ui.base.RecyclerViewHost
import app.ui.base.ReportListener
import app.ui.base.Refreshable
import app.ui.base.TimerListener
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableTransformer
import okhttp3.Interceptor
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import java.lang.ref.WeakReference
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.CookieHandler
import java.net.CookieManager
import java.net.CookiePolicy
import java.util.concurrent.TimeUnit

@Suppress("UNUSED")
abstract class BasePresenter<S, V : PublishTaskView> : LifecyclePresenter<V>(),
    ObserverCallbacks , TimerListener, ReportListener, MessageSink {
    /**
     * Holds the Retrofit service under a key built from the base URL; createApiService locks on
     * the map for each access, and setRetaining empties it.
     */
    private val serviceCache = LinkedHashMap<String, Any?>()
    /**
     * Target of onTick, setLoadingText, onLabel and setMessage; while it is null those calls do
     * nothing.
     */
    private var loadingView: TimerListener? = null
    init {
        RetrofitConfig()
    }

    /**
     * 转换成可订阅调用
     *
     * @param call 由 retrofit 提供的网络请求
     * @param <T>  请求
     * @return 可订阅的消息体
     */
    fun <T : Any> toObservable(call: Call<T>): Observable<T?> {
        // RequestHandler runs the call when subscribed; the parent's lifecycle binding is applied
        // before IoMainTransformer.
        return Observable.create<T?>(RequestHandler(0, call) as ObservableOnSubscribe<T?>).compose<T?>(bindLifecycle())
            .compose<T?>(IoMainTransformer<T>(0))
    }

    /**
     * 订阅请求
     *
     * @param <T>             返回结果对象
     */
    fun <T> subscribeRequest(
        observable: Observable<T>,
        onError: ((Throwable) -> Unit)? = null,
        onNext: ((T) -> Unit)? = null
    ) {
        // onNext goes to CallbackObserver as is, while onError, which may be null, is wrapped in
        // ErrorDispatchHandler and SafeErrorDispatch together with this presenter.
        observable.compose<T>(android.support.v4.media.b_2() as ObservableTransformer<T, T>)
            .subscribe(
                CallbackObserver(
                    null, onNext, SafeErrorDispatch(this, ErrorDispatchHandler(this, onError)),
                    SafeRunWithCleanup(this, SafeRunFunction(this, null))
                )
            )
    }

    override fun onSubscribe(d: ViewCallbacks?) {
        // Replaces the loading sink; passing null silences tick, label and message calls.
        loadingView = d
    }

    override fun onComplete(e: ViewCallbacks?) {
        // Replaces the report sink used by onMessage, onError and onTimeChanged.
        errorView = e
    }

    override fun onTick(l: Long) {
        loadingView?.onTick(l)
    }

    override fun setLoadingText(s1: String?) {
        loadingView?.setLoadingText(s1)
    }

    override fun onLabel(label: String?) {
        loadingView?.onLabel(label)
    }

    private var toastView: MessageSink? = null
    override fun onUnsubscribe(f: ViewCallbacks?) {
        // Replaces the message sink used for toasts, snackbars and status codes.
        toastView = f
    }

    /**
     * 附加到View层，一般添加在View初始化的时候
     *
     * @param view mvp模式中View的基类接口
     */
    override fun attachView(view: V) {
        // The reference is swapped under the same lock that setRetaining uses, and the old
        // WeakReference is cleared only after the new one is in place.
        synchronized(this) {
            val oldReference = this.viewRef
            this.viewRef = WeakReference<V>(view)
            if (oldReference != null) {
                oldReference.clear()
            }
        }
        lifecycleSubject.onNext(LifecycleEvent.ATTACH)
        // A view that implements several of these interfaces fills each matching sink, and a sink
        // whose interface it lacks keeps its earlier value.
        if (view is TimerListener) {
            loadingView = view
        }
        if (view is ReportListener) {
            errorView = view
        }
        if (view is MessageSink) {
            toastView = view
        }
    }

    override fun setMessage(i: Int) {
        // Message ids go to the loading sink, while status codes, toasts and snackbars go to the
        // message sink.
        if (loadingView != null) {
            loadingView!!.setMessage(i)
        }
    }

    override fun setStatusCode(i: Int) {
        if (toastView != null) {
            toastView!!.setStatusCode(i)
        }
    }

    override fun showToast(text: String?) {
        if (toastView != null) {
            toastView!!.showToast(text)
        }
    }

    override fun showSnackbar(text: String?) {
        if (toastView != null) {
            toastView!!.showSnackbar(text)
        }
    }

    override fun onMessage(s1: String?) {
        errorView?.onMessage(s1)
    }

    override fun onError(error: Throwable) {
        errorView?.onError(error)
    }

    override fun onTimeChanged(l: Long) {
        errorView?.onTimeChanged(3000L)
    }

    /**
     * 获取apiService
     */
    fun createApiService(): S {
        // Throws ClassCastException unless the subclass implements RepositoryProvider (as BaseRepository does).
        val repository: RepositoryProvider<S> = this as RepositoryProvider<S>
        // An empty baseUrl fails here, before any cache lookup or reflection.
        val baseUrl: String = repository.baseUrl
        val config: RetrofitConfig = repository.client
        if (baseUrl.isEmpty()) {
            throw IllegalArgumentException("The 'baseUrl' cannot be empty.")
        }

        var result: Any?
        val key = "${0}@$baseUrl"
        // Only the map access is locked; the Retrofit build below runs without holding
        // serviceCache.
        synchronized(serviceCache) { result = serviceCache[key] }
        if (result == null) {
            // The service type is the first type argument up the class chain (a presenter may
            // extend a repository that fixes it, as PaymentPresenter extends OrderDataSource).
            var superType: Type = javaClass.getGenericSuperclass()
            // For example, a class that directly extends BasePresenter<SomeApi, SomeView> stops at
            // the first step and yields SomeApi.
            while (superType !is ParameterizedType) superType = (superType as Class<*>).getGenericSuperclass()
            val arguments: Array<Type> = superType.actualTypeArguments
            // The first type argument must be a plain Class, so a service type that is itself
            // generic fails this cast.
            val clazz = arguments[0] as Class<S>
            val connectTimeout: Long = config.connectTimeout
            val readTimeout: Long = config.readTimeout
            val interceptors: Iterable<Interceptor>? = config.interceptors
            var cookieHandler: CookieHandler? = config.cookieHandler
            val builder: OkHttpClient.Builder = OkHttpClient.Builder()
            // A timeout of zero or less falls back to 30 seconds: readTimeout 0 gives 30 s, while
            // 15 stays 15 s.
            if (connectTimeout > 0) {
                builder.connectTimeout(connectTimeout, TimeUnit.SECONDS)
            } else {
                builder.connectTimeout(30L, TimeUnit.SECONDS)
            }
            if (readTimeout > 0) {
                builder.readTimeout(readTimeout, TimeUnit.SECONDS)
            } else {
                builder.readTimeout(30L, TimeUnit.SECONDS)
            }

            when (interceptors != null) {
                // Interceptors are added as application interceptors in the order the iterable
                // yields them.
                true -> interceptors!!.forEach { builder.addInterceptor(it) }
                else -> ""
            }

            if (cookieHandler == null) {
                // Without a configured handler, each built service gets its own CookieManager that
                // accepts all cookies, so cookies are not shared between base URLs.
                cookieHandler = CookieManager(null, CookiePolicy.ACCEPT_ALL)
            }
            builder.cookieJar(JavaNetCookieJar(cookieHandler!!))
            val retrofit: Retrofit = Retrofit.Builder()
                .baseUrl(
                    when (baseUrl.endsWith("/")) {
                        // Retrofit rejects a base URL without a trailing slash, so a URL ending in
                        // /api is used as /api/.
                        true -> baseUrl; else -> "$baseUrl/"
                    }
                )
                .client(builder.build())
                .addConverterFactory(config.converterFactory)
                .addCallAdapterFactory(config.callAdapterFactory)
                .build()
            result = retrofit.create(clazz as Class<Any>)
            synchronized(serviceCache) {
                serviceCache[key] = result
            }
        }

        return result as S
    }

    /**
     * Without a callback the error goes to showErrorAndHide, otherwise only to the callback; the
     * view's refresh state is then reset, and when sniff is true the message is also toasted.
     */
    fun handleError(error: Throwable, callback: ((Throwable) -> Unit)?, sniff: Boolean) {
        try {
            if (callback == null) {
                showErrorAndHide(error)
            } else {
                callback.invoke(error)
            }
            // A detached view ends the method here, but the finally block still runs.
            val view: V = getView() ?: return

            // RecyclerViewHost is checked first, so a view implementing both interfaces gets
            // onRefresh and not setRefreshing(false).
            when (view is RecyclerViewHost<*, *>) {
                true -> (view as RecyclerViewHost<*, *>).onRefresh()
                else -> when (view is Refreshable) {
                    true -> (view as Refreshable).setRefreshing(false)
                    else -> ""
                }
            }
        } finally {
            // Being in finally, the toast is shown even when the callback throws.
            when (sniff) {
                true -> showToast(error.message)
                else -> ""
            }
        }
    }

    /**
     * Closes the loading prompt; [message] goes with the close.
     */
    fun dismissLoading(message: String?) {
        // Forwards message to the message sink and does nothing if none is attached.
        showToast(message)
    }

    /** The presenter's Retrofit service, built on first use and cached per base URL. */
    val api: S
        get() = createApiService()

    /** The presenter's Retrofit service, the same as [api]. */
    fun service(): S = createApiService()

    fun showMessage(message: String?) {
        // The text goes to the report sink, which is then given 3000 through onTimeChanged.
        onMessage(message)
        onTimeChanged(3000L)
    }

    fun showErrorAndHide(error: Throwable) {
        onError(error)
        onTimeChanged(3000L)
    }

    /**
     * 解除与 View 层的关联
     *
     * @param retaining true 表示保留对 View 的引用，false 表示清除该引用
     */
    override fun setRetaining(retaining: Boolean) {
        // DETACH is emitted whether or not the view reference is kept.
        lifecycleSubject.onNext(LifecycleEvent.DETACH)
        if (!retaining) {
            synchronized(this) {
                val oldReference = viewRef
                viewRef = null
                oldReference?.let { it.clear() }
            }
        }
        // The cache and all three sinks are dropped even when retaining, so the next api access
        // rebuilds the service and attachView must run again before feedback reaches a view.
        serviceCache.clear()
        loadingView = null
        errorView = null
        toastView = null
    }

    private var errorView: ReportListener? = null

    companion object {
        /**
         * Runs [call] for [presenter] off the main thread, bound to the presenter's lifecycle.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T : Any> toObservable(presenter: BasePresenter<*, *>, call: Call<T>): Observable<T> =
            presenter.toObservable(call) as Observable<T>

        /**
         * Subscribes [observable] for [presenter]: [onSuccess] gets each result, [onError] the
         * failure (the presenter shows it when null).
         */
        @JvmStatic
        fun <T> subscribeRequest(
            presenter: BasePresenter<*, *>,
            observable: Observable<T>,
            onError: ((Throwable) -> Unit)? = null,
            onSuccess: ((T) -> Unit)? = null
        ) {
            // onSuccess becomes the instance method's onNext.
            presenter.subscribeRequest(observable, onError, onSuccess)
        }
    }
}
