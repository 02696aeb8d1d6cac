/*
 * Draws one line of text centered inside the padding of an AnimatedRectImageView, but only while
 * no drawable is set. The getters and setters work on a private TextPaint and redraw only when a
 * value changes.
 */
package com.calsano.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.util.TypedValue

class TextAnimatedRectImageView(context: Context): AnimatedRectImageView(context, null, 0) {

    private var text: CharSequence? = null
    private val textPaint = TextPaint()

    init {
        // 14sp is converted to pixels and rounded to the nearest whole pixel; at a scale of 2.625,
        // 36.75 + 0.5 truncates to 37.
        val size = (0.5f + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0f,
                context.resources.displayMetrics)).toInt().toFloat()

        textPaint.style = Paint.Style.FILL
        textPaint.isAntiAlias = true
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = size
        textPaint.color = Color.DKGRAY
        textPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
    }

    override fun onDraw(canvas: Canvas) {
        canvas ?: return
        // With a drawable set, this method returns before drawing anything.
        if (drawable != null) return
        val text = text
        if (text == null || text.isEmpty()) return
        val restoreToCount = canvas.save()
        try {
            val paddingLeft = paddingLeft
            val paddingTop = paddingTop
            val paddingRight = paddingRight
            val paddingBottom = paddingBottom
            val width = measuredWidth
            val height = measuredHeight
            // The baseline puts the middle of the font's top-to-bottom extent at the vertical
            // center of the padded area. Example: height 100, no padding, top -20 and bottom 6
            // give 50 - (-14 / 2) = 57.
            val y = (height - paddingTop - paddingBottom) * 1f / 2 + paddingTop -
                    (textPaint.fontMetrics.top + textPaint.fontMetrics.bottom) / 2
            // Clipping keeps long text off the padding; x is the horizontal center, matching
            // Align.CENTER.
            canvas.clipRect(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)
            canvas.drawText(text, 0, text.length,
                    (width - paddingLeft - paddingRight) * 1f / 2 + paddingLeft, y, textPaint)
        } finally {
            canvas.restoreToCount(restoreToCount)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    fun setText(resid: Int) {
        setText(context.getText(resid))
    }

    fun getText(): CharSequence? {
        return text
    }

    fun setText(text: CharSequence?) {
        // Equal non-null text skips the redraw; setting null, or replacing a null text, always
        // invalidates.
        if (this.text != null && this.text == text) {
            return
        }
        this.text = text
        invalidate()
    }

    fun getTextColor(): Int {
        return textPaint.color
    }

    fun setTextColor(textColor: Int) {
        if (textPaint.color == textColor) return
        textPaint.color = textColor
        invalidate()
    }

    fun getTextSize(): Float {
        return textPaint.textSize
    }

    fun setTextSize(textSize: Float) {
        if (textPaint.textSize == textSize) return
        textPaint.textSize = textSize
        invalidate()
    }

    fun getTextStyle(): Int {
        return textPaint.typeface.style
    }

    fun setTextStyle(textStyle: Int) {
        if (textPaint.typeface.style == textStyle) return
        // The style is applied to the default typeface, so any other typeface family is replaced.
        textPaint.typeface = Typeface.create(Typeface.DEFAULT, textStyle)
        invalidate()
    }
}
