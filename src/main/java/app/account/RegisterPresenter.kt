/*
 * Presenter that writes its arguments into the caller's PageParams and sends them through
 * RegisterApi, reporting to a RegisterCallback view.
 */
package app.account

import app.net.BaseRepository
import app.net.DefaultNetResult
import app.net.PageParams
import app.page.BasePresenter
import norsatix.yoom.solladex.common.bean.LoginUserInfo
import norsatix.yoom.solladex.common.net.NetResult

class RegisterPresenter : BaseRepository<RegisterApi, RegisterCallback>(),
  RegisterContract {
  override fun register(phone: String?, password: String, code: String, params: PageParams) {
    params.putOrRemove("telephone", phone)
    params.putOrRemove("password", password)
    params.putOrRemove("authCode", code)

    // The server's NetResult is passed on unchanged, unlike in LoginPresenter, which rebuilds its
    // data. A transport error becomes NetResult.fail with the exception message.
    BasePresenter.subscribeRequest(
      this,
      BasePresenter.toObservable(this, createApiService().register(params)),
      onError = {
        view?.onRegisterResult(NetResult.fail<LoginUserInfo>(it.message))
      },
      onSuccess = {
        view?.onRegisterResult(it)
      }
    )
  }

  override fun sendSmsCode(phone: String?, params: PageParams) {
    params.putOrRemove("telephone", phone)
    // This flow sends smsType 2, while login sends 1 and password reset sends 3.
    params.putOrRemove("smsType", 2.toString())

    // Server replies and transport failures alike reach the view through onError.
    BasePresenter.subscribeRequest(
      this,
      BasePresenter.toObservable(this, createApiService().getAuthCode(params)),
      onError = {
        view?.onError(DefaultNetResult(-1, it.message))
      },
      onSuccess = {
        view?.onError(it)
      }
    )
  }


}
