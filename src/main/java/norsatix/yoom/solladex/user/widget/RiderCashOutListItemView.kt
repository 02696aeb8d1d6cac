package norsatix.yoom.solladex.user.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.user.R
import cashout.CashOutItem

/**
 * List item view for a CashOutItem.
 */
class RiderCashOutListItemView : TypedItemView<CashOutItem> {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateWrapHeight(context, R.layout.item_view_rider_cash_out_list)
        // Throws if inflating the layout added no child.
        val childAt = getChildAt(0) ?: throw NullPointerException("rootView")
        // The layout root must be a LinearLayout, or this cast throws.
        val layout = childAt as LinearLayout
    }

    override fun onItemChanged(oldItem: CashOutItem?, newItem: CashOutItem?) {
        val oldCashOutItem = oldItem as CashOutItem?
        val newCashOutItem = newItem as CashOutItem?

    }
}
