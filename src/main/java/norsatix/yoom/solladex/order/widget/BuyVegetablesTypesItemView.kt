/*
 * A clickable text row for one grocery category. A click selects it, and the setSelected override
 * notifies the listener with the item and its position when the row turns selected. Clicking never
 * deselects, so clearing the previous choice is up to the caller through setSelected(false).
 */
package norsatix.yoom.solladex.order.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.k_2
import shop.cart.BuyVegetablesTypeItem
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.order.R

/**
 * <pre>
 *     desc   : 买菜类型项
 * </pre>
 */
class BuyVegetablesTypesItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TypedItemView<BuyVegetablesTypeItem>(context, attrs) {

    private var listener: OnTypeSelectListener? = null

    private val binding: k_2

    init {
        inflateWrapHeight(context, R.layout.item_view_user_buy_vegetables_types)
        // The layout root must exist and must itself be a TextView, or the cast on the next line
        // fails.
        val root = getChildAt(0) ?: throw NullPointerException("rootView")
        val tvName = root as TextView
        binding = k_2(tvName, tvName)
        // Only sets true, so clicking an already selected row does nothing, because setSelected
        // returns early on an unchanged state.
        setOnClickListener { isSelected = true }
    }

    override fun onItemChanged(oldItem: BuyVegetablesTypeItem?, newItem: BuyVegetablesTypeItem?) {
        (binding.b as TextView).text = (newItem as BuyVegetablesTypeItem?)?.name
    }

    fun setOnTypeSelectListener(listener: OnTypeSelectListener?) {
        this.listener = listener
    }

    /**
     * The listener is told about selecting (a deselected item is not a new choice), only on a real
     * change and only when itemData is a non-null BuyVegetablesTypeItem.
     */
    override fun setSelected(selected: Boolean) {
        // The state checked and stored is that of binding.b, not this view's.
        if ((binding.b as TextView).isSelected == selected) return
        (binding.b as TextView).isSelected = selected
        if (selected) listener?.let {
            val type = itemData as BuyVegetablesTypeItem? ?: return
            // The position comes from getPosition() at the moment of selection.
            it.onTypeSelected(type, getPosition())
        }
    }

    interface OnTypeSelectListener {
        fun onTypeSelected(type: BuyVegetablesTypeItem, position: Int)
    }
}
