/*
 * Declares a form POST to sso/rider/info, built from the caller's params, that returns a NetResult
 * wrapping RiderInfo.
 */
package app.account

import app.data.RiderInfo
import app.net.PageParams
import norsatix.yoom.solladex.common.net.NetResult
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface RiderInfoApi {
    @FormUrlEncoded
    @POST("sso/rider/info")
    fun getRiderInfo(@FieldMap params: PageParams): Call<NetResult<RiderInfo>>
}
