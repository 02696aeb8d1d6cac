/*
 * Single-choice adapter for vegetable types that tracks the selection by both position and type
 * id. submitList restores the previous type by id, or falls back to the first row, and reports it
 * to the outer listener. Row taps go through the inner TypeSelectListener, which moves the
 * selection and redraws only the old and new rows with payload 1.
 */
package app.order.adapter

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BaseItemAdapter
import app.recycler.ItemViewHolder
import norsatix.yoom.solladex.order.widget.BuyVegetablesTypesItemView
import shop.cart.BuyVegetablesTypeItem

class BuyVegetablesTypesDelegate(
    private val mOnTypeSelectListener: BuyVegetablesTypesItemView.OnTypeSelectListener,
) : BaseItemAdapter<BuyVegetablesTypeItem, ItemViewHolder>() {

    /**
     * A row index into the current items; -1 means nothing is selected.
     */
    private var selectedPosition: Int = -1
    /**
     * Kept across submitList calls, so the same type stays selected when the list is replaced.
     */
    private var selectedTypeId: Int = -1
    /**
     * Every row view gets this inner listener rather than the outer one, so the selection is
     * updated before the outer listener hears of a tap.
     */
    private val typeSelectListener: TypeSelectListener = TypeSelectListener()

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: RecyclerView,
        viewType: Int,
    ): ItemViewHolder = ItemViewHolder.ViewHolderFactory.create(
        parent,
        BuyVegetablesTypesItemView::class.java
    )

    override fun bindItem(item: BuyVegetablesTypeItem, holder: ItemViewHolder, position: Int) {
        val vegetablesTypeItem = item as BuyVegetablesTypeItem
        val vegetablesTypesItemView = holder.itemView as BuyVegetablesTypesItemView
        vegetablesTypesItemView.setOnTypeSelectListener(typeSelectListener)
        vegetablesTypesItemView.setItem(vegetablesTypeItem)
        holder.itemView.isSelected = selectedPosition == position
    }

    override fun bindWithPayloads(
        item: BuyVegetablesTypeItem,
        holder: ItemViewHolder,
        position: Int,
        payloads: MutableList<Any>,
    ) {
        val vegetablesTypeItem = item as BuyVegetablesTypeItem
        if (payloads.isNotEmpty()) {
            val payload = payloads[0]
            if (payload == 1) {
                // Payload 1 only toggles the selected flag and leaves the rest of the view as it
                // was bound.
                holder.itemView.isSelected = position == selectedPosition
            }
        }
        super.bindWithPayloads(vegetablesTypeItem, holder, position, payloads)
    }

    fun submitList(list: MutableList<BuyVegetablesTypeItem>?) {
        var position = -1
        if (list != null && list.isNotEmpty()) {
            // Falls back to the first type when the previously selected one is gone
            position = 0
            // For example, with ids [4, 7] and selectedTypeId 7 the loop selects row 1; with
            // selectedTypeId 9 it stays at row 0.
            for (i in list.indices) {
                if ((list[i] as BuyVegetablesTypeItem).id == selectedTypeId) {
                    position = i
                    break
                }
            }
        }
        selectedPosition = position
        setItems(list)
        val count = itemCount
        // A null or empty list leaves selectedPosition at -1, so nothing is reported and
        // selectedTypeId keeps its old value.
        if (selectedPosition < 0 || selectedPosition >= count) return
        val listDataAdapterItem = getItem(selectedPosition) as BuyVegetablesTypeItem? ?: return
        selectedTypeId = listDataAdapterItem.id
        // The outer listener is told on every non-empty submit, even when the selected type has
        // not changed.
        mOnTypeSelectListener.onTypeSelected(listDataAdapterItem, selectedPosition)
    }

    /** Number of types shown. */
    fun dataCount(): Int = itemCount

    inner class TypeSelectListener : BuyVegetablesTypesItemView.OnTypeSelectListener {
        override fun onTypeSelected(item: BuyVegetablesTypeItem, position: Int) {
            // Tapping the row that is already selected does nothing, and the outer listener is not
            // told.
            if (position == selectedPosition) return
            val listDataAdapterItem = getItem(position) as BuyVegetablesTypeItem? ?: return
            val prevSelectedPosition = selectedPosition
            selectedPosition = position
            selectedTypeId = listDataAdapterItem.id
            // The old row is redrawn only if it still lies within the current items.
            if (prevSelectedPosition >= 0 && prevSelectedPosition < itemCount) {
                notifyItemChanged(prevSelectedPosition, 1)
            }
            notifyItemChanged(position, 1)
            mOnTypeSelectListener.onTypeSelected(listDataAdapterItem, position)
        }
    }


}
