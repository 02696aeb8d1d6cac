/*
 * Gson model of one product line inside an order; OrderInfo reads its name, picture and category
 * type for its helpers.
 */
package app.data

import com.google.gson.annotations.SerializedName

/**
 * Defaults on all parameters give a no-arg constructor, so keys missing from the JSON keep these
 * values.
 */
data class OrderProductItem (
    @SerializedName("orderId") val orderId: Int = 0,
    @SerializedName("orderSn") val orderSn: String? = "",
    @SerializedName("productCategoryId") val productCategoryId: Int = 0,
    @SerializedName("productCategoryType") val productCategoryType: Int = 0,
    @SerializedName("productId") val productId: Int = 0,
    @SerializedName("productName") val productName: String? = "",
    @SerializedName("productPic") val productPic: String? = "",
    @SerializedName("productPrice") val productPrice: Double = 0.0,
    @SerializedName("productQuantity") val productQuantity: Int = 0
)
