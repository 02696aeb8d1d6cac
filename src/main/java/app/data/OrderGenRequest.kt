/*
 * Carries the body sent to generate an order, serialized by Gson under the listed JSON keys, so
 * cart and product ids, coordinates, schedule, payment type and amounts travel in one object.
 */
package app.data

import com.google.gson.annotations.SerializedName

/**
 * Only buyCard and payType are var, so callers can change them after the request is built; buyCard
 * defaults to the string "0".
 */
data class OrderGenRequest(
    @SerializedName("buyCard")
    var buyCard: String? = "0",
    @SerializedName("cartIds")
    val cartIds: List<Int> = ArrayList(),
    @SerializedName("productIds")
    val productIds: List<Int> = ArrayList(),
    @SerializedName("date")
    val date: String? = "",
    @SerializedName("detailAddress")
    val detailAddress: String? = "",
    @SerializedName("lat")
    val lat: String? = "",
    @SerializedName("lng")
    val lng: String? = "",
    @SerializedName("note")
    val note: String? = "",
    @SerializedName("payType")
    var payType: Int = 0,
    @SerializedName("targetLat")
    val targetLat: String? = "",
    @SerializedName("targetLng")
    val targetLng: String? = "",
    @SerializedName("time")
    val time: String? = "",
    @SerializedName("timeType")
    val timeType: Int = 0,
    @SerializedName("orderType")
    val orderType: Int = 0,
    @SerializedName("money")
    val money: Double = 0.0,
    @SerializedName("transportCost")
    val transportCost: Double = 0.0,
    @SerializedName("description")
    val description: String? = "",
)
