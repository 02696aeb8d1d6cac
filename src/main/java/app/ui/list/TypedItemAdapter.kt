/*
 * Drives a RecyclerView list in which every row has the same widget type, chosen once by itemType
 * at construction. createItemView picks the widget class from itemType, and bindItem casts each
 * item to the matching data class. Creation and binding must use the same itemType, because
 * bindItem also casts holder.itemView to the widget class made for that value. Holders come from
 * ItemViewHolder.ViewHolderFactory, and data reaches each widget through
 * TypedItemView.setItemAndNotify.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.data.OrderProductItem
import app.data.OrderType
import db.MessageItem
import app.recycler.BaseItemAdapter
import app.recycler.ItemViewHolder
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.message.widget.MessageListItemView
import norsatix.yoom.solladex.order.widget.RiderHomeOrderInProcessingSubItemView
import norsatix.yoom.solladex.user.widget.CanReceiveOrderTypesItemView

// itemType 0: message items, 1: in-processing sub-orders, otherwise receivable order types
class TypedItemAdapter(
    private val itemType: Int
) : BaseItemAdapter<Any, ItemViewHolder>() {
    /**
     * Every holder gets the widget class tied to itemType, so this adapter shows only one kind of
     * row.
     */
    fun createItemView(inflater: LayoutInflater, parent: ViewGroup): ItemViewHolder {
        return when (itemType) {
            0 -> {
                ItemViewHolder.ViewHolderFactory.create(parent, MessageListItemView::class.java)
            }
            1 -> {
                ItemViewHolder.ViewHolderFactory.create(parent, RiderHomeOrderInProcessingSubItemView::class.java)
            }
            else -> {
                ItemViewHolder.ViewHolderFactory.create(parent, CanReceiveOrderTypesItemView::class.java)
            }
        }
    }

    /**
     * Delegates regardless of viewType, so the row widget depends only on itemType.
     */
    override fun createViewHolder(inflater: LayoutInflater, parent: RecyclerView, viewType: Int): ItemViewHolder =
        createItemView(inflater, parent)

    /**
     * Each item must match itemType: MessageItem for 0, OrderProductItem for 1, OrderType
     * otherwise. A mismatch throws ClassCastException.
     */
    override fun bindItem(item: Any, holder: ItemViewHolder, position: Int) {
        when (itemType) {
            0 -> {
                val messageItem = item as MessageItem
                TypedItemView.setItemAndNotify(holder.itemView as MessageListItemView, messageItem)
            }
            1 -> {
                val orderItem = item as OrderProductItem
                TypedItemView.setItemAndNotify(holder.itemView as RiderHomeOrderInProcessingSubItemView, orderItem)
            }
            else -> {
                val orderType = item as OrderType
                TypedItemView.setItemAndNotify(holder.itemView as CanReceiveOrderTypesItemView, orderType)
            }
        }
    }
}
