/*
 * A spacer view sized to the navigation bar height that paints only its background. It looks up
 * the height on the first measure and keeps it after that.
 */
package com.calsano.media_players.widget

import android.content.Context
import android.graphics.Canvas
import android.view.View
import androidx.appcompat.widget.m_2
import com.calsano.media_players.R

internal class FitsNavigationBarView(context: Context) :
    View(context, null, 0) {
    @JvmField
    var height = 0


    final override fun draw(canvas: Canvas?) {
        // With a real canvas, only the background is drawn, stretched to the measured size; the
        // rest of View's normal drawing is skipped.
        if (canvas == null) super.draw(canvas)
        else {
            background?.setBounds(0, 0, measuredWidth, measuredHeight)
            background?.draw(canvas)
        }
    }


    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A positive height, set on the field or cached by an earlier measure, skips the lookup.
        if (height <= 0) {
            // System-provided bar height, falling back to the bundled dimension
            val osVersion = m_2.Y(context, "navigation_bar_height")
            height = when {
                osVersion > 0 -> osVersion
                else -> context.resources.getDimensionPixelOffset(R.dimen.mui_navigation_bar_height)
            }
        }
        // Width and height are both set to the same value.
        setMeasuredDimension(height, height)
    }
}
