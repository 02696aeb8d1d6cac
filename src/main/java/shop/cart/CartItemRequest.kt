package shop.cart

import com.google.gson.annotations.SerializedName

/**
 * rider/order/driverTrack 的请求体：骑手为配送中的订单上报的位置。
 */
data class CartItemRequest(
    @SerializedName("riderId") val riderId: Int = 0,
    @SerializedName("orderId") val orderId: Int = 0,
    @SerializedName("latitude") val latitude: String? = null,
    @SerializedName("longitude") val longitude: String? = null
)
