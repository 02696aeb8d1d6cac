package app.account

import app.net.DefaultNetResult
import app.net.PageParams
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Binding a withdrawal account to the logged-in user: a bank card (checked by an SMS code sent to
 * the card's reserved phone) or an Alipay account.
 */
interface BindAccountApi {

    @GET("account/getBindAuthCode")
    fun getBindAuthCode(@QueryMap params: PageParams): Call<DefaultNetResult>

    @FormUrlEncoded
    @POST("account/bindBankCard")
    fun bindBankCard(@FieldMap params: PageParams): Call<DefaultNetResult>

    @FormUrlEncoded
    @POST("account/bindAlipay")
    fun bindAlipay(@FieldMap params: PageParams): Call<DefaultNetResult>
}
