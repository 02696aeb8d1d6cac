package app.wechat

/**
 * 提供连接微信所用的 AppID。
 */
interface WXIdProvider {
    val appId: String
}
