/*
 * Holds cart pricing settings bound to JSON keys through Gson; the fee and price fields default to
 * zero.
 */
package app.data

import com.google.gson.annotations.SerializedName

data class CartSettings(
    @SerializedName("apiUrlTest")
    val apiUrlTest: String? = "",
    @SerializedName("deliveryFee")
    val deliveryFee: Double = 0.0,
    @SerializedName("monthCardPrice")
    val monthCardPrice: Double = 0.0,
    @SerializedName("travelServiceFee")
    val travelServiceFee: Double = 0.0
)
