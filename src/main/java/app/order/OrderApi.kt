/*
 * Retrofit endpoints for a paged order list, read with query parameters, and for cancelling a
 * user's order.
 */
package app.order

import app.data.OrderInfo
import app.net.DefaultNetResult
import app.net.NetPage
import app.net.PageParams
import norsatix.yoom.solladex.common.net.NetResult
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface OrderApi {
    @GET("order/list") fun listOrders(@QueryMap params: PageParams): Call<NetResult<NetPage<OrderInfo>>>
    /**
     * Form-encoded, so the PageParams entries go as fields in the POST body.
     */
    @POST("order/cancelUserOrder") @FormUrlEncoded fun cancelUserOrder(@FieldMap params: PageParams): Call<DefaultNetResult>
}
