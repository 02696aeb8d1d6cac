/*
 * sendSms puts the phone into params as telephone, posts it to sso/rider/info, unwraps the data
 * and passes it to onInfoCall, or passes null on failure.
 */
package app.account

import app.ext.getResult
import app.ext.subscribeRequest
import app.net.BaseRepository
import app.net.PageParams

class RiderInfoPresenter : BaseRepository<RiderInfoApi, InfoCallback>(), SmsCodeContract {
    override fun sendSms(phone: String, params: PageParams) {
        params["telephone"] = phone

        subscribeRequest(BaseRepository.unwrapData(getResult(api.getRiderInfo(params))), {
            view?.onInfoCall(null)
        }) { r ->
            view?.onInfoCall(r)
        }
    }

}
