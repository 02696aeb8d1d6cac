/*
 * Binds OrderInfo entries to the user's order rows in a RecyclerView with one view type. A full
 * bind sets the action listener and the order; a partial bind with first payload 1 refreshes only
 * the shown order state. updateOrderStatus replaces one order with a status-changed copy and asks
 * for that row to be rebound.
 */
package app.order.adapter

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.data.OrderInfo
import app.recycler.BaseViewHolder
import app.recycler.base.BaseItemAdapter
import app.recycler.base.ItemViewHolder
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.order.widget.UserOrdersListItemView

class UserOrdersAdapter(val onOrderActionListener: UserOrdersListItemView.OrderActionListener) :
    BaseItemAdapter() {

    override fun bind(item: Any, holder: BaseViewHolder, position: Int) {
        val orderItem = item as OrderInfo
        val itemView = (holder as ItemViewHolder).itemView as UserOrdersListItemView
        itemView.onOrderActionListener = onOrderActionListener
        TypedItemView.setItemAndNotify(itemView, orderItem)
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: RecyclerView,
        viewType: Int
    ): BaseViewHolder {
        return ItemViewHolder.create(parent, UserOrdersListItemView::class.java)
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
            if (payload == 1) {
                val itemView = viewHolder.itemView as UserOrdersListItemView
                itemView.updateOrderState()
            }
        }
        super.bindWithPayloads(orderItem, viewHolder, position, payloads)
    }

    fun updateOrderStatus(orderId: Int, status: Int) {
        val orders = getData() as MutableList<OrderInfo>? ?: return
        val size = orders.size
        for (i in 0 until size) {
            val order = orders[i]
            if (order.id == orderId) {
                // An unchanged status returns without notifying; an unknown orderId or null data
                // changes nothing, and only the first order with that id is considered.
                if (order.status == status) {
                    return
                }
                // A new OrderInfo with only status changed replaces the old one in the list, so
                // any holder of the old object still sees the old status.
                val newOrder = order.copy(status = status)
                orders[i] = newOrder
                notifyItemRangeRebound(i, 1)
                return
            }
        }
    }
}
