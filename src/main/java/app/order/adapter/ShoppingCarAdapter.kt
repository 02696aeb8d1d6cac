/*
 * Shows shopping-cart items as rows with one view type and keeps selection and removals in step
 * with a listener. Full binds give each row the listener and its item; payload 1 refreshes only
 * the checkbox and payload 2 only the count. removeByIds and setAllSelected change the backing
 * list or its items in place, post the matching change notices and report each changed item to the
 * listener.
 */
package app.order.adapter

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BaseViewHolder
import app.recycler.base.BaseItemAdapter
import app.recycler.base.ItemViewHolder
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.order.widget.ShoppingCarListItemView
import shop.cart.ShoppingCarItem

class ShoppingCarAdapter(val onShoppingCarListener: ShoppingCarListItemView.ShoppingCarListener) :
    BaseItemAdapter() {
    companion object {
        @JvmStatic
        fun removeByIds(adapter: ShoppingCarAdapter, ids: List<Number>) {
            val cars = adapter.getData() as MutableList<ShoppingCarItem>? ?: return
            for (obj in ids) {
                val id = obj.toInt()
                val size = cars.size
                for (i in 0 until size) {
                    val item = cars[i]
                    if (item.productId == id) {
                        // found
                        cars.removeAt(i)
                        adapter.observable.notifyItemRangeRemoved(i, 1)
                        adapter.onShoppingCarListener.onItemUpdate(item, false, true)
                        break
                    }
                }
            }
        }
    }

    override fun bind(item: Any, holder: BaseViewHolder, position: Int) {
        val orderItem = item as ShoppingCarItem
        val itemView = (holder as ItemViewHolder).itemView as ShoppingCarListItemView
        itemView.onShoppingCarListener = onShoppingCarListener
        TypedItemView.setItemAndNotify(itemView, orderItem)
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: RecyclerView,
        viewType: Int
    ): BaseViewHolder {
        return ItemViewHolder.create(parent, ShoppingCarListItemView::class.java)
    }

    override fun bindWithPayloads(
        item: Any,
        holder: BaseViewHolder,
        position: Int,
        payloads: List<Any>
    ) {
        val orderItem = item as ShoppingCarItem
        val viewHolder = holder as ItemViewHolder
        if (payloads.isNotEmpty()) {
            val payload = payloads[0]
            if (payload == 1) {
                val itemView = viewHolder.itemView as ShoppingCarListItemView
                itemView.updateCheckbox()
            } else if (payload == 2) {
                val itemView = viewHolder.itemView as ShoppingCarListItemView
                itemView.updateCount()
            }
        }
        super.bindWithPayloads(orderItem, viewHolder, position, payloads)
    }

    fun setAllSelected(selected: Boolean, notifyListener: Boolean) {
        val cars = getData() as List<ShoppingCarItem>? ?: return
        val size = cars.size
        for (i in 0 until size) {
            val car = cars[i]
            // Items already in the wanted state are left alone, so the listener hears only about
            // real changes, each with the caller's notifyListener flag.
            if (car.selected != selected) {
                car.selected = selected
                notifyItemRangeRebound(i, 1)
                onShoppingCarListener.onItemUpdate(car, selected, notifyListener)
            }
        }
    }
}
