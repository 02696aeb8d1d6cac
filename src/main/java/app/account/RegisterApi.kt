/*
 * Retrofit endpoints for rider registration: a GET for an SMS auth code, and a form-encoded POST
 * that registers and replies with LoginUserInfo inside a NetResult.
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

interface RegisterApi {
    @GET("sso/rider/getAuthCode")
    fun getAuthCode(@QueryMap params: PageParams): Call<DefaultNetResult>

    @FormUrlEncoded
    @POST("sso/rider/register")
    fun register(@FieldMap params: PageParams): Call<NetResult<LoginUserInfo>>
}
