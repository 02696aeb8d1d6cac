/*
 * Same two members as OrderItemCallback: item type per position and ShoppingCarItem binding.
 */
package app.order.listeners

import shop.cart.ShoppingCarItem

interface OrderItemListener {
    fun getItemType(position: Int): Int
    fun bindItem(view: ShoppingCarItem, position: Int)
}
