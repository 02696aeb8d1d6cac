/*
 * Item view that inflates a layout whose root holds a TextCircleImageView and paints it with the
 * colors and text of the current OrderType. The constructor must find that child or fail at once;
 * after that, onItemChanged only writes to it.
 */
package norsatix.yoom.solladex.user.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.k_2
import androidx.appcompat.widget.m_2
import com.calsano.views.AspectFrameLayout
import com.calsano.views.TextCircleImageView
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.user.R
import app.data.OrderType
import androidx.core.content.ContextCompat

class CanReceiveOrderTypesItemView : TypedItemView<OrderType> {
    private val binding: k_2

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateMatchParent(context, R.layout.item_view_can_receive_order_types)
        val childAt = getChildAt(0)
        val tvContent = R.id.tv_content
        // A missing tv_content throws with the resource name of the ID, so a layout that lacks it
        // fails on the first construction.
        val view = m_2.K(childAt, tvContent) as TextCircleImageView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + childAt.resources.getResourceName(tvContent)
            )
        binding = k_2(childAt as AspectFrameLayout, view)
    }

    override fun onItemChanged(oldItem: OrderType?, newItem: OrderType?) {
        val oldOrderType = oldItem as OrderType?
        val newOrderType = newItem as OrderType?
        if(newOrderType != null){
            (binding.b as TextCircleImageView).setBackgroundColor(ContextCompat.getColor(context, newOrderType.bgColorRes))
            (binding.b as TextCircleImageView).textColor = ContextCompat.getColor(context, newOrderType.textColorRes)
            (binding.b as TextCircleImageView).text = newOrderType.getText(context)
        }
    }
}
