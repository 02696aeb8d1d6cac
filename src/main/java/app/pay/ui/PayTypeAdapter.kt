/*
 * Shows payment methods as rows in a RecyclerView and tracks one selected row. Every bound row
 * reports taps to an inner relay, which forwards them to the supplied listener and moves the
 * selection only when that listener accepts. Moving the selection sends a selection payload to the
 * old and new rows, so only their selected state is rebound. Closing the adapter closes each
 * payment method it holds.
 */
package app.pay.ui

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.pay2.PaymentMethod
import app.recycler.BaseItemAdapter
import app.recycler.ItemViewHolder
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.pay.widget.PayTypeItemView
import java.io.Closeable

class PayTypeAdapter(
    private val mOnPayTypeSelectListener: PayTypeItemView.OnPayTypeSelectListener
) : BaseItemAdapter<PaymentMethod, ItemViewHolder>(),
    Closeable {

    private val selectListenerRelay = PayTypeSelectRelay()

    /**
     * Position of the selected row, or -1 when none is selected; bindItem and the payload path
     * both compare it with the row's position.
     */
    private var selectedIndex: Int = -1

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: RecyclerView,
        viewType: Int
    ): ItemViewHolder =
        ItemViewHolder.ViewHolderFactory.create(parent, PayTypeItemView::class.java)

    override fun bindItem(item: PaymentMethod, holder: ItemViewHolder, position: Int) {
        val itemView = holder.itemView as PayTypeItemView
        itemView.setOnPayTypeSelectListener(selectListenerRelay)
        TypedItemView.setItemAndNotify(itemView, item)

        // Selection is set on every full bind, so a recycled view never keeps the previous row's
        // state.
        itemView.isSelected = (position == selectedIndex)
    }

    override fun bindWithPayloads(
        item: PaymentMethod,
        holder: ItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isNotEmpty()) {
            // Only the first payload is inspected, and every payload list still reaches the base
            // class below.
            when (val payload = payloads[0]) {
                is PaymentMethod.Range -> {
                    val itemView = holder.itemView as PayTypeItemView
                    itemView.subListAdapter?.run {
                        val subListCnt = itemCount
                        if (subListCnt > 0) {
                            // Refreshes the leading part of the nested list, capped at its size:
                            // with 5 sub-items and start 3, rows 0 to 2 change; start 0 refreshes
                            // nothing.
                            val end = minOf(subListCnt, payload.start)
                            if (end - 0 > 0) {
                                notifyItemRangeChanged(0, end - 0)
                            }
                        }
                    }
                }
                PAYLOAD_SELECTED -> {
                    holder.itemView.isSelected = (position == selectedIndex)
                }
            }
        }
        super.bindWithPayloads(item, holder, position, payloads)
    }

    fun setSelectedIndex(index: Int) {
        // Reselecting the current row returns early, so no payload is sent.
        if (index == selectedIndex) {
            return
        }
        val oldSelectedIndex = selectedIndex
        selectedIndex = index

        // 仅刷新变更的两个位置的视图
        if (oldSelectedIndex in 0..<itemCount) {
            notifyItemChanged(oldSelectedIndex, PAYLOAD_SELECTED)
        }
        notifyItemChanged(index, PAYLOAD_SELECTED)
    }

    override fun close() {
        getItems()?.forEach { item ->
            item.close()
        }
    }

    companion object {
        private const val PAYLOAD_SELECTED = 0x1
    }

    private inner class PayTypeSelectRelay : PayTypeItemView.OnPayTypeSelectListener {
        override fun onPayTypeSelected(payType: PaymentMethod, index: Int): Boolean {
            // The outer listener's answer is returned unchanged; selection moves only when it is
            // true. A row reported while it is being bound has no position yet (NO_POSITION) and
            // already shows the selection, so nothing moves then.
            return mOnPayTypeSelectListener.onPayTypeSelected(payType, index).also {
                if (it && index >= 0) {
                    setSelectedIndex(index)
                }
            }
        }

        override fun isSelectionBlocked(): Boolean = this@PayTypeAdapter.mOnPayTypeSelectListener.isSelectionBlocked()
    }

}
