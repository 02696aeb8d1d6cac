/*
 * Dialog confirm callback that cancels the held order for the current rider through
 * RidePresenter.cancelRiderOrder, passing the rider id in the params.
 */
package app.order.listeners

import app.data.OrderInfo
import app.net.PageParams
import app.order.RidePresenter
import app.ui.base.AlertDialogHost
import norsatix.yoom.solladex.order.fragment.RiderOrderDetailsProcessingFragment

/**
 * 骑手上报订单信息处理
 */
class RiderOrderInfoReportHandler(private val fragment: RiderOrderDetailsProcessingFragment, private val order: OrderInfo
) : (Any?) -> Any {
    override fun invoke(dialog: Any?): Any {
        dialog as AlertDialogHost
        // Without rider info from mInfoManager, nothing is sent.
        val info = fragment.mInfoManager.getInfo()
        if (info != null) {
            val riderId = info.id
            val orderId = order.id
            val presenter = fragment.presenter2 as RidePresenter?
            if (presenter != null) {
                val params = PageParams()
                // String concatenation turns the id into text, so riderId 42 is sent as "42".
                params.putOrRemove("riderId", "" + riderId)
                presenter.cancelRiderOrder(orderId, params)
            }
        }
        return Unit
    }
}
