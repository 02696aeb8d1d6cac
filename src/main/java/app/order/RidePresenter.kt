package app.order

import app.net.PageParams
import shop.cart.RiderLocationRequest

/**
 * 骑手订单请求：抢单列表、合并单、配送中与历史订单、完成订单、上报位置。
 */
interface RidePresenter {
    /** 待抢的单个订单，第 page 页 */
    fun loadOrders(page: Int, params: PageParams)

    /** 完成订单 */
    fun cancelRiderOrder(orderId: Int, params: PageParams)

    /** 骑手未完成（配送中）的订单 */
    fun unbindRider(riderId: Int, params: PageParams)

    /** 抢单 */
    fun grabOrder(riderId: Int, orderId: Int, params: PageParams)

    /** 订单详情 */
    fun loadOrder(orderId: Int)

    /** 待抢的合并订单，第 page 页 */
    fun loadMergeOrders(page: Int, params: PageParams)

    /** 抢合并订单 */
    fun grabMergeOrder(riderId: Int, mergeId: Int, params: PageParams)

    /** 上报骑手位置 */
    fun uploadLocation(request: RiderLocationRequest)

    /** 骑手某状态的订单，第 page 页 */
    fun updateRiderOrderStatus(page: Int, riderId: Int, status: Int, params: PageParams)
}
