/*
 * Puts the fields of each bind request into the caller's PageParams and sends it through the
 * BindAccountApi service made by createApiService, handing each answer to the BindAccountCallback
 * view. The code request reports through onSmsCodeResult, while card and Alipay binding share
 * subscribeBind and report through onBindResult. A view that is null when the answer arrives drops
 * the result through the safe call.
 */
package app.account

import app.net.BaseRepository
import app.net.DefaultNetResult
import app.net.PageParams
import app.page.BasePresenter

class BindAccountPresenter : BaseRepository<BindAccountApi, BindAccountCallback>(), BindAccountContract {

    override fun sendSmsCode(phone: String, params: PageParams) {
        params.putOrRemove("telephone", phone)
        // Errors thrown without a server answer reach the view as code -1 with the error's message.
        BasePresenter.subscribeRequest(
            this,
            BasePresenter.toObservable(this, createApiService().getBindAuthCode(params)),
            onError = { view?.onSmsCodeResult(DefaultNetResult(-1, it.message)) },
            onSuccess = { view?.onSmsCodeResult(it) }
        )
    }

    /**
     * The telephone and authCode fields carry the phone and code sent with sendSmsCode; params is
     * filled before the call is built from it.
     */
    override fun bindCard(realName: String, idCard: String, cardNumber: String, phone: String, code: String,
                          params: PageParams) {
        params.putOrRemove("realName", realName)
        params.putOrRemove("idCard", idCard)
        params.putOrRemove("cardNumber", cardNumber)
        params.putOrRemove("telephone", phone)
        params.putOrRemove("authCode", code)
        subscribeBind(createApiService().bindBankCard(params))
    }

    override fun bindZfb(realName: String, account: String, params: PageParams) {
        params.putOrRemove("realName", realName)
        params.putOrRemove("account", account)
        subscribeBind(createApiService().bindAlipay(params))
    }

    /**
     * Card and Alipay binding both go through here, so both report to onBindResult in the same two
     * ways that sendSmsCode reports to onSmsCodeResult.
     */
    private fun subscribeBind(call: retrofit2.Call<DefaultNetResult>) {
        BasePresenter.subscribeRequest(
            this,
            BasePresenter.toObservable(this, call),
            onError = { view?.onBindResult(DefaultNetResult(-1, it.message)) },
            onSuccess = { view?.onBindResult(it) }
        )
    }
}
