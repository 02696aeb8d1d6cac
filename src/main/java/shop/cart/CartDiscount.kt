package shop.cart

import com.google.gson.annotations.SerializedName

/**
 * cart/getDiscount 的应答：按所选购物车行与时间类型计算的配送费。
 */
data class CartDiscount(
    @SerializedName("deliveryFee") val deliveryFee: Double = 0.0
) {
    /** 计入应付金额的费用 */
    fun amount(): Double = deliveryFee
}
