/*
 * Retrofit endpoints for rider login: a GET for an SMS auth code, and a form-encoded POST to login
 * whose reply carries LoginUserInfo inside a NetResult.
 */
package app.account

import app.net.DefaultNetResult
import app.net.PageParams
import norsatix.yoom.solladex.common.bean.LoginUserInfo
import norsatix.yoom.solladex.common.net.NetResult
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface LoginApi {

    @GET("sso/rider/getAuthCode")
    fun getAuthCode(@QueryMap params: PageParams): Call<DefaultNetResult>

    @FormUrlEncoded
    @POST("sso/rider/login")
    fun login(@FieldMap params: PageParams): Call<NetResult<LoginUserInfo>>
}
