/*
 * Presenter that writes its arguments into the caller's PageParams and sends them through
 * PasswordChangeApi, reporting to a PasswordResetCallback view.
 */
package app.account

import app.net.BaseRepository
import app.net.DefaultNetResult
import app.net.PageParams
import app.page.BasePresenter

class PasswordResetPresenter : BaseRepository<PasswordChangeApi, PasswordResetCallback>(),
  PasswordResetContract {

  override fun sendSmsCode(phone: String?, params: PageParams) {
    params.putOrRemove("telephone", phone)
    // This flow sends smsType 3, the same value the legacy reset presenter uses.
    params.putOrRemove("smsType", 3.toString())

    // The server's reply and any transport failure, the latter as DefaultNetResult(-1, message),
    // both reach the view through onError.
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

  override fun resetPassword(phone: String?, password: String, code: String, params: PageParams) {
    params.putOrRemove("telephone", phone)
    params.putOrRemove("password", password)
    params.putOrRemove("authCode", code)

    // Every outcome of the update, whether a server reply or a local failure, is delivered through
    // onResetError.
    BasePresenter.subscribeRequest(
      this,
      BasePresenter.toObservable(this, createApiService().updatePassword(params)),
      onError = {
        view?.onResetError(DefaultNetResult(-1, it.message))
      },
      onSuccess = {
        view?.onResetError(it)
      }
    )
  }
}
