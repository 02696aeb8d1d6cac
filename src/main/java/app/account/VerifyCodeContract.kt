package app.account

import app.net.PageParams
import app.ui.base.Presenter

/**
 * Single action that checks an SMS code of the given type.
 */
interface VerifyCodeContract : Presenter<FailureCallback> {

    /**
     * 验证短信
     *
     * @param type 验证类型
     * @param code 验证码
     * @param params PageParams
     */
    fun verifyCode(type: Int, code: String, params: PageParams)
}
