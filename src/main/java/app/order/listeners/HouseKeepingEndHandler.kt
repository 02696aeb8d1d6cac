/*
 * Dialog confirm callback that ends a housekeeping service by sending the fragment's orderId, as a
 * string under "orderId", to HouseKeepingEndPresenter.submit.
 */
package app.order.listeners

import app.net.PageParams
import app.order.HouseKeepingEndPresenter
import app.ui.base.AlertDialogHost
import norsatix.yoom.solladex.order.fragment.UserHouseKeepingEndFragment

/**
 * 服务结束处理
 */
class HouseKeepingEndHandler(private val fragment: UserHouseKeepingEndFragment) : (Any?) -> Any {
    override fun invoke(dialog: Any?): Any {
        dialog as AlertDialogHost
        // If there is no presenter, no request is made, and the dialog argument is only
        // type-checked.
        val presenter = fragment.presenter2 as HouseKeepingEndPresenter?
        if (presenter != null) {
            val orderId = fragment.orderId
            val params = PageParams()
            params["orderId"] = orderId.toString()
            presenter.submit(params)
        }
        return Unit
    }
}
