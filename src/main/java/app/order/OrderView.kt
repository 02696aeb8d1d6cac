/*
 * Receives a cancel outcome keyed by order id and a possibly null order page with its status.
 */
package app.order

import app.data.OrderInfo
import app.net.DefaultNetResult
import app.net.NetPage
import app.ui.base.PublishTaskView

interface OrderView : PublishTaskView {
    fun onCancelResult(orderId: Int, result: DefaultNetResult?)
    fun showOrders(data: NetPage<OrderInfo>?, status: Int)
}
