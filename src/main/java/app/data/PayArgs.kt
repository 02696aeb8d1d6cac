/*
 * Gson model of payment arguments that checks its required fields when it is built.
 */
package app.data

import com.google.gson.annotations.SerializedName

data class PayArgs(
    @SerializedName("id") val id: Int,
    @SerializedName("orderId") val orderId: String,
    @SerializedName("money") val money: Double,
    @SerializedName("description") val description: String,
    @SerializedName("info") val attach: String? = ""
) {
    /**
     * Each failed require throws IllegalArgumentException, so an instance with an empty orderId,
     * an empty description or a money amount of 0.0 or less is never created.
     */
    init {
        require(orderId.isNotEmpty()) { "订单号‘orderId’不能为空" }
        require(money > 0.0) { "支付金额‘money’必须大于0.0" }
        require(description.isNotEmpty()) { "商品描述‘description’必须大于0.0" }
    }
}
