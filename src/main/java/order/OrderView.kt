/*
 * Receives order details, rider positions and end-order results from OrderDetailsPresenter; rider
 * positions arrive typed as CartItemRequest.
 */
package order

import app.data.OrderInfo
import app.net.DefaultNetResult
import app.ui.base.PublishTaskView
import shop.cart.CartItemRequest

/**
 * 出行订单详情与结束页。
 */
interface OrderView : PublishTaskView {
    fun showOrderDetails(details: OrderInfo)

    /** 骑手最近上报的位置 */
    fun onLocationReceived(location: CartItemRequest)

    /** 结束订单的结果；请求失败时 code 为 -1 */
    fun onResultReceived(result: DefaultNetResult)
}
