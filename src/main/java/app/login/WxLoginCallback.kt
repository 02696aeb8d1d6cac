package app.login

/**
 * 微信登录授权结果的回调：errCode 为 0 表示授权成功，code 为授权码，state 为发起请求时带的校验值。
 */
fun interface WxLoginCallback {
    fun onResult(errCode: Int, code: String?, state: String?)
}
