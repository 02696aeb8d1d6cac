/*
 * Declares the cart endpoints as Retrofit calls: list by a type code in the path, change a
 * quantity, add, delete, and read the SMS setting and a discount. Most take a PageParams map, sent
 * as query parameters or, for deletion, as form fields.
 */
package app.order

import app.data.CartSettings
import app.net.DefaultNetResult
import app.net.PageParams
import norsatix.yoom.solladex.common.net.NetResult
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import shop.cart.CartDiscount
import shop.cart.ShoppingCarItem

interface CartApi {
    @GET("cart/list/{type}") fun loadCartList(@Path("type") orderType: Int, @QueryMap params: PageParams): Call<NetResult<List<ShoppingCarItem>>>
    @GET("cart/update/quantity") fun updateCartQuantity(@QueryMap params: PageParams): Call<DefaultNetResult>
    @POST("cart/add") fun addCartItem(@Body item: ShoppingCarItem, @QueryMap params: PageParams): Call<DefaultNetResult>
    @GET("sms/getSetting") fun fetchSmsSetting(): Call<NetResult<CartSettings>>
    /**
     * The leading slash makes Retrofit resolve this path from the host root, not under the base
     * URL's path.
     */
    @POST("/cart/getDiscount") fun fetchCartDiscount(@QueryMap params: PageParams): Call<NetResult<CartDiscount>>
    @POST("cart/delete") @FormUrlEncoded fun deleteCartItems(@FieldMap params: PageParams): Call<DefaultNetResult>
}
