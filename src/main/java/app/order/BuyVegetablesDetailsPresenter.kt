/*
 * Presenter contract for the grocery order details page, bound to UserBuyVegetablesDetailsView.
 */
package app.order

import app.net.PageParams
import app.ui.base.Presenter

interface BuyVegetablesDetailsPresenter : Presenter<UserBuyVegetablesDetailsView> {
    /** 确认收货，params 须带 orderId */
    fun submit(params: PageParams)
}
