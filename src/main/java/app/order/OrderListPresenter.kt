package app.order

import app.net.PageParams

/**
 * Ends a finished order from its details page.
 */
interface OrderListPresenter {
    /** params 须带 orderId；结果交给页面的 onResultReceived */
    fun loadOrders(params: PageParams)
}
