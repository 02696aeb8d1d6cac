/*
 * Drives the vegetables order details page. Shown details and rider calls go straight to the view.
 * Receive confirmation goes to the order service and comes back through showResult. confirmReceive
 * wraps the id as the orderId parameter and passes it to submit.
 */
package app.order

import app.data.OrderInfo
import app.net.BaseRepository
import app.net.DefaultNetResult
import app.net.PageParams

class UserBuyVegetablesDetailsPresenter : BaseRepository<OrderApiService, UserBuyVegetablesDetailsView>(),
    BuyVegetablesDetailsPresenter {

    fun showDetails(details: OrderInfo) {
        view?.showDetails(details)
    }

    /** 订单还没有骑手接单时只提示 */
    fun contactRider(details: OrderInfo?) {
        // A null details and a missing riderPhone both leave phone null, so both fall into the
        // prompt branch.
        val phone = details?.riderPhone
        if (phone.isNullOrEmpty()) {
            showMessage("暂无骑手接单")
        } else {
            view?.callRider(phone)
        }
    }

    fun confirmReceive(orderId: Int) {
        submit(PageParams().apply { this["orderId"] = orderId.toString() })
    }

    override fun submit(params: PageParams) {
        // A request error becomes a result with code -1 and the error's message.
        subscribeRequest(this, toObservable(this, service().confirmReceiveOrder(params)),
            {
                view?.showResult(DefaultNetResult(-1, it.message))
            },
            {
                view?.showResult(it)
            }
        )
    }
}
