/*
 * The view side of the order details page: it shows the order and the receive result, and dials
 * the rider.
 */
package app.order

import app.data.OrderInfo
import app.net.DefaultNetResult
import app.ui.base.PublishTaskView

interface UserBuyVegetablesDetailsView : PublishTaskView {
    fun showDetails(data: OrderInfo)
    /** 确认收货的结果；请求失败时 code 为 -1 */
    fun showResult(result: DefaultNetResult)
    /** 拨打骑手电话 */
    fun callRider(phone: String)
}
