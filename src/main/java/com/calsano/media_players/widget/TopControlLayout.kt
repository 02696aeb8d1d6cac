/*
 * Vertical control layout that slides its content by scrolling to y = height × progress, truncated
 * to Int, so height 120 at progress 0.5 scrolls to 60.
 */
package com.calsano.media_players.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class TopControlLayout : BaseControlLayout {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = LinearLayout.VERTICAL
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0) {

    }

    override final fun applyProgress(height: Int, progress: Float) {
        scrollTo(0, (height * progress).toInt())
    }
}
