/*
 * Retrofit endpoints for reading the user profile wrapped in a NetResult, and for posting a raw
 * RequestBody to update member info.
 */
package app.account

import app.data.UserInfo
import app.net.DefaultNetResult
import app.net.PageParams
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap
import okhttp3.RequestBody
import norsatix.yoom.solladex.common.net.NetResult

interface ProfileApi {

    @GET("sso/info")
    fun getUserInfo(@QueryMap params: PageParams): Call<NetResult<UserInfo>>

    /**
     * The body is sent exactly as given, so the caller chooses its content type.
     */
    @POST("account/updateMemberInfo")
    fun updateMemberInfo(
        @Body body: RequestBody
    ): Call<DefaultNetResult>
}
