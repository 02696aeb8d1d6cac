/*
 * Binds OrderInfo entries to order-history rows in a RecyclerView with one view type. A full bind
 * sets the adapter's action listener and then rebinds the whole item through setItemAndNotify. A
 * partial bind with first payload 1 does the same rebind without the listener assignment and then
 * adds the base payload handling.
 */
package app.order.adapter

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.data.OrderInfo
import app.recycler.BaseViewHolder
import app.recycler.base.BaseItemAdapter
import app.recycler.base.ItemViewHolder
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.order.widget.RiderOrderHistoryItemView

class OrderHistoryAdapter(val onOrderActionListener: RiderOrderHistoryItemView.OrderActionListener) :
    BaseItemAdapter() {
    override fun bind(item: Any, holder: BaseViewHolder, position: Int) {
        val orderItem = item as OrderInfo
        val itemView = (holder as ItemViewHolder).itemView as RiderOrderHistoryItemView
        // Every reused row is reassigned the same adapter-wide listener, so no row keeps a
        // listener from an earlier use.
        itemView.onOrderActionListener = onOrderActionListener
        TypedItemView.setItemAndNotify(itemView, orderItem)
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: RecyclerView,
        viewType: Int
    ): BaseViewHolder {
        // The row view class is fixed; inflater and viewType go unused.
        return ItemViewHolder.create(parent, RiderOrderHistoryItemView::class.java)
    }

    override fun bindWithPayloads(
        item: Any,
        holder: BaseViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        val orderItem = item as OrderInfo
        val viewHolder = holder as ItemViewHolder
        if (payloads.isNotEmpty()) {
            val payload = payloads[0]
            // Only the first payload is checked, and payload 1 refreshes the order state from this
            // item (a replaced row brings a new item). super always runs with the full payload list.
            if (payload == 1) {
                val itemView = viewHolder.itemView as RiderOrderHistoryItemView
                TypedItemView.setItemAndNotify(itemView, orderItem)
            }
        }
        super.bindWithPayloads(orderItem, viewHolder, position, payloads)
    }
}
