/*
 * Adapter for BuyVegetablesItem rows drawn as HouseKeepingListItemView, each wired to the
 * count-change listener given at construction. setState sends a change notification with a
 * payload. When the first payload is 1, the bind refreshes only the row's count before the call
 * passes on to the base implementation.
 */
package app.order.adapter

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BaseItemAdapter
import app.recycler.ItemViewHolder
import norsatix.yoom.solladex.order.widget.HouseKeepingListItemView
import shop.cart.BuyVegetablesItem

class HouseKeepingDelegate(
    private val mOnHouseKeepingListener: HouseKeepingListItemView.OnCountChangeListener,
) : BaseItemAdapter<BuyVegetablesItem, ItemViewHolder>() {

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: RecyclerView,
        viewType: Int,
    ): ItemViewHolder = ItemViewHolder.ViewHolderFactory.create(
        parent,
        HouseKeepingListItemView::class.java
    )

    override fun bindItem(item: BuyVegetablesItem, holder: ItemViewHolder, position: Int) {
        val vegetablesItem = item as BuyVegetablesItem
        val vegetablesListItemView = holder.itemView as HouseKeepingListItemView
        // The listener is reattached on every bind, because recycled views may last have been
        // bound to another row.
        vegetablesListItemView.setOnHouseKeepingListener(mOnHouseKeepingListener)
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
            // Only the first payload counts, so a row notified twice before redraw, for example
            // [1, 1], refreshes its count once here.
            val payload = payloads[0]
            if (payload == 1) {
                (holder.itemView as HouseKeepingListItemView).updateCount()
            }
        }
        // The base implementation is called whatever the payload was.
        super.bindWithPayloads(vegetablesItem, holder, position, payloads)
    }

    /** Rebinds the row at [position] with payload [state]; 1 refreshes only its count. */
    fun setState(position: Int, state: Int) {
        notifyItemChanged(position, state)
    }

}
