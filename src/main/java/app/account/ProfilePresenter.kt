/*
 * Presenter that loads and updates the user profile through ProfileApi and reports to a
 * ProfileUpdateCallback view.
 */
package app.account

import app.data.NullIfZeroIntSerializer
import app.data.NullableStringSerializer
import app.data.UserInfo
import app.net.BaseRepository
import app.net.DefaultNetResult
import app.net.PageParams
import app.page.BasePresenter
import com.google.gson.GsonBuilder
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class ProfilePresenter : BaseRepository<ProfileApi, ProfileUpdateCallback>(),
  ProfileContract {

  /**
   * On success the view gets (info, null), and on failure it gets (null, message), so info is null
   * exactly when the load failed.
   */
  override fun loadUserInfo(params: PageParams) {
    // unwrapData turns the NetResult<UserInfo> stream into a UserInfo stream
    BasePresenter.subscribeRequest(this,
      BaseRepository.unwrapData(BasePresenter.toObservable(this, createApiService().getUserInfo(params))),
      onSuccess = {
        view?.onUserInfoCall(it, null)
      },
      onError = {
        view?.onUserInfoCall(null, it.message)
      })
  }

  override fun updateInfo(info: UserInfo?) {
    // A new Gson is built on every call, with the project's own serializers registered for Int and
    // String values.
    val gson = GsonBuilder()
      .registerTypeAdapter(Int::class.java, NullIfZeroIntSerializer())
      .registerTypeAdapter(String::class.java, NullableStringSerializer())
      .create()
    // A null info serializes to the JSON literal null.
    val json = gson.toJson(info)
    // The JSON is posted as a raw body with an explicit UTF-8 JSON media type rather than as form
    // fields.
    val body = json.toRequestBody("application/json; charset=utf-8".toMediaType())

    // A transport failure is reported as DefaultNetResult(-1, message) through the same
    // onUpdateInfoCall used for server replies.
    BasePresenter.subscribeRequest(this,
      BasePresenter.toObservable(this, createApiService().updateMemberInfo(body)),
      onSuccess = {
        view?.onUpdateInfoCall(it)
      },
      onError = {
        view?.onUpdateInfoCall(DefaultNetResult(-1, it.message))
      })
  }

}
