/*
 * Fills a Bundle for the order page: completed is false and orderId is the held order's id.
 */
package app.order.listeners

import android.os.Bundle
import app.data.OrderInfo

/**
 * 订单页面参数设置
 */
class OrderCompletionBundleInitializer(private val order: OrderInfo) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        bundle.putBoolean("completed", false)
        bundle.putInt("orderId", order.id)
    }
}
