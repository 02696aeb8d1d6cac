/*
 * Presenter that drives login and SMS-code requests through LoginApi and reports to a
 * LoginCallback view. Each method writes its fields into the caller's PageParams and then
 * subscribes to the resulting call. Both login methods hit the same login endpoint. They differ
 * only in the type field and in whether a password or an auth code is sent.
 */
package app.account

import app.net.BaseRepository
import app.net.DefaultNetResult
import app.net.PageParams
import app.page.BasePresenter
import norsatix.yoom.solladex.common.bean.LoginUserInfo
import norsatix.yoom.solladex.common.net.NetResult

class LoginPresenter : BaseRepository<LoginApi, LoginCallback>(), LoginContract {

    override fun loginWithPassword(phone: String, password: String, params: PageParams) {
        params.putOrRemove("telephone", phone)
        params.putOrRemove("password", password)
        // type 1 selects password login, and loginWithCode sends 2 to the same endpoint.
        params.putOrRemove("type", 1.toString())

        // On success the data is rebuilt from the phone that was entered plus the returned
        // tokenHead and token, so only those three values are carried over, and null data stays
        // null. A transport error becomes NetResult.fail with the exception message.
        BasePresenter.subscribeRequest(
            this,
            BasePresenter.toObservable(this, createApiService().login(params)),
            onError = {
                view?.onLoginResult(NetResult.fail<LoginUserInfo>(it.message))
            },
            onSuccess = {
                view?.onLoginResult(
                    it.copy(data = it.data?.let { data -> LoginUserInfo(phone, data.tokenHead, data.token) })
                )
            })
    }

    override fun loginWithCode(phone: String, code: String, params: PageParams) {
        params.putOrRemove("telephone", phone)
        // Code login sends an empty password alongside the authCode.
        params.putOrRemove("password", "")
        params.putOrRemove("authCode", code)
        params.putOrRemove("type", 2.toString())

        BasePresenter.subscribeRequest(
            this,
            BasePresenter.toObservable(this, createApiService().login(params)),
            onError = {
                view?.onLoginResult(NetResult.fail<LoginUserInfo>(it.message))
            },
            onSuccess = {
                view?.onLoginResult(
                    it.copy(data = it.data?.let { data -> LoginUserInfo(phone, data.tokenHead, data.token) })
                )
            })
    }

    override fun sendSmsCode(phone: String?, params: PageParams) {
        params.putOrRemove("telephone", phone)
        params.putOrRemove("smsType", 1.toString())

        // Both the server's reply and a transport failure, the latter as DefaultNetResult(-1,
        // message), reach the view through onError.
        BasePresenter.subscribeRequest(
            this,
            BasePresenter.toObservable(this, createApiService().getAuthCode(params)),
            onError = {
                view?.onError(DefaultNetResult(-1, it.message))
            },
            onSuccess = {
                view?.onError(it)
            })
    }
}
