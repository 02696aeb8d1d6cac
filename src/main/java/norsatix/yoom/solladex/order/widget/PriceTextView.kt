/*
 * A single-line text view that, when originPrice is on, draws a horizontal line across its padded
 * width at the vertical middle in the current text color after the normal text, striking through a
 * former price. The flag comes from the XML attribute or the property setter, which redraws only
 * on change.
 */
package norsatix.yoom.solladex.order.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import norsatix.yoom.solladex.order.R

class PriceTextView : AppCompatTextView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        context.obtainStyledAttributes(attrs, R.styleable.PriceTextView).let {
            // Read once at construction; defaults to false.
            originPrice = it.getBoolean(R.styleable.PriceTextView_originPrice, false)
            it.recycle()
        }
        setSingleLine(true)
        linePaint.isAntiAlias = true
        linePaint.style = Paint.Style.FILL_AND_STROKE
        linePaint.strokeWidth = 1F
    }

    /**
     * Whether the price is drawn struck through.
     */
    var originPrice: Boolean = false
        set(originPrice) {
            if (field == originPrice) return
            field = originPrice
            invalidate()
        }
    private val linePaint = Paint()

    override fun draw(canvas: Canvas?) {
        super.draw(canvas)
        if (!originPrice) {
            return
        }
        canvas ?: return
        // Empty text gets no line.
        if (!text.isNullOrEmpty()) {
            val w: Int = measuredWidth
            val h: Int = measuredHeight
            // With a height of 40, top padding 4 and bottom padding 8, y = 4 + 28 / 2 = 18. The
            // line spans the padded width, not the text width.
            val y =
                paddingTop + 1f * (h - paddingTop - paddingBottom) / 2
            linePaint.color = currentTextColor
            canvas.drawLine(
                paddingLeft.toFloat(),
                y,
                w.toFloat() - paddingRight,
                y,
                linePaint
            )
        }
    }
}
