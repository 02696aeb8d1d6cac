/*
 * Gives the item type for a position and binds a ShoppingCarItem view at that position.
 */
package app.order.listeners

import shop.cart.ShoppingCarItem

interface OrderItemCallback {
    fun getItemType(position: Int): Int
    fun bindItem(view: ShoppingCarItem, position: Int)
}
