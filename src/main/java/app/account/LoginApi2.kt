/*
 * Declares two Retrofit login endpoints: a form POST to sso/login that returns user info, and a
 * GET that requests an auth code with query parameters.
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

interface LoginApi2 {
    @POST("sso/login")
    @FormUrlEncoded
    fun login(@FieldMap params: PageParams): Call<NetResult<LoginUserInfo>>

    @GET("sso/getAuthCode")
    fun getAuthCode(@QueryMap params: PageParams): Call<DefaultNetResult>
}
