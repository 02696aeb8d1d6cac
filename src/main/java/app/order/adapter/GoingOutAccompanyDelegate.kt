/*
 * Read-only adapter that shows ShoppingCarItem rows as GoingOutAccompanyItemView views. The rows
 * carry no listener, so replacing the items through submitList is the only way this class changes
 * what is shown.
 */
package app.order.adapter

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BaseItemAdapter
import app.recycler.ItemViewHolder
import norsatix.yoom.solladex.order.widget.GoingOutAccompanyItemView
import shop.cart.ShoppingCarItem

class GoingOutAccompanyDelegate : BaseItemAdapter<ShoppingCarItem, ItemViewHolder>() {


    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: RecyclerView,
        viewType: Int,
    ): ItemViewHolder = ItemViewHolder.ViewHolderFactory.create(
        parent,
        GoingOutAccompanyItemView::class.java
    )

    override fun bindItem(item: ShoppingCarItem, holder: ItemViewHolder, position: Int) {
        val shoppingCarItem = item as ShoppingCarItem
        val myGoingOutAccompanyItemView = holder.itemView as GoingOutAccompanyItemView
        myGoingOutAccompanyItemView.setItem(shoppingCarItem)
    }

    /** Shows a copy of [list]; null or empty clears the rows. */
    fun submitList(list: List<ShoppingCarItem>?) {
        // Because the list is copied, later changes to the caller's list do not reach the
        // adapter's items.
        setItems(list?.toMutableList())
    }

}
