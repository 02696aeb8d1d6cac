package norsatix.yoom.solladex.user.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.preference.a_2
import com.lorvitra.solladex.common.res.R
import norsatix.yoom.solladex.user.R as UserR
import app.data.WebViewArgs
import androidx.core.content.ContextCompat
import router.RouteParamsWrapper

class PrivacyTextView : AppCompatTextView {
    private val linkColor = ContextCompat.getColor(context, R.color.orange)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val copyright = context.getString(UserR.string.text_simple_value_copyright)
        val pp = context.getString(UserR.string.text_simple_value_privacy_protection)
        val value = context.getString(UserR.string.text_register_copyright_and_privacy_protection, copyright, pp)
        val spanString = SpannableStringBuilder(value)

        // Each span also covers the character before and after the linked name
        var start: Int
        // The format string must contain each name with a character on either side. A missing name
        // makes indexOf return -1, and the span start falls outside the text.
        start = value.indexOf(copyright) - 1
        spanString.setSpan(PrivacySpan(1), start, start + copyright.length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // indexOf returns the first match, so this span lands on the first place the privacy name
        // appears in the formatted text.
        start = value.indexOf(pp) - 1
        spanString.setSpan(PrivacySpan(2), start, start + pp.length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        this.text = spanString
        this.movementMethod = LinkMovementMethod.getInstance()
    }

    private inner class PrivacySpan(type: Int) : ClickableSpan() {
        override fun onClick(widget: View) {
            val name = context.getString(UserR.string.text_simple_value_privacy_protection)
            val url = "https://www.app.example/privacy.html"
            val args = WebViewArgs(name, url)
            a_2.m("/RouteUser/web/view/activity", RouteParamsWrapper(args))
        }

        /**
         * Only the color is set, so unlike the default ClickableSpan drawing, the link is shown
         * without an underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = linkColor
        }
    }
}
