/*
 * Order screen contract: load a page filtered by status, or cancel one order.
 */
package app.order

import app.net.PageParams
import app.ui.base.Presenter

interface OrderPresenter : Presenter<OrderView> {
    fun loadOrdersByStatus(page: Int, status: Int, params: PageParams)
    fun cancelOrder(orderId: Int, params: PageParams)
}
