/*
 * Host-screen presenter contract for loading the SMS setting and a cart discount.
 */
package app.order

import app.net.PageParams
import app.ui.base.Presenter

interface CartHostPresenter : Presenter<CartHostView> {
    fun fetchSmsSetting()
    fun fetchDiscount(cartIds: ArrayList<Int>, tag: Int, params: PageParams)
}
