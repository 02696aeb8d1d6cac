/*
 * Registers a rider and requests registration codes through RegisterApi2. Both methods write into
 * the caller's params before sending. register reports to onRegisterResult and code requests
 * report to onError. A failed request is wrapped with NetResult.fail or turned into a result with
 * code -1.
 */
package app.account

import app.ext.getResult
import app.ext.subscribeRequest
import app.net.BaseRepository
import app.net.DefaultNetResult
import app.net.PageParams
import norsatix.yoom.solladex.common.net.NetResult

class RegisterPresenter2 : BaseRepository<RegisterApi2, RegisterCallback>(), RegisterContract {
    override fun register(phone: String?, password: String, code: String, params: PageParams) {
        params.putOrRemove("telephone", phone)
        params["password"] = password
        params["authCode"] = code
        subscribeRequest(getResult(api.register(params)), {
            view?.onRegisterResult(NetResult.fail(it.message))
        }) {
            view?.onRegisterResult(it)
        }
    }

    override fun sendSmsCode(phone: String?, params: PageParams) {
        params.putOrRemove("telephone", phone)
        // smsType 2 marks a registration code; the login presenter sends 1.
        params["smsType"] = 2.toString()
        subscribeRequest(getResult(api.getAuthCode(params)), {
            view?.onError(DefaultNetResult(-1, it.message))
        }) {
            view?.onError(it)
        }
    }
}
