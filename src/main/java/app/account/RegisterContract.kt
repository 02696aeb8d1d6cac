package app.account

import app.net.PageParams
import app.ui.base.Presenter

/**
 * Registration and its SMS-code request, implemented by RegisterPresenter. Results go to
 * RegisterCallback.
 */
interface RegisterContract : Presenter<RegisterCallback> {

    /**
     * 获取短信验证码
     *
     * @param phone 手机号
     * @param params PageParams
     */
    fun sendSmsCode(phone: String?, params: PageParams)

    /**
     * 注册
     *
     * @param phone 手机号
     * @param password 密码
     * @param code 验证码
     * @param params PageParams
     */
    fun register(phone: String?, password: String, code: String, params: PageParams)
}
