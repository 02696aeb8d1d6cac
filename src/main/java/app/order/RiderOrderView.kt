package app.order

import app.data.OrderInfo
import app.net.DefaultNetResult
import app.net.NetPage
import app.ui.base.PublishTaskView
import shop.cart.MergeOrderItem

/**
 * 骑手订单请求的结果。
 */
interface RiderOrderView : PublishTaskView {
    /** 订单列表（待抢、某状态） */
    fun onOrdersResult(page: NetPage<OrderInfo>)

    /** 配送中的订单列表 */
    fun onOrdersRefreshed(page: NetPage<OrderInfo>)

    /** 合并订单列表 */
    fun onMergeOrdersResult(page: NetPage<MergeOrderItem>)

    /** 订单详情，失败时为 null */
    fun onOrderReceived(order: OrderInfo?)

    /** 完成订单的结果 */
    fun onCompleteResult(orderId: Int, result: DefaultNetResult)

    /** 抢单的结果 */
    fun onCancelResult(orderId: Int, result: DefaultNetResult)

    /** 抢合并订单的结果 */
    fun onUnbindResult(mergeId: Int, result: DefaultNetResult)

    /** 上报位置的结果 */
    fun onUpdateResult(result: DefaultNetResult)
}
