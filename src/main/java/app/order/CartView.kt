/*
 * Callbacks for cart results; nullable parameters carry the failure case, and each action callback
 * echoes its event id with an okay flag.
 */
package app.order

import app.data.CartSettings
import app.ui.base.PublishTaskView
import shop.cart.CartDiscount
import shop.cart.ShoppingCarItem

interface CartView : PublishTaskView {
    fun showCartList(list: List<ShoppingCarItem>)
    fun showDiscount(cartDiscount: CartDiscount?)
    fun showSmsSetting(setting: CartSettings?)
    fun onCartItemsDeleted(action: String, ids: List<Int>, okay: Boolean)
    fun onCartItemAdded(action: String, item: ShoppingCarItem, okay: Boolean)
    fun onQuantityUpdated(action: String, id: Int, quantity: Int, okay: Boolean)
}
