package app.pay2

import app.config.ConfigManager
import app.rider.WxConfig
import app.wechat.WXIdProvider

class WxSdkHolder: WXIdProvider {

    companion object {
        @Volatile
        var instance: WxSdkHolder? = null
    }

    /**
     * Config is read on first use (a request to WeChat), not when the holder is built; appId reads
     * from it each time.
     */
    val api: WxConfig by lazy { ConfigManager.wxConfig() }
    override val appId: String get() = api.getAppId()
}
