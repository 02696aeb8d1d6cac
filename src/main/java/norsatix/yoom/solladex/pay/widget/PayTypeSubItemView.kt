/*
 * Displays the name of one child payment method in the nested list and keeps its selected look in
 * the text view's selected flag. The parent adapter creates it through a view holder factory, sets
 * its item with TypedItemView.setItemAndNotify and drives setSelected. Unlike the parent row, it
 * has no listener or veto and applies every call directly.
 */
package norsatix.yoom.solladex.pay.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.k_2
import androidx.appcompat.widget.m_2
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.pay.R
import app.pay2.PaymentMethod

/**
 * 支付类型子项
 * 选择支付类型子项
 */
class PayTypeSubItemView : TypedItemView<Any> {

    private val binding: k_2

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 4) {
        inflateWrapHeight(context, R.layout.item_view_pay_type_sub_list)
        val rootView = getChildAt(0)
        val boxCardNameId = R.id.box_card_name
        // If the lookup returns null, construction fails with an exception that names the
        // box_card_name resource.
        val boxCardName = m_2.K(rootView, boxCardNameId) as TextView?
        if (boxCardName == null) {
            throw NullPointerException(
                "Missing required view with ID: " + rootView.resources.getResourceName(boxCardNameId)
            )
        }
        binding = k_2(rootView as LinearLayout, boxCardName)
    }

    override fun onItemChanged(oldItem: Any?, newItem: Any?) {
        oldItem as PaymentMethod?
        newItem as PaymentMethod?
        (binding.b as TextView).text = newItem?.name
    }

    override fun isSelected(): Boolean {
        return (binding.b as TextView).isSelected
    }

    override fun setSelected(selected: Boolean) {
        (binding.b as TextView).isSelected = selected
    }

}
