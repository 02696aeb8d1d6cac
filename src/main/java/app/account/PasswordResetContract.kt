package app.account

import app.net.PageParams
import app.ui.base.Presenter

/**
 * Implemented by PasswordResetPresenter and LegacyPasswordResetPresenter, which differ only in
 * their API paths.
 */
interface PasswordResetContract : Presenter<PasswordResetCallback> {

    /**
     * 获取短信验证码
     *
     * @param phone 手机号
     * @param params PageParams
     */
    fun sendSmsCode(phone: String?, params: PageParams)

    /**
     * 修改密码
     *
     * @param phone 手机号
     * @param password 密码
     * @param code 验证码
     * @param params PageParams
     */
    fun resetPassword(phone: String?, password: String, code: String, params: PageParams)
}
