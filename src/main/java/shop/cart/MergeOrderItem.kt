/*
 * Gson model of a merged order group, kept with lat and lng as text exactly as received.
 */
package shop.cart

import app.data.OrderInfo
import com.google.gson.annotations.SerializedName

/**
 * 合并订单：同一地点附近的多笔待接单订单，id 为其中最早的订单号。
 * distance 只在本地使用，是算出的骑手到该地点的距离（米）。
 */
data class MergeOrderItem(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String? = "",
    @SerializedName("type") val type: Int = 0,
    @SerializedName("lat") val lat: String? = "",
    @SerializedName("lng") val lng: String? = "",
    @SerializedName("orders") val orders: List<OrderInfo>? = null
) {
    @Transient
    var distance: Float? = null
}
