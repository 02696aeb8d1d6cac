/*
 * A vertical control layout that turns progress into a negative vertical scroll.
 */
package com.calsano.media_players.widget

import android.content.Context
import android.util.AttributeSet

class BottomControlLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseControlLayout(context, attrs, defStyleAttr) {

    /**
     * A negative scroll shifts content down, e.g. progress 2 with maxProgress 50f scrolls to y =
     * -100.
     */
    override fun applyProgress(progress: Int, maxProgress: Float) =
        scrollTo(0, -(progress * maxProgress).toInt())

    init {
        orientation = VERTICAL
    }
}
