/*
 * Adapter for BuyVegetablesItem rows, each drawn as a BuyVegetablesListItemView. A full bind
 * attaches the shared listener and sets the item. A bind with a payload refreshes only the row's
 * count (payload 1) or its prices (payload 2), and setState and setItemState trigger that through
 * RecyclerView change notifications.
 */
package app.order.adapter

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BaseItemAdapter
import app.recycler.ItemViewHolder
import norsatix.yoom.solladex.order.widget.BuyVegetablesListItemView
import shop.cart.BuyVegetablesItem

class BuyVegetablesListDelegate(
    private val mOnBuyVegetablesListener: BuyVegetablesListItemView.OnVegetablesListener,
) : BaseItemAdapter<BuyVegetablesItem, ItemViewHolder>() {

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: RecyclerView,
        viewType: Int,
    ): ItemViewHolder = ItemViewHolder.ViewHolderFactory.create(
        parent,
        BuyVegetablesListItemView::class.java
    )

    override fun bindItem(item: BuyVegetablesItem, holder: ItemViewHolder, position: Int) {
        val vegetablesItem = item as BuyVegetablesItem
        val vegetablesListItemView = holder.itemView as BuyVegetablesListItemView
        // The one listener from the constructor is reattached on every bind, because recycled
        // views may last have shown another row.
        vegetablesListItemView.setOnBuyVegetablesListener(mOnBuyVegetablesListener)
        vegetablesListItemView.setItem(vegetablesItem)
    }

    override fun bindWithPayloads(
        item: BuyVegetablesItem,
        holder: ItemViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        val vegetablesItem = item as BuyVegetablesItem
        if (payloads.isNotEmpty()) {
            // Only the first payload is read, so if [1, 2] were merged for one row, only the count
            // refresh runs.
            val payload = payloads[0]
            if (payload == 1) {
                (holder.itemView as BuyVegetablesListItemView).updateCount()
            } else if (payload == 2) {
                (holder.itemView as BuyVegetablesListItemView).updatePrices()
            }
        }
        // The base implementation is called in every case, whether or not a payload matched.
        super.bindWithPayloads(vegetablesItem, holder, position, payloads)
    }

    /** Rebinds the first [count] rows with payload [state]: 1 refreshes counts, 2 prices. */
    fun setState(state: Int, count: Int) {
        notifyItemRangeChanged(0, count, state)
    }

    /** Rebinds the row at [position] with payload [state]. */
    fun setItemState(position: Int, state: Int) {
        notifyItemChanged(position, state)
    }

}
