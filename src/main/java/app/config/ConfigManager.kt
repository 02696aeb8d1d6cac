package app.config

import app.rider.WxConfig
import com.lorvitra.one_hall.security.WXConfigServiceImpl

/**
 * 应用配置的取用入口。
 */
object ConfigManager {
    /** 微信配置；其中的 AppID 来自安全组件，取值时才读取 */
    fun wxConfig(): WxConfig = WXConfigServiceImpl()
}
