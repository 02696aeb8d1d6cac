/*
 * Closing clears the shared payment callback, dropping any pending result; a second close returns
 * early and changes nothing.
 */
package app.wxapi

import android.content.Context
import java.io.Closeable
import wechat.WXApiProvider

/**
 * 一次微信支付会话。关闭时放弃尚未返回的支付回调，使下一笔订单可以发起支付。
 */
class WXApiSession(context: Context) : Closeable {
    private var context: Context? = context

    override fun close() {
        if (context == null) return
        context = null
        WXApiProvider.callback = null
    }
}
