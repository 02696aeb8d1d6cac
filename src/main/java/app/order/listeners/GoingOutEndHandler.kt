package app.order.listeners

import app.net.PageParams
import app.order.OrderListPresenter
import app.ui.base.AlertDialogHost
import norsatix.yoom.solladex.order.fragment.UserGoingOutEndFragment

internal class GoingOutEndHandler(private val fragment: UserGoingOutEndFragment) :
    (AlertDialogHost) -> Unit {

    override fun invoke(host: AlertDialogHost) {
        // Without a presenter the dialog action does nothing.
        val presenter = fragment.presenter2 as OrderListPresenter?
        if (presenter != null) {
            val orderId = fragment.orderId
            // Reloads the order list with default page params.
            presenter.loadOrders(PageParams())
        }
    }
}
