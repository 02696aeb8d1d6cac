/*
 * Requests OrderView's data; results come back through OrderView callbacks.
 */
package order

import app.ui.base.Presenter

interface OrderPresenter : Presenter<OrderView> {
    fun requestOrderDetails(orderId: Int)

    /** 配送中订单的骑手位置 */
    fun requestRiderLocation(orderId: Int)
}
