package app.account

import app.net.PageParams
import app.ui.base.Presenter

/**
 * Requests of the bind pages, implemented by BindAccountPresenter. Results go to
 * BindAccountCallback.
 */
interface BindAccountContract : Presenter<BindAccountCallback> {

    /** Sends a bind code to the card's reserved phone. */
    fun sendSmsCode(phone: String, params: PageParams)

    fun bindCard(realName: String, idCard: String, cardNumber: String, phone: String, code: String, params: PageParams)

    fun bindZfb(realName: String, account: String, params: PageParams)
}
