/*
 * Dialog callback that asks the fragment's presenter to load orders with this order's id as the
 * only page parameter.
 */
package app.order.listeners

import app.net.PageParams
import app.order.OrderListPresenter
import app.ui.base.AlertDialogHost
import norsatix.yoom.solladex.order.fragment.UserGoingOutEndFragment

internal class GoingOutEndHandler(private val fragment: UserGoingOutEndFragment) :
    (AlertDialogHost) -> Unit {

    override fun invoke(host: AlertDialogHost) {
        // With no presenter attached, no request is sent.
        val presenter = fragment.presenter2 as OrderListPresenter?
        if (presenter != null) {
            val orderId = fragment.orderId
            // Confirms the end of this order.
            val params = PageParams()
            // The id is stored as text, e.g. 42 becomes "42".
            params["orderId"] = orderId.toString()
            presenter.loadOrders(params)
        }
    }
}
