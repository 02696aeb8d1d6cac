/*
 * Logs a rider in by password or by SMS code, and requests login codes. Each method writes into
 * the caller's params, sends the request through LoginApi2 and reports back to the view. Login
 * outcomes go to onLoginResult and code-request outcomes go to onError.
 */
package app.account

import app.ext.getResult
import app.ext.subscribeRequest
import app.net.BaseRepository
import app.net.DefaultNetResult
import app.net.PageParams
import norsatix.yoom.solladex.common.bean.LoginUserInfo
import norsatix.yoom.solladex.common.net.NetResult

class PhoneLoginPresenter : BaseRepository<LoginApi2, LoginCallback>(), LoginContract {
    override fun loginWithCode(phone: String, code: String, params: PageParams) {
        params["telephone"] = phone
        params["password"] = ""
        params["authCode"] = code
        // Type 2 marks a code login, which sends an empty password; a password login sends type 1.
        params["type"] = 2.toString()
        subscribeRequest(getResult(api.login(params)), {
            view?.onLoginResult(NetResult.fail(it.message))
        }) {
            // Keeps only tokenHead and token from the reply and pairs them with the phone that was
            // typed in; null data stays null.
            view?.onLoginResult(it.copy(data = it.data?.let { data -> LoginUserInfo(phone, data.tokenHead, data.token) }))
        }
    }

    override fun loginWithPassword(phone: String, password: String, params: PageParams) {
        params["telephone"] = phone
        params["password"] = password
        params["type"] = 1.toString()

        subscribeRequest(getResult(api.login(params)), {
            view?.onLoginResult(NetResult.fail(it.message))
        }) {
            view?.onLoginResult(it.copy(data = it.data?.let { data -> LoginUserInfo(phone, data.tokenHead, data.token) }))
        }
    }

    override fun sendSmsCode(phone: String?, params: PageParams) {
        // The phone may be null, hence putOrRemove; smsType is 1 here and 2 in registration.
        params.putOrRemove("telephone", phone)
        params["smsType"] = 1.toString()
        subscribeRequest(getResult(api.getAuthCode(params)), {
            view?.onError(DefaultNetResult(-1, it.message))
        }) {
            view?.onError(it)
        }
    }
}
