/*
 * A single label showing the time type: 1 shows the today string and 2 the tomorrow string. The
 * type is set from the bound item or through selectToday and selectTomorrow, and the label is
 * redrawn only when the type actually changes.
 */
package norsatix.yoom.solladex.order.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.m_2
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.order.R
import viewbinding.BuyVegetablesTimeTypeBinding

/**
 * <pre>
 *     desc   : 买菜时间类型视图
 * </pre>
 */
class BuyVegetablesTimeTypeView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null
) : TypedItemView<Int>(context, attrs) {

    private val binding: BuyVegetablesTimeTypeBinding

    // 1: 今天，2: 明天
    var type = 2
        /**
         * The setter is private, and setting the same value skips the label refresh.
         */
        private set(value) {
            if (field == value) return
            field = value
            updateLabel()
        }

    init {
        inflateWrapHeight(context, R.layout.view_buy_vegetables_time_type)
        val root = getChildAt(0)
        val tvTypeName = m_2.K(root, R.id.tv_type_name) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(R.id.tv_type_name))
        binding = BuyVegetablesTimeTypeBinding(root as LinearLayout, tvTypeName)
        // The initial 2 is assigned without running the setter, and binding exists only from here
        // on, so the first label is drawn explicitly.
        updateLabel()
    }

    override fun onItemChanged(oldItem: Int?, newItem: Int?) {
        // A null item falls back to 2; any value other than 1 or 2 reaches updateLabel and throws
        // there.
        type = newItem as Int? ?: 2
    }

    fun selectToday() {
        type = 1
    }

    fun selectTomorrow() {
        type = 2
    }

    private fun updateLabel() {
        // Only 1 and 2 map to strings; every other value throws IllegalArgumentException.
        binding.tvTypeName.setText(when (type) {
                            1 -> R.string.text_buy_vegetables_time_type_today
                            2 -> R.string.text_buy_vegetables_time_type_tomorrow
                            else -> throw IllegalArgumentException("不支持的买菜时间类型: $type")
                        })
    }
}
