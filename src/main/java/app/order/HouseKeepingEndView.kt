/*
 * View contract for HouseKeepingEndPresenterImpl: the loaded order, then the end-of-service
 * result.
 */
package app.order

import app.data.OrderInfo
import app.net.DefaultNetResult
import app.ui.base.PublishTaskView

interface HouseKeepingEndView : PublishTaskView {
    fun showDetails(details: OrderInfo)
    /** 确认服务结束的结果；请求失败时 code 为 -1 */
    fun handleEndResult(result: DefaultNetResult)
}
