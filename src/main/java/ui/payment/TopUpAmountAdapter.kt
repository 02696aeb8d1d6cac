/*
 * Lists top-up amounts as selectable text cells, each labelled with the amount followed by a
 * money-unit string read once from the activity. A tap calls setChecked with the holder's current
 * layout position. setChecked records the single selected index, asks for a payload-1 rebind of
 * that row so bindWithPayloads updates its selected state, and passes the amount to
 * onAmountSelected. selectedPosition starts at -1, meaning nothing is selected.
 */
package ui.payment

import android.view.LayoutInflater
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BaseItemAdapter
import app.recycler.ItemViewHolder
import com.lorvitra.solladex.common.res.R
import norsatix.yoom.solladex.user.R as UserR

class TopUpAmountAdapter(
    activity: FragmentActivity,
    @JvmField val onAmountSelected: (Amount: Int) -> Unit
) : BaseItemAdapter<Int, ItemViewHolder>() {

    val unit = activity.getString(R.string.text_money_unit)
    @JvmField
    var selectedPosition = -1

    override fun createViewHolder(inflater: LayoutInflater, parent: RecyclerView, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(UserR.layout.item_view_user_top_up_money, parent, false)
        return ItemViewHolder(view)
    }

    override fun bindItem(amount: Int, holder: ItemViewHolder, position: Int) {
        (holder.itemView as TextView).apply {
            setText("$amount$unit")
            isSelected = position == selectedPosition
            // Reads layoutPosition at click time rather than the bound position, so the index
            // follows the row if it moved after binding.
            setOnClickListener { setChecked(holder.layoutPosition) }
        }
    }

    override fun bindWithPayloads(
        amount: Int,
        holder: ItemViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isNotEmpty() && payloads[0] == 1) {
            holder.itemView.isSelected = position == selectedPosition
        }
        super.bindWithPayloads(amount, holder, position, payloads)
    }

    private fun setChecked(position: Int) {
        val selected = position == selectedPosition
        if (!selected) {
            selectedPosition = position
            notifyItemChanged(position, 1)
            // If getItem returns null for that position, the callback is skipped, but the new
            // selectedPosition stays recorded.
            onAmountSelected(getItem(position) ?: return)
        }
    }
}
