package app.account

import app.net.PageParams
import app.ui.base.Presenter

/**
 * Unlike the other sendSmsCode contracts, phone here is non-null.
 */
interface SmsCodeContract : Presenter<InfoCallback> {

    /**
     * 获取短信验证码
     *
     * @param phone 手机号
     * @param params PageParams
     */
    fun sendSms(phone: String, params: PageParams)
}
