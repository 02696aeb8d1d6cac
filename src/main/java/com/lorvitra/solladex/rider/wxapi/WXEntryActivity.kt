/*
 * Receives WeChat Open SDK callbacks. onCreate hands the launching intent to the shared API, which
 * calls back onReq or onResp. For a login response, the error code, auth code and state are
 * rebroadcast to this app's package under one action. Any other response sends the same broadcast
 * with -10000 and a null code and state. In both cases the activity finishes after broadcasting,
 * and requests are ignored.
 */
package com.lorvitra.solladex.rider.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import app.login.WxLoginHelper
import wechat.WXApiProvider

@Keep
class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXApiProvider.api().handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (resp is SendAuth.Resp) {
            val errCode = resp.errCode
            val code = resp.code
            val state = resp.state
            with(WxLoginHelper) {
                // require throws IllegalArgumentException when WxLoginHelper has no receiver,
                // before any broadcast or finish, so startReceiver must run first.
                require(receiver != null) { "未注册接收器，使用方法 startReceiver" }
                with(applicationContext ?: this@WXEntryActivity) {
                    sendBroadcast(Intent("solladex.wx_login_resp_data").apply {
                        // setPackage limits delivery to receivers inside this app.
                        setPackage(packageName)
                        putExtra("errCode", errCode)
                        putExtra("code", code)
                        putExtra("state", state)
                    })
                }
            }
            finish()
        } else {
            with(WxLoginHelper) {
                require(receiver != null) { "未注册接收器，使用方法 startReceiver" }
                with(applicationContext ?: this@WXEntryActivity) {
                    sendBroadcast(Intent("solladex.wx_login_resp_data").apply {
                        setPackage(packageName)
                        putExtra("errCode", -10000)
                        // The casts pick the String overload, so the extras exist with null
                        // values.
                        putExtra("code", null as String?)
                        putExtra("state", null as String?)
                    })
                }
            }
            finish()
        }
    }

}
