/*
 * Shows merged orders as rider grab rows in a RecyclerView with a single view type. A full bind
 * casts the item to MergeOrderItem, gives the row the adapter-wide grab listener, then passes it
 * the item. A partial bind refreshes only the row's distance when the first payload is 1, then
 * always defers to the base adapter.
 */
package app.order.adapter

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BaseViewHolder
import app.recycler.base.BaseItemAdapter
import app.recycler.base.ItemViewHolder
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.order.widget.RiderHomeGrabMergeOrderItemView
import shop.cart.MergeOrderItem

class GrabMergeOrderAdapter(val onGrabOrderListener: RiderHomeGrabMergeOrderItemView.OnGrabOrderListener) :
    BaseItemAdapter() {
    override fun bind(item: Any, holder: BaseViewHolder, position: Int) {
        val orderItem = item as MergeOrderItem
        val itemView = (holder as ItemViewHolder).itemView as RiderHomeGrabMergeOrderItemView

        itemView.onGrabOrderListener = onGrabOrderListener
        TypedItemView.setItemAndNotify(itemView, orderItem)
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: RecyclerView,
        viewType: Int
    ): BaseViewHolder {
        // inflater and viewType are ignored, so every holder wraps the same row view class.
        return ItemViewHolder.create(parent, RiderHomeGrabMergeOrderItemView::class.java)
    }

    override fun bindWithPayloads(
        item: Any,
        holder: BaseViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        val orderItem = item as MergeOrderItem
        val viewHolder = holder as ItemViewHolder
        if (payloads.isNotEmpty()) {
            val payload = payloads[0]
            // Kotlin compares the boxed payload with equals, so only an Int 1 matches; a Long 1,
            // or a 1 that is not first in the list, is skipped.
            if (payload == 1) {
                val itemView = viewHolder.itemView as RiderHomeGrabMergeOrderItemView
                itemView.updateDistance()
            }
        }
        super.bindWithPayloads(orderItem, viewHolder, position, payloads)
    }
}
