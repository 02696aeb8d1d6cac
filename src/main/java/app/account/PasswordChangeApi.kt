/*
 * Retrofit endpoints under sso/rider/ for requesting an SMS auth code as query parameters and for
 * posting a form-encoded password update, each returning a DefaultNetResult.
 */
package app.account

import app.net.DefaultNetResult
import app.net.PageParams
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface PasswordChangeApi {

    @GET("sso/rider/getAuthCode")
    fun getAuthCode(@QueryMap params: PageParams): Call<DefaultNetResult>

    @FormUrlEncoded
    @POST("sso/rider/updatePassword")
    fun updatePassword(@FieldMap params: PageParams): Call<DefaultNetResult>
}
