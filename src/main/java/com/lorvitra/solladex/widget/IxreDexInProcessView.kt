/*
 * Item view for an OrderInfo in progress. init inflates order_item_in_process, looks up two
 * TextViews under the first child and builds a binding from them; construction fails if either
 * view is missing. onItemChanged styles one bound view by the new item's order type, sets the
 * other to the joined product names and requests focus for it.
 */
package com.lorvitra.solladex.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.m_2
import androidx.viewpager2.widget.d_2
import app.data.OrderInfo
import com.lorvitra.solladex.R
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.order.widget.RiderHomeGrabOrderItemView

class IxreDexInProcessView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TypedItemView<OrderInfo>(context, attrs) {
    val binding: d_2
    init {
        inflateWrapHeight(context, R.layout.order_item_in_process)
        // The inflated layout must be this view's first child, and the binding needs it to be a
        // LinearLayout.
        val root = getChildAt(0)
        // bind the two text views of the inflated layout, failing on a missing one
        binding = run {
            // missingId follows the lookup in progress, so the exception names the first view that
            // was not found; the second lookup runs only after the first succeeds.
            var missingId = 2131297437
            val tvProducts = m_2.K(root, 2131297437) as TextView?
            if (tvProducts != null) {
                missingId = 2131297470
                val tvTag = m_2.K(root, 2131297470) as TextView?
                if (tvTag != null) {
                    return@run d_2(root as LinearLayout, tvProducts, tvTag)
                }
            }
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
        }
    }

    /**
     * A null newItem clears the text and passes a null order type to the styler.
     */
    override fun onItemChanged(oldItem: OrderInfo?, newItem: OrderInfo?) {
        RiderHomeGrabOrderItemView.TagStyler.applyTagStyle(
            binding.c as TextView,
            newItem?.orderType()
        )
        (binding.b as TextView).text = newItem?.joinProductNames()
        (binding.b as TextView).requestFocus()
    }
}
