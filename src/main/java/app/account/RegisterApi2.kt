/*
 * Declares the Retrofit sign-up endpoints: a form POST to sso/register that returns login user
 * info, and the same sso/getAuthCode GET that login uses, which takes query parameters.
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

interface RegisterApi2 {
    @POST("sso/register")
    @FormUrlEncoded
    fun register(@FieldMap params: PageParams): Call<NetResult<LoginUserInfo>>

    @GET("sso/getAuthCode")
    fun getAuthCode(@QueryMap params: PageParams): Call<DefaultNetResult>
}
