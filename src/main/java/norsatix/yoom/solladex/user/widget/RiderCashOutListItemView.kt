/*
 * List item view for one cash-out record. The constructor inflates the row and caches its two text
 * views. onItemChanged then fills them from the bound CashOutItem, or clears them when the item is
 * null.
 */
package norsatix.yoom.solladex.user.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.user.R
import cashout.CashOutItem

class RiderCashOutListItemView : TypedItemView<CashOutItem> {

    private lateinit var contentText: TextView
    private lateinit var messageText: TextView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateWrapHeight(context, R.layout.item_view_rider_cash_out_list)
        // An empty inflated layout throws here, and a root other than LinearLayout fails the cast
        // on the next line. Both text views must be set before onItemChanged runs.
        val childAt = getChildAt(0) ?: throw NullPointerException("rootView")
        val layout = childAt as LinearLayout
        contentText = layout.findViewById(R.id.tv_content)
        messageText = layout.findViewById(R.id.tv_message)
    }

    /**
     * Shows the amount with the account type (1 WeChat, otherwise Alipay), and the time with the
     * state (0 still being processed).
     */
    override fun onItemChanged(oldItem: CashOutItem?, newItem: CashOutItem?) {
        // Clearing both texts keeps a reused row from showing the previous record.
        if (newItem == null) {
            contentText.text = null
            messageText.text = null
            return
        }
        contentText.text = resources.getString(
            R.string.text_rider_cash_out_list_amount,
            resources.getString(if (newItem.type == 1) R.string.text_rider_cash_out_type_wx else R.string.text_rider_cash_out_type_zfb),
            newItem.amount
        )
        messageText.text = resources.getString(
            R.string.text_rider_cash_out_list_state,
            newItem.createTime ?: "",
            resources.getString(if (newItem.status == 0) R.string.text_rider_cash_out_state_processing else R.string.text_rider_cash_out_state_done)
        )
    }
}
