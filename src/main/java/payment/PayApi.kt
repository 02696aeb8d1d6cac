/*
 * Declares the Retrofit endpoints for SMS settings, order creation and order payment. Each one
 * returns a Call whose body is wrapped in NetResult.
 */
package payment

import app.net.PageParams
import norsatix.yoom.solladex.common.net.NetResult
import app.data.CartSettings
import app.data.OrderGenRequest
import app.data.OrderGenResult
import paydata.PayResult
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface PayApi {
    /**
     * The getter is annotated, so each read of smsSetting builds a new GET call.
     */
    @get:GET("sms/getSetting")
    val smsSetting: Call<NetResult<CartSettings>>

    // 生成订单
    @POST("order/generateOrder")
    fun generateOrder(
        @Body data: OrderGenRequest?
    ): Call<NetResult<OrderGenResult>>

    // 订单支付
    @FormUrlEncoded
    @POST("order/payOrder")
    fun payOrder(
        @FieldMap params: PageParams
    ): Call<NetResult<PayResult>>

}
