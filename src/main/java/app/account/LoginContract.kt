package app.account

import app.net.PageParams
import app.ui.base.Presenter

/**
 * Login and SMS-code actions implemented by LoginPresenter. Results are delivered to a
 * LoginCallback view.
 */
interface LoginContract : Presenter<LoginCallback> {

    /**
     * 短信验证码登录
     *
     * @param phone 手机号
     * @param code 验证码
     * @param params PageParams
     */
    fun loginWithCode(phone: String, code: String, params: PageParams)

    /**
     * 密码登陆
     *
     * @param phone 手机号
     * @param password 密码
     * @param params PageParams
     */
    fun loginWithPassword(phone: String, password: String, params: PageParams)


    /**
     * 获取短信验证码
     *
     * @param phone 手机号
     * @param params PageParams
     */
    fun sendSmsCode(phone: String?, params: PageParams)
}
