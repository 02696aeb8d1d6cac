/*
 * Renders one order-state code as a RadioButton label, used as one entry in a list of selectable
 * states. init inflates a layout whose root is itself the RadioButton, stores it in a
 * UserOrderStateBinding and attaches a CheckedChangeHandler that is given this view. onItemChanged
 * sets the label from the state code, then asks onStateSelectListener whether that state should be
 * shown as checked.
 */
package norsatix.yoom.solladex.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RadioButton
import app.ui.files.CheckedChangeHandler
import app.layout.UserOrderStateBinding
import norsatix.yoom.solladex.common.R as CommonR
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.order.R

class UserOrderStateListItemView @JvmOverloads constructor(context: Context,
    attrs: AttributeSet? = null) : TypedItemView<Int>(context, attrs) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    val binding: UserOrderStateBinding

    interface OrderStateSelectListener{
        fun canSelectState(orderState: Int) : Boolean
        fun onStateChanged(state: Int, position: Int)
    }
    var onStateSelectListener: OrderStateSelectListener? = null

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Passing this as the parent attaches the inflated layout directly to this view, which
        // makes it child 0.
        LayoutInflater.from(context).inflate(R.layout.item_view_user_order_state_list, this)
        // The elvis throws if inflation added no child.
        val root = getChildAt(0) ?: throw NullPointerException("rootView")
        // The radio button is the whole layout
        val radioButton = root as RadioButton
        // The same RadioButton is passed for both holder arguments, so both fields refer to one
        // view.
        binding = UserOrderStateBinding(radioButton, radioButton)
        binding.radioButton.setOnCheckedChangeListener(CheckedChangeHandler(4, this))
    }

    override fun onItemChanged(old: Int?, new: Int?) {
        // For example, 2 gives the had_received text, 7 gives the unknown text, and an explicit -1
        // gives the same all-states text as null.
        val orderState = new as Int?
        // A missing state is shown as -1 (all states)
        binding.radioButton.text = when(orderState ?: -1){
            -1 -> context.getText(CommonR.string.text_order_state_all)
            0 -> context.getText(CommonR.string.text_order_state_wait_pay)
            1 -> context.getText(CommonR.string.text_order_state_wait_receive)
            2 -> context.getText(CommonR.string.text_order_state_had_received)
            3 -> context.getText(CommonR.string.text_order_state_completed)
            4 -> context.getText(CommonR.string.text_order_state_closed)
            else -> context.getText(CommonR.string.text_order_state_unknown)
        }
        // The button is checked only when a listener is set and canSelectState returns true for
        // itemData, so with no listener it stays unchecked. Setting isChecked fires the
        // CheckedChangeHandler whenever the state changes.
        val selectedState = itemData as Int?
        binding.radioButton.isChecked = selectedState != null && (onStateSelectListener?.canSelectState(selectedState)?:false)
    }
}
