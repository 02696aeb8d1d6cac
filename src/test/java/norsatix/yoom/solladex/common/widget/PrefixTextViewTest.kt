/*
 * Builds a PrefixTextView from an attribute set that carries the prefix, suffix, prefix padding
 * and prefix colour, then measures and lays it out at most 400 pixels wide. It then reads the
 * view's first three children to check their texts, the prefix colour and their left-to-right
 * order.
 */
package norsatix.yoom.solladex.common.widget

import android.view.View
import android.widget.TextView
import com.lorvitra.solladex.AppProcess
import norsatix.yoom.solladex.common.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A price field: the prefix, the value and the suffix sit in one row, in that order. */
@RunWith(RobolectricTestRunner::class)
class PrefixTextViewTest : AppProcess() {

    @Test
    fun prefixAndSuffixFrameTheValue() {
        // Robolectric parses these raw strings as the view's attributes: 6px as a dimension and
        // #FFF44336 as an opaque ARGB colour.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.prefixText, "¥")
            .addAttribute(R.attr.suffixText, "元")
            .addAttribute(R.attr.prefixPadding, "6px")
            .addAttribute(R.attr.prefixTextColor, "#FFF44336")
            .build()
        val price = PrefixTextView(RuntimeEnvironment.getApplication(), attrs)
        price.setText("12.50")
        // AT_MOST width and UNSPECIFIED height let the view take its natural size, and layout has
        // to follow measure before the children's left and right edges are set.
        price.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        price.layout(0, 0, price.measuredWidth, price.measuredHeight)

        val prefix = price.getChildAt(0) as TextView
        val value = price.getChildAt(1) as TextView
        val suffix = price.getChildAt(2) as TextView
        assertEquals("¥", prefix.text.toString())
        assertEquals("12.50", price.getText().toString())
        assertEquals("元", suffix.text.toString())
        assertEquals(0xFFF44336.toInt(), prefix.currentTextColor)
        // Left to right with the prefix padding before the value.
        assert(prefix.right <= value.left && value.right <= suffix.left)
    }
}
