/*
 * Wraps an order-generation response; the order and its item list stay null when absent.
 */
package app.data

import com.google.gson.annotations.SerializedName

data class OrderGenResult(
    @SerializedName("order")
    val order: OrderInfo? = null,
    @SerializedName("orderItemList")
    val orderItemList: List<OrderProductItem>? = null
)
