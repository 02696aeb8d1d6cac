/*
 * Submits a rider's certificate photo update: verifyCode writes the id and photo into the caller's
 * params, sends them through CertificateApi and hands a DefaultNetResult to the view's onFailure.
 */
package app.account

import app.ext.getResult
import app.ext.subscribeRequest
import app.net.BaseRepository
import app.net.DefaultNetResult
import app.net.PageParams

class CertificatePresenter : BaseRepository<CertificateApi, FailureCallback>(), VerifyCodeContract {

    override fun verifyCode(id: Int, certificatePhoto: String, params: PageParams) {
        // The id is sent as text, so 42 goes out as "42".
        params["id"] = id.toString()
        params["certificatePhoto"] = certificatePhoto

        subscribeRequest(getResult(api.updateCertificatePhoto(params)), {
            view?.onFailure(DefaultNetResult(-1, it.message))
        }) { r: DefaultNetResult ->
            view?.onFailure(r)
        }
    }
}
