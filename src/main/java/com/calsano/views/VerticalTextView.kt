/*
 * Stacks text vertically. onMeasure splits the text into tokens, one per line, and sizes the view
 * from the widest token, the line height and any compound drawables. It leaves the tokens, the
 * text-only height and the padded box in fields, and draw reads them. draw replaces TextView's
 * drawing: it places the background and each compound drawable, shrinking the text box as it goes,
 * then draws the lines aligned by gravity. Lines are rebuilt only while measuring.
 */
package com.calsano.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.Gravity
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

class VerticalTextView(context: Context) : AppCompatTextView(context, null, 0) {

	/**
	 * Callers get START and END resolved to LEFT or RIGHT for the layout direction, while draw
	 * reads super.getGravity for the unresolved value.
	 */
	override fun getGravity(): Int {
		return Gravity.getAbsoluteGravity(super.getGravity(), layoutDirection)
	}

	var contentHeight: Int = 0

	val textBounds = RectF()

	val lines = arrayListOf<String>()

	override fun onFinishInflate() {
		super.onFinishInflate()
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		// Runs of ASCII letters, '.', '_', apostrophes and double quotes stay together as one
		// line. Every other non-blank character becomes its own line, and whitespace only ends a
		// run, so "Hi 你好" gives ["Hi", "你", "好"].
		lines.clear()
		val vText = text?.toString() ?: ""
		if (vText.length > 0) {
			var word = ""
			for (index in 0 until vText.length) {
				val char = vText.substring(index, index + 1)
				if (char.matches(wordPattern)) {
					word += char
				} else {
					if (word.length > 0) {
						lines.add(word)
						word = ""
					}
					if (char.trim() != "") {
						lines.add(char)
					}
				}
			}
			if (word.length > 0) {
				lines.add(word)
			}
		}
		val paint = this.paint
		var contentWidth = 0
		lines.forEach {
			val line = it
			val lineWidth = paint.measureText(line)
			// The width is the widest token rounded up to whole pixels, because tokens are never
			// wrapped.
			contentWidth = max(ceil(lineWidth.toDouble()).toFloat().toInt(), contentWidth)
		}
		val lineSpacingExtra = (this.lineSpacingExtra + 0.5f).toInt()
		val lineHeight = this.lineHeight
		// Line height 40, extra 4, three lines: 40 × 3 − 4 = 116.
		var contentHeight = lineHeight * lines.size
		if (lines.size > 0) {
			contentHeight -= lineSpacingExtra
		}
		// This is stored before compound drawables are added, so the field holds the text-only
		// height that draw uses to place lines.
		this.contentHeight = contentHeight
		val compoundDrawablePadding = this.compoundDrawablePadding
		val compoundDrawables = this.compoundDrawables
		if (true) {
			// compoundDrawables is ordered left, top, right, bottom. Left and right add width, top
			// and bottom add height, each plus compoundDrawablePadding.
			val drawable = compoundDrawables[0]
			drawable?.let {
				contentWidth += drawable.minimumWidth + compoundDrawablePadding
			}
		}
		if (true) {
			val drawable = compoundDrawables[1]
			drawable?.let {
				contentHeight += drawable.minimumHeight + compoundDrawablePadding
			}
		}
		if (true) {
			val drawable = compoundDrawables[2]
			drawable?.let {
				contentWidth += drawable.minimumWidth + compoundDrawablePadding
			}
		}
		if (true) {
			val drawable = compoundDrawables[3]
			drawable?.let {
				contentHeight += drawable.minimumHeight + compoundDrawablePadding
			}
		}
		val paddingLeft = this.paddingLeft
		val paddingTop = this.paddingTop
		val paddingRight = this.paddingRight
		val paddingBottom = this.paddingBottom
		var measureWidth = contentWidth + (paddingLeft + paddingRight)
		var measureHeight = contentHeight + (paddingTop + paddingBottom)
		var widthSize = MeasureSpec.getSize(widthMeasureSpec)
		// Without EXACTLY, the content size raised to the suggested minimum is capped by a
		// positive offered size. Content 68 with AT_MOST 100 gives 68, with AT_MOST 50 gives 50,
		// and an offered size of 0 leaves 68.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			measureWidth = max(suggestedMinimumWidth, measureWidth)
			if (widthSize > 0) {
				widthSize = min(measureWidth, widthSize)
			} else {
				widthSize = measureWidth
			}
		}
		var heightSize = MeasureSpec.getSize(heightMeasureSpec)
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			measureHeight = max(suggestedMinimumHeight, measureHeight)
			if (heightSize > 0) {
				heightSize = min(measureHeight, heightSize)
			} else {
				heightSize = measureHeight
			}
		}
		this.setMeasuredDimension(widthSize, heightSize)
		textBounds.set(paddingLeft.toFloat(), paddingTop.toFloat(), (widthSize-paddingRight).toFloat(), (heightSize-paddingBottom).toFloat())
	}

	override final fun draw(canvas: Canvas?) {
		if (canvas == null) {
			super.draw(canvas)
			return
		}
		val width = measuredWidth
		val height = measuredHeight
		val paddingTop = paddingTop
		textBounds.set(paddingLeft.toFloat(), paddingTop.toFloat(), (width - paddingRight).toFloat(), (height - paddingBottom).toFloat())

		// 背景
		if (true) {
			// super.draw is not called for a real canvas, so the background is painted here at the
			// full view size.
			background?.let {
				it.setBounds(0, 0, width, height)
				it.draw(canvas)
			}
		}

		val compoundDrawablePadding = this.compoundDrawablePadding
		val compoundDrawables = this.compoundDrawables
		if (true) {
			val drawable = compoundDrawables[0]
			drawable?.let {
				val drawableWidth = it.minimumWidth
				val drawableHeight = it.minimumHeight
				it.setBounds(0, 0, drawableWidth, drawableHeight)
				val count = canvas.save()
				try {
					canvas.translate(textBounds.left, textBounds.centerY() - drawableHeight * 1.0f / 2)
					it.draw(canvas)
					// Each drawable shrinks textBounds from its own side, so the text area leaves
					// out the space the icons take.
					textBounds.left += drawableWidth + compoundDrawablePadding
				} finally {
					canvas.restoreToCount(count)
				}
			}
		}
		if (compoundDrawables[1] != null) {
			val drawable = compoundDrawables[1]
			drawable?.let {
				val drawableWidth = it.minimumWidth
				val drawableHeight = it.minimumHeight
				it.setBounds(0, 0, drawableWidth, drawableHeight)
				val count = canvas.save()
				try {
					canvas.translate(textBounds.centerX() - drawableWidth * 1.0f / 2, textBounds.top)
					it.draw(canvas)
					textBounds.top += drawableHeight + compoundDrawablePadding
				} finally {
					canvas.restoreToCount(count)
				}
			}
		}
		if (compoundDrawables[2] != null) {
			val drawable = compoundDrawables[2]
			drawable?.let {
				val drawableWidth = it.minimumWidth
				val drawableHeight = it.minimumHeight
				it.setBounds(0, 0, drawableWidth, drawableHeight)
				val count = canvas.save()
				try {
					canvas.translate(textBounds.right - drawableWidth - compoundDrawablePadding, textBounds.centerY() - drawableHeight * 1.0f / 2)
					it.draw(canvas)
					textBounds.right -= drawableWidth + compoundDrawablePadding
				} finally {
					canvas.restoreToCount(count)
				}
			}
		}
		if (compoundDrawables[3] != null) {
			val drawable = compoundDrawables[3]
			drawable?.let {
				val drawableWidth = it.minimumWidth
				val drawableHeight = it.minimumHeight
				it.setBounds(0, 0, drawableWidth, drawableHeight)
				val count = canvas.save()
				try {
					canvas.translate(textBounds.centerX() - drawableWidth * 1.0f / 2, textBounds.bottom - drawableHeight - compoundDrawablePadding)
					it.draw(canvas)
					textBounds.bottom -= drawableHeight + compoundDrawablePadding
				} finally {
					canvas.restoreToCount(count)
				}
			}
		}

		if (lines.isEmpty()) {
			return
		}
		val paint = this.paint
		paint.textAlign = Paint.Align.CENTER
		paint.color = this.currentTextColor

		val fontMetrics = paint.fontMetrics
		// This shifts the baseline so that the glyph box from top to bottom is centered on the
		// target y.
		val offsetY = -(fontMetrics.top + fontMetrics.bottom)/2

		val lineSpacingExtra = (this.lineSpacingExtra + 0.5f).toInt()
		val baseY = (this.lineHeight - lineSpacingExtra).toFloat()
		val lineStep = baseY + lineSpacingExtra
		val linesCount = lines.size
		// 按未转换的 gravity 决定水平对齐
		var startX = 0.0f
		val gravity = super.getGravity()
		// Values are compared exactly, so unlisted values such as START, or gravity with extra
		// flags, fall to left alignment and top placement.
		when (gravity) {
			Gravity.RIGHT, Gravity.RIGHT or Gravity.CENTER_VERTICAL,
			Gravity.TOP or Gravity.RIGHT, Gravity.BOTTOM or Gravity.RIGHT -> {
				paint.textAlign = Paint.Align.RIGHT
				startX = textBounds.right
			}
			Gravity.TOP or Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
			Gravity.CENTER_VERTICAL, Gravity.CENTER -> {
				paint.textAlign = Paint.Align.CENTER
				startX = textBounds.centerX()
			}
			else -> {
				paint.textAlign = Paint.Align.LEFT
				startX = textBounds.left
			}
		}
		var startY = 0.0f
		when (gravity) {
			Gravity.CENTER_VERTICAL, Gravity.CENTER,
			Gravity.CENTER_VERTICAL or Gravity.LEFT, Gravity.CENTER_VERTICAL or Gravity.RIGHT -> {
				// Centering uses the text-only contentHeight from onMeasure within the textBounds
				// left after the drawables took their space.
				startY = (textBounds.top + textBounds.bottom - contentHeight) / 2
			}
			Gravity.BOTTOM or Gravity.LEFT, Gravity.BOTTOM or Gravity.RIGHT,
			Gravity.BOTTOM, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL -> {
				startY = textBounds.bottom - contentHeight
			}
			else -> {
				startY = textBounds.top
			}
		}
		for (index in 0 until linesCount) {
			val line = lines[index]
			val textX = startX
			val textY = baseY/2 + (lineStep * index + startY) + offsetY
			canvas.drawText(line, textX, textY, paint)
		}
	}

	override fun setText(text: CharSequence?, type: TextView.BufferType?) {
		super.setText(text, type)
		if (layout == null) {
			// lines are built only in onMeasure, so without a layout a new measure pass is
			// requested to split the new text into lines.
			requestLayout()
			invalidate()
		}
	}


	companion object {
		/**
		 * The pattern is matched against one character at a time, and matching characters are
		 * joined into a single line.
		 */
		val wordPattern = Regex("[a-zA-Z._'\"]")
	}
}
