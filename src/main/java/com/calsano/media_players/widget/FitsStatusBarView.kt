/*
 * A spacer view sized to the status bar height that draws only its background. The height is
 * resolved on the first measure and then reused.
 */
package com.calsano.media_players.widget

import android.content.Context
import android.graphics.Canvas
import android.view.View
import androidx.appcompat.widget.m_2
import com.calsano.media_players.R

internal class FitsStatusBarView(context: Context) : View(context, null, 0) {
    @JvmField
    var height = 0

    final override fun draw(canvas: Canvas?) {
        // A non-null canvas gets only the background, with its bounds set to the measured size.
        if (canvas == null) super.draw(canvas)
        else {
            background?.setBounds(0, 0, measuredWidth, measuredHeight)
            background?.draw(canvas)
        }
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The lookup runs only while the field is not positive, so its first positive result is
        // cached.
        if (height <= 0) {
            // System-provided bar height, falling back to the bundled dimension
            val osVersion = m_2.Y(context, "status_bar_height")
            height = when {
                osVersion > 0 -> osVersion
                else -> context.resources.getDimensionPixelOffset(R.dimen.mui_status_bar_height)
            }
        }
        // The view is measured as a square whose side is the resolved height.
        setMeasuredDimension(height, height)
    }
}
