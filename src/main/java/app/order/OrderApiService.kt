/*
 * Retrofit declarations of the order endpoints; the GET calls put orderId in the path and wrap
 * data in NetResult, while the two form POSTs send the map's entries as fields and return a
 * DefaultNetResult.
 */
package app.order

import app.data.OrderInfo
import app.net.DefaultNetResult
import app.net.PageParams
import norsatix.yoom.solladex.common.net.NetResult
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import shop.cart.CartItemRequest

/**
 * 用户订单详情页的接口：查看详情、骑手位置、确认收货、评价。
 */
interface OrderApiService {
    /**
     * orderId fills the {orderId} path segment; HouseKeepingEndPresenterImpl.loadOrder calls this.
     */
    @GET("order/detail/{orderId}")
    fun getOrderDetails(@Path("orderId") orderId: Int): Call<NetResult<OrderInfo>>

    /** 配送中订单的骑手最近位置 */
    @GET("order/riderLocation/{orderId}")
    fun getRiderLocation(@Path("orderId") orderId: Int): Call<NetResult<CartItemRequest>>

    /** 表单字段 orderId */
    @FormUrlEncoded
    @POST("order/confirmReceiveOrder")
    fun confirmReceiveOrder(@FieldMap params: PageParams): Call<DefaultNetResult>

    /** 表单字段 orderId、score（1-5） */
    @FormUrlEncoded
    @POST("order/comment")
    fun commentOrder(@FieldMap params: PageParams): Call<DefaultNetResult>
}
