/*
 * Draws a circular image view that, while it has no drawable, shows one line of text centered in
 * its padded area instead. The initializer takes text, color, size and style from layout
 * attributes or defaults, and stores the last three in one TextPaint. Each property writes through
 * to that paint or field and calls invalidate only on a real change, so onDraw picks the change up
 * on the next frame.
 */
package com.calsano.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.StringRes

open class TextCircleImageView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : CircleImageView(context, attrs, 0) {


	// equals is called on the old value, so a null old value never counts as a match, and setting
	// null again still calls invalidate.
	open var text: CharSequence? = null
		set(value)  {
			if (field?.equals(value) == true) {
				return
			}
			field = value
			invalidate()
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

	@get:SuppressLint("WrongConstant")
	open var textStyle: Int
		get() = paint.typeface.style
		set(value) {
			if (paint.typeface.style == value) {
				return
			}
			paint.typeface = Typeface.create(Typeface.DEFAULT, value)
			invalidate()
		}

	/**
	 * 用于绘制内容的 画笔。
	 */
	val paint = TextPaint()

	init {
		var text: CharSequence? = null
		// This is 14sp rounded to the nearest whole pixel: at scale 2.75 it is 38.5, plus 0.5
		// truncates to 39.
		var textSize: Float = (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14.0f, context.resources.displayMetrics) + 0.5f).toInt().toFloat()
		var textColor = Color.DKGRAY
		var textStyle = Typeface.NORMAL
		if (attrs != null) {
			val array = context.obtainStyledAttributes(attrs, R.styleable.TextCircleImageView)
			text = array.getText(R.styleable.TextCircleImageView_android_text)
			textSize = array.getDimension(R.styleable.TextCircleImageView_android_textSize, textSize)
			textColor = array.getColor(R.styleable.TextCircleImageView_android_textColor, Color.DKGRAY)
			textStyle = array.getInt(R.styleable.TextCircleImageView_android_textStyle, Typeface.NORMAL)
			array.recycle()
		}
		this.paint.run {
			style = Paint.Style.FILL
			isAntiAlias = true
			textAlign = Paint.Align.CENTER
			this.textSize = textSize
			color = textColor
			typeface = Typeface.create(Typeface.DEFAULT, textStyle)
		}
		this.text = text
	}


	override final fun onFinishInflate() {
		super.onFinishInflate()
	}

	/**
	 * 没有图片时居中绘制文字
	 * @param canvas
	 */
	override final fun onDraw(canvas: Canvas?) {
		if (canvas == null) {
			return
		}
		// Text is drawn only while no drawable is set. With a drawable, this method returns
		// without drawing.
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
			// The baseline is the middle of the padded height minus the average of the font's top
			// and bottom. With height 100, no padding, top -40 and bottom 10, it is 50 - (-15) =
			// 65.
			val ty = paddingTop + (height - paddingTop - paddingBottom) * 1.0f / 2 - (fontMetrics.top + fontMetrics.bottom)/2
			// The clip keeps long text out of the padding, and finally restores the canvas even if
			// drawing throws.
			canvas.clipRect(paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)
			canvas.drawText(text, 0, text.length, paddingLeft + (width - paddingLeft - paddingRight) * 1.0f / 2, ty, paint)
		} finally {
			canvas.restoreToCount(count)
		}
	}


	open fun setText(@StringRes textId: Int) {
		text = context.getText(textId)
	}


}
