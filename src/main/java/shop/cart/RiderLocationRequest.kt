package shop.cart

import com.google.gson.annotations.SerializedName

/**
 * 骑手位置上报：id 为上报者，riderId 为骑手，orderId 为配送中的订单，经纬度为文本。
 */
data class RiderLocationRequest(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("riderId") val riderId: Int = 0,
    @SerializedName("orderId") val orderId: Int = 0,
    @SerializedName("latitude") val latitude: String? = null,
    @SerializedName("longitude") val longitude: String? = null
)
