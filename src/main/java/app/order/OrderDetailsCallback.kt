package app.order

import app.data.OrderInfo

/**
 * Hands loaded order details to the details page through its presenter.
 */
class OrderDetailsCallback(private val presenter: UserBuyVegetablesDetailsPresenter) : (OrderInfo) -> Unit {
    override fun invoke(details: OrderInfo) {
        presenter.showDetails(details)
    }
}
