/*
 * Adds the same centered-text fallback to RoundImageView: when no drawable is set, onDraw centers
 * one line of text using a TextPaint. It takes only a Context, so color, size and style start from
 * fixed defaults and change only through the properties, each of which invalidates only when its
 * value differs.
 */
package com.calsano.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.util.TypedValue
import androidx.annotation.StringRes

open class TextRoundImageView(context: Context) : RoundImageView(context, null, 0) {

	/**
	 * paint is declared before init, so it already exists when init configures it.
	 */
	val paint = TextPaint()

	open var text: CharSequence? = null
		set(value)  {
			if (field?.equals(value) == true) {
				return
			}
			field = value
			invalidate()
		}


	init {
		// The default size is 14sp rounded to the nearest whole pixel, as in the circle variant.
		val textSize: Float = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0f, context.resources.displayMetrics) + 0.5f).toInt().toFloat()
		this.paint.run {
			style = Paint.Style.FILL
			isAntiAlias = true
			textAlign = Paint.Align.CENTER
			this.textSize = textSize
			color = Color.DKGRAY
			typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
		}
	}

	override final fun onFinishInflate() {
		super.onFinishInflate()
	}

	/**
	 * 没有图片时居中绘制文字
	 * @param canvas
	 */
	override final fun onDraw(canvas: Canvas) {
		if (canvas == null) {
			return
		}
		if (drawable != null) {
			return
		}
		val text = text
		if (text == null || text.length <= 0) {
			return
		}
		val count = canvas.save()
		try {
			val paddingLeft = paddingLeft
			val paddingTop = paddingTop
			val paddingRight = paddingRight
			val paddingBottom = paddingBottom
			val width = measuredWidth
			val height = measuredHeight
			// 文字  居中显示
			val fontMetrics = paint.fontMetrics
			// The baseline is the middle of the padded height minus half the sum of fontMetrics
			// top and bottom, which centers the glyph box vertically.
			val ty = paddingTop + (height - paddingTop - paddingBottom) * 1.0f / 2 - (fontMetrics.top + fontMetrics.bottom)/2
			canvas.clipRect(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)
			canvas.drawText(text, 0, text.length, paddingLeft + (width - paddingLeft - paddingRight) * 1.0f / 2, ty, paint)
		} finally {
			canvas.restoreToCount(count)
		}
	}

	open var textColor: Int
		get() = paint.color
		set(value) {
			if (paint.color == value) {
				return
			}
			paint.color = value
			invalidate()
		}

	open var textSize: Float
		get() = paint.textSize
		set(value) {
			if (paint.textSize == value) {
				return
			}
			paint.textSize = value
			invalidate()
		}

	open var textStyle: Int
		get() = paint.typeface.style
		set(value) {
			if (paint.typeface.style == value) {
				return
			}
			// The typeface is rebuilt from Typeface.DEFAULT, so any other family set on paint is
			// replaced.
			paint.typeface = Typeface.create(Typeface.DEFAULT, value)
			invalidate()
		}

	open fun setText(@StringRes textId: Int) {
		text = context.getText(textId)
	}


}
