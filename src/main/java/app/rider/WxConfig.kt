package app.rider

/**
 * 【应用】
 *  WX配置服务
 *
 */
interface WxConfig {


    /**
     *  获取App连接Wx的 AppID
     */
    fun getAppId():String

}
