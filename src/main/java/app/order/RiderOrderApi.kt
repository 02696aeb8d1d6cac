/*
 * Retrofit description of the rider order endpoints. Each method returns an unstarted Call whose
 * path is resolved against the client's base URL, and the configured converter decodes responses
 * into NetResult or DefaultNetResult wrappers. Paging and order actions pass PageParams as query
 * parameters, even on POST.
 */
package app.order

import app.data.OrderInfo
import app.net.DefaultNetResult
import app.net.NetPage
import app.net.PageParams
import norsatix.yoom.solladex.common.net.NetResult
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import shop.cart.RiderLocationRequest
import shop.cart.MergeOrderItem

interface RiderOrderApi {

    @GET("rider/order/detail/{orderId}")
    fun getOrderDetail(@Path("orderId") orderId: Int): Call<NetResult<OrderInfo>>

    @GET("rider/order/list")
    fun listOrders(@QueryMap params: PageParams): Call<NetResult<NetPage<OrderInfo>>>
    @GET("rider/order/listOfUnfinished")
    fun listUnfinishedOrders(@QueryMap params: PageParams): Call<NetResult<NetPage<OrderInfo>>>
    @GET("rider/order/listOfAll")
    fun listAllOrders(@QueryMap params: PageParams): Call<NetResult<NetPage<OrderInfo>>>
    @POST("rider/order/makeOrder")
    fun makeOrder(@QueryMap params: PageParams): Call<DefaultNetResult>


    @GET("rider/order/mergeList")
    fun listMergedOrders(@QueryMap params: PageParams): Call<NetResult<NetPage<MergeOrderItem>>>
    @POST("rider/order/makeMergeOrder")
    fun makeMergeOrder(@QueryMap params: PageParams): Call<DefaultNetResult>


    @POST("rider/order/finishOrder")
    fun finishOrder(@QueryMap params: PageParams): Call<DefaultNetResult>



    /**
     * The only endpoint with a request body: the converter serializes the location request instead
     * of sending it as query parameters.
     */
    @POST("rider/order/driverTrack")
    fun uploadDriverTrack(@Body request: RiderLocationRequest): Call<DefaultNetResult>
}
