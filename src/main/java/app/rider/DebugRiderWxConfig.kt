/*
 * Debug WxConfig that calls m_2.D when constructed; getAppId throws NullPointerException on every
 * call.
 */
package app.rider

import androidx.appcompat.widget.m_2

/**
 *  WX配置服务
 *  Debug版本
 *
 */
class DebugRiderWxConfig : WxConfig {

    init {
        m_2.D("WXConfigService", "使用默认配置(Debug版本)")
    }

    /**
     *  获取App连接Wx的 AppID
     */
    override fun getAppId(): String {
        throw NullPointerException("RIDER_WX_APP_ID must not be null")
    }

}
