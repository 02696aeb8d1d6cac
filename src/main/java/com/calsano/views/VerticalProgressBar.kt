/*
 * Draws a ProgressBar's layered drawable so that it fills bottom to top, and sizes the view to its
 * exact spec or else to its minimum. draw rotates the canvas and paints the background, secondary
 * and primary layers itself. Indeterminate bars and drawables that are not LayerDrawables fall
 * back to the stock draw and measure.
 */
package com.calsano.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ProgressBar

import compat.MuiResources

import kotlin.math.max

class VerticalProgressBar(context: Context) : ProgressBar(context, null) {

	override fun draw(canvas: Canvas?) {
		val drawable = progressDrawable
		if (!isIndeterminate && drawable != null && drawable is LayerDrawable) {
			if (canvas != null) {
				// 只绘制背景和两个进度条
				val width = measuredWidth
				val height = measuredHeight
				val count = canvas.save()
				// Rotating -90° about (h/2, h/2) maps a rect of h by w onto the view's w by h
				// area. The layer's left edge lands at the bottom, so its fill grows upward.
				canvas.rotate(-90.0f, height * 1.0f / 2, height * 1.0f / 2)
				drawable.findDrawableByLayerId(android.R.id.background)?.let {
					it.setBounds(0, 0, height, width)
					it.draw(canvas)
				}

				val max = max
				if (max > 0) {
					drawable.findDrawableByLayerId(android.R.id.secondaryProgress)?.let {
						it.setBounds(0, 0, height, width)
						// Levels run from 0 to 10000: secondaryProgress 30 with max 120 gives
						// level 2500, a quarter filled.
						it.level = secondaryProgress * 10000 / max
						it.draw(canvas)
					}
					drawable.findDrawableByLayerId(android.R.id.progress)?.let {
						it.setBounds(0, 0, height, width)
						it.level = progress * 10000 / max
						it.draw(canvas)
					}
					canvas.restoreToCount(count)
				}
			}
		} else {
			super.draw(canvas)
		}
	}

	override fun onFinishInflate() {
		super.onFinishInflate()
		if (progressDrawable == null) {
			// A default vertical drawable is loaded only when none has been set.
			progressDrawable = MuiResources.drawable.load(context, R.drawable.mui_progress_vertical)
		}
	}

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		if (isIndeterminate) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec)
			return
		}
		val minimumWidth = max(suggestedMinimumWidth, paddingLeft + paddingRight)
		val minimumHeight = max(suggestedMinimumHeight, paddingTop + paddingBottom)

		val widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
		val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)

		val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
		val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)

		// Any mode but EXACTLY ignores the offered size. With AT_MOST 300, a suggested minimum of
		// 0 and padding of 4 + 4, the width is 8.
		val width = if (widthMode == View.MeasureSpec.EXACTLY) widthSize else minimumWidth
		val height = if (heightMode == View.MeasureSpec.EXACTLY) heightSize else minimumHeight
		setMeasuredDimension(width, height)
	}
}
