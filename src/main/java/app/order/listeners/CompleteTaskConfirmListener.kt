package app.order.listeners

import app.data.OrderInfo
import app.net.PageParams
import app.order.RidePresenter
import app.ui.base.AlertDialogHost
import norsatix.yoom.solladex.order.fragment.RiderOrderDetailsProcessingFragment

/**
 * Confirmed "complete" on the rider's task details: asks the server to finish [task]; the result
 * comes back through the fragment's onCompleteResult.
 */
class CompleteTaskConfirmListener(
    private val fragment: RiderOrderDetailsProcessingFragment,
    private val task: OrderInfo,
) : (AlertDialogHost?) -> Unit {
    override fun invoke(host: AlertDialogHost?) {
        // Without a presenter (no view) the confirmation does nothing.
        (fragment.presenter2 as RidePresenter?)?.cancelRiderOrder(task.id, PageParams())
    }
}
