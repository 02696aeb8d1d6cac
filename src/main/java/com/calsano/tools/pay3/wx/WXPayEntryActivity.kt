/*
 * onCreate passes the launching intent to the WeChat API object from WXApiProvider, with this
 * activity as the IWXAPIEventHandler, and that object then calls onReq or onResp. Both callbacks
 * are final, so subclasses can only hook in through the two intercept methods.
 */
package com.calsano.tools.pay3.wx

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import wechat.WXApiProvider

/**
 *
 * 接收微信回调的Activity。
 *
 * 请求与响应会切换到主线程后交给[WXApiProvider]的事件处理器；子类可重写[onInterceptReq]/[onInterceptResp]拦截事件，
 * 响应处理完后关闭当前界面。
 */
abstract class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    /**
     * 返回true拦截该事件
     */
    open fun onInterceptReq(req: BaseReq?): Boolean {
        return false
    }

    open fun onInterceptResp(resp: BaseResp?): Boolean {
        return false
    }

    final override fun onReq(reqIn: BaseReq?) {
        runOnUiThread {
            if (onInterceptReq(reqIn)) return@runOnUiThread
            WXApiProvider.eventHandler.onReq(reqIn)
        }
    }

    final override fun onResp(resp: BaseResp?) {
        runOnUiThread {
            try {
                if (onInterceptResp(resp)) return@runOnUiThread
                WXApiProvider.eventHandler.onResp(resp)
            } finally {
                // finish sits in finally, so the activity closes after every response, whether it
                // was intercepted, handled or thrown. Requests never close it.
                finish()
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXApiProvider.api().handleIntent(intent, this)
    }
}
