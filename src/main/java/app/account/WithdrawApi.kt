/*
 * Declares three rider-account endpoints: a form POST that binds a rider, a GET that lists past
 * withdrawals as CashOutItem entries, and a form POST that submits a withdrawal.
 */
package app.account

import app.net.DefaultNetResult
import app.net.PageParams
import cashout.CashOutItem
import norsatix.yoom.solladex.common.net.NetResult
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface WithdrawApi {

    @FormUrlEncoded
    @POST("account/bindRider")
    fun bindRider(@FieldMap params: PageParams): Call<DefaultNetResult>

    /**
     * Parameters go in the query string, not the body.
     */
    @GET("withdraw/getList")
    fun getWithdrawList(@QueryMap params: PageParams): Call<NetResult<List<CashOutItem>>>

    @FormUrlEncoded
    @POST("withdraw/withdraw")
    fun submitWithdraw(@FieldMap params: PageParams): Call<DefaultNetResult>
}
