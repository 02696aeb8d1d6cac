/*
 * Keeps one shared WeChat OpenAPI handle for the process. register must run first, because api()
 * builds the handle from the stored context and throws without it. The AppID is fetched from the
 * id provider and registered lazily, only when a request goes out through the provider wrapper's
 * sendReq. release detaches the handle and clears the registered flag, so the next send registers
 * again. A pay response reaching eventHandler is handed to the current callback once, and the
 * callback is cleared before it runs.
 */
package wechat

import android.content.Context
import app.pay.PagePayResult
import app.wechat.WXIdProvider
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 应用共用的微信 OpenAPI 入口。register 只记下应用上下文；AppID 只在真正向微信发请求时
 * 通过 [WXIdProvider] 读取并注册，检查微信是否安装不需要它。
 * 支付结果经 WXPayEntryActivity 交给 [eventHandler]，再转给当前的 [callback]。
 */
object WXApiProvider {
    private var context: Context? = null
    private var idProvider: WXIdProvider? = null
    private var wxApi: IWXAPI? = null
    /**
     * Becomes true only when registerApp returns true for the current handle. A false result
     * leaves it unset, so the next send tries again.
     */
    private var registered = false

    /** 正在进行的支付的结果回调；同一时间只有一个 */
    @Volatile
    var callback: ((PagePayResult) -> Unit)? = null

    fun setIdProvider(provider: WXIdProvider) {
        idProvider = provider
    }

    @Synchronized
    fun register(context: Context) {
        this.context = context.applicationContext ?: context
    }

    /** 未调用 register 时抛出 IllegalStateException */
    @JvmStatic
    @Synchronized
    fun api(): IWXAPI = wxApi ?: WXAPIFactory.createWXAPI(
        context ?: throw IllegalStateException("请先调用 WXApiProvider.register"), null, true
    ).also { wxApi = it }

    /** 放开当前的 OpenAPI；下次 [api] 重新创建并在发请求前重新注册 */
    @JvmStatic
    @Synchronized
    fun release() {
        wxApi?.detach()
        wxApi = null
        registered = false
    }

    /** 发请求前用 AppID 注册的 OpenAPI；AppID 取不到时抛出其异常 */
    val provider: IWXAPI
        get() {
            val api = api()
            // Every IWXAPI call is delegated to the cached handle and only sendReq is intercepted.
            // The other calls therefore work without an AppID ever being read.
            return object : IWXAPI by api {
                override fun sendReq(req: BaseReq?): Boolean {
                    ensureRegistered(api)
                    return api.sendReq(req)
                }
            }
        }

    @Synchronized
    private fun ensureRegistered(api: IWXAPI) {
        if (!registered) {
            val appId = (idProvider ?: throw IllegalStateException("缺少微信 AppID 提供者")).appId
            registered = api.registerApp(appId)
        }
    }

    val eventHandler: IWXAPIEventHandler = object : IWXAPIEventHandler {
        override fun onReq(req: BaseReq?) {}

        override fun onResp(resp: BaseResp?) {
            if (resp is PayResp) {
                val current = callback
                // Clearing before invoking stops a second pay response from reaching the finished
                // callback. It also stops a callback that sets a new one from having it wiped
                // afterwards.
                callback = null
                current?.invoke(PagePayResult(resp.errCode, resp.errStr))
            }
        }
    }
}
