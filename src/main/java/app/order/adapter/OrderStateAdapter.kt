/*
 * Lists a fixed set of six order-state codes as selectable rows and tracks which row is selected.
 * Rows get the inner StateSelectListener rather than the caller's listener, so every tap passes
 * through it. It forwards selection checks to the caller, records the new selectedIndex, informs
 * the caller and rebinds the row that lost the selection.
 */
package app.order.adapter

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BaseViewHolder
import app.recycler.base.BaseItemAdapter
import app.recycler.base.ItemViewHolder
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.order.widget.UserOrderStateListItemView

class OrderStateAdapter(initialState: Int, val onStateSelectListener: UserOrderStateListItemView.OrderStateSelectListener) :
    BaseItemAdapter() {

    val stateListener: StateSelectListener
    var selectedIndex = -1

    init {
        stateListener = StateSelectListener()
        val orderStates = listOf(-1, 0, 1, 2, 3, 4)
        // indexOf gives -1 when initialState is not in the list, so no row starts selected; for
        // example initialState 2 gives index 3.
        selectedIndex = orderStates.indexOf(initialState)
        setData(orderStates)
    }

    override fun bind(item: Any, holder: BaseViewHolder, position: Int) {
        // Going through Number keeps the cast working for any boxed numeric item.
        val state = (item as Number).toInt()
        val itemView = (holder as ItemViewHolder).itemView as UserOrderStateListItemView
        itemView.onStateSelectListener = stateListener
        TypedItemView.setItemAndNotify(itemView, state)
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: RecyclerView,
        viewType: Int
    ): BaseViewHolder {
        return ItemViewHolder.create(parent, UserOrderStateListItemView::class.java)
    }

    inner class StateSelectListener : UserOrderStateListItemView.OrderStateSelectListener {

        override fun canSelectState(state: Int): Boolean {
            return onStateSelectListener.canSelectState(state)
        }

        override fun onStateChanged(state: Int, position: Int) {
            val oldSelectedIndex = selectedIndex
            // The tapped row is stored as selectedIndex. A repeat of the current row returns
            // without notifying anyone.
            if (position == oldSelectedIndex) {
                return
            }
            selectedIndex = position
            onStateSelectListener.onStateChanged(state, position)
            // Refresh the previously selected entry if it is still in range
            if (oldSelectedIndex >= 0 && oldSelectedIndex < getDataSize()) {
                notifyTypedItemRebound(oldSelectedIndex)
            }
        }
    }
}
