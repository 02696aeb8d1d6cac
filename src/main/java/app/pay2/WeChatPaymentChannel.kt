/*
 * Sends a WeChat payment request built from an order's fields and routes the reply back to the
 * caller's callback through a ResultForwarder. Construction registers the shared app-id provider
 * and the context; close releases the context, the session and the callback, and does so only
 * once.
 */
package app.pay2

import android.content.Context

import androidx.fragment.app.FragmentActivity

import app.pay.PagePayResult
import paydata.PayResult
import app.text.encoding.CharsetConstants
import wechat.WXApiProvider
import app.wxapi.WXApiSession

import com.tencent.mm.opensdk.modelpay.PayReq

import java.net.URLEncoder

class WeChatPaymentChannel(context: FragmentActivity) : PaymentChannel {

    var context: Context? = context

    var wxApi: WXApiSession? = WXApiSession(context)

    var callback: ((PagePayResult) -> Unit)? = null

    init {
        // 双重检查创建共享的 appId 提供者
        if (WxSdkHolder.instance == null) {
            // Double-checked, so only one WxSdkHolder is built even when channels are created on
            // several threads.
            synchronized(WxSdkHolder) {
                if (WxSdkHolder.instance == null) {
                    WxSdkHolder.instance = WxSdkHolder()
                }
            }
        }
        WXApiProvider.setIdProvider(WxSdkHolder.instance!!)
        WXApiProvider.register(context)
    }

    override val isOpened: Boolean = true

    override fun close() {
        synchronized(this) {
            // A second close finds context null and returns, so the session is closed only once.
            if (context == null) {
                return
            }
            context = null
        }
        val api = this.wxApi
        if (api != null) {
            this.wxApi = null
            api.close()
        }
        callback = null
    }

    override fun pay(result: PayResult, callback: (PagePayResult) -> Unit) {
        require(isOpened) { "‘isCurrentOpened’ != true" }
        this.callback = callback

        // Reports failure through the callback directly, without sending a request.
        if (!WXApiProvider.provider.isWXAppInstalled) {
            callback.invoke(PagePayResult(-1, "未安装微信"))
            return
        }

        // Missing fields are sent as empty strings.
        val appId = result.appId ?: ""
        val partnerId = result.partnerId ?: ""
        val prepayId = result.prepayId ?: ""
        val packageValue = result.packageValue ?: ""
        val nonce = result.nonceStr ?: ""
        val timestamp = result.timeStamp ?: ""
        val sign = result.sign ?: ""

        val payReq = PayReq()
        payReq.appId = appId
        payReq.partnerId = partnerId
        payReq.prepayId = prepayId
        payReq.packageValue = packageValue
        payReq.nonceStr = URLEncoder.encode(nonce, CharsetConstants.charset.name())
        payReq.timeStamp = timestamp
        payReq.sign = sign

        // Only one order may be pending in the global provider at a time.
        require(WXApiProvider.callback == null) { "每次只能打开一个支付订单" }
        // The forwarder hands the reply to this.callback, which was set above.
        WXApiProvider.callback = ResultForwarder(this)
        WXApiProvider.provider.sendReq(payReq)
    }
}
