/*
 * Builds a check box label whose agreement name is an orange tappable span, and swaps the default
 * check mark for a left compound drawable. A tap on the span only raises agreeClicked. The next
 * performClick sees the flag, clears it and skips the toggle. So for each tap, the span's onClick
 * must run before performClick.
 */
package norsatix.yoom.solladex.user.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import com.lorvitra.solladex.common.res.R
import norsatix.yoom.solladex.user.R as UserR
import androidx.core.content.ContextCompat

class BindCardAgreeView : AppCompatCheckBox {
    private val linkColor = ContextCompat.getColor(context, R.color.orange)
    /**
     * Set by AgreeSpan.onClick and cleared by the next performClick call.
     */
    private var agreeClicked = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val agreeValue = context.getString(UserR.string.text_user_bind_card_agree_value)
        val value = context.getString(UserR.string.text_user_bind_card_agree_format, agreeValue)
        val spanString = SpannableStringBuilder(value)
        // The span also covers the character before and after the agreement name
        val start = value.indexOf(agreeValue) - 1
        spanString.setSpan(AgreeSpan(), start, start + agreeValue.length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        this.text = spanString
        this.movementMethod = LinkMovementMethod.getInstance()

        this.buttonDrawable = null
        this.setCompoundDrawablesWithIntrinsicBounds(com.lorvitra.solladex.common.res.R.drawable.ic_circle_check_orange, 0, 0, 0)
    }

    // A click on the agreement link must not toggle the check box
    override fun performClick(): Boolean {
        if (agreeClicked) {
            agreeClicked = false
            return false
        }
        return super.performClick()
    }

    private inner class AgreeSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            agreeClicked = true
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = linkColor
        }
    }
}
