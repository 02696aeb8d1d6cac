/*
 * Dialog confirm callback that sends the held order's id, as a string under "orderId", to
 * BuyVegetablesDetailsPresenter.submit; nothing is sent when that presenter is null.
 */
package app.order.listeners

import app.data.OrderInfo
import app.net.PageParams
import app.order.BuyVegetablesDetailsPresenter
import app.ui.base.AlertDialogHost
import norsatix.yoom.solladex.order.fragment.UserBuyVegetablesDetailsFragment

/**
 * 确认订单处理
 */
class BuyVegetablesDetailsSubmitHandler(
    private val fragment: UserBuyVegetablesDetailsFragment, private val order: OrderInfo
) : (Any?) -> Any {
    override fun invoke(dialog: Any?): Any {
        // The cast only checks the argument type, and the dialog is not used afterwards.
        dialog as AlertDialogHost
        val presenter = fragment.presenter2 as BuyVegetablesDetailsPresenter?
        if (presenter != null) {
            val orderId = order.id
            val params = PageParams()
            params["orderId"] = orderId.toString()
            presenter.submit(params)
        }
        return Unit
    }
}
