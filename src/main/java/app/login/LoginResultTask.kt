/*
 * Runnable that hands one WeChat login result to the receiver's callback.
 */
package app.login

/**
 * 在主线程把微信登录结果交给接收器当前的回调；接收器关闭后不再回报。
 */
class LoginResultTask(
    private val receiver: WxLoginHelper.WxLoginReceiver,
    private val errCode: Int,
    private val code: String?,
    private val state: String?
) : Runnable {

    override fun run() {
        // The callback is read when the task runs, not when it is built, so a callback cleared in
        // between gets nothing.
        receiver.callback?.onResult(errCode, code, state)
    }
}
