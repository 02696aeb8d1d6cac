/*
 * An invisible view that sizes itself to a width:height ratio read from XML attributes. It derives
 * height from width, or width from height when the width is zero.
 */
package com.calsano.media_players.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.calsano.media_players.R

class EmptyRatioView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    @JvmField
    var widthRatio = 0
    @JvmField
    var heightRatio = 0

    /**
     * Both ratios default to 0, which turns off the ratio so the default sizes are kept.
     */
    init {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.EmptyRatioView)
            widthRatio = array.getInt(R.styleable.EmptyRatioView_widthRatio, widthRatio)
            heightRatio = array.getInt(R.styleable.EmptyRatioView_heightRatio, heightRatio)
            array.recycle()
        }
    }

    // 不绘制
    @SuppressLint("MissingSuperCall")
    final override fun draw(canvas: Canvas): Unit = Unit

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        var height = getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        if (widthRatio > 0 && heightRatio > 0) {
            val ratio = 1.0F * widthRatio / heightRatio
            when {
                // With a 16:9 ratio and width 300, ratio is 1.777… and height becomes 168 after
                // truncation; width is derived only when the default width is 0.
                width > 0 -> height = (width / ratio).toInt()
                else -> width = (height * ratio).toInt()
            }
        }
        setMeasuredDimension(width, height)
    }
}
