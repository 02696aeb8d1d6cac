/*
 * Fades the control bar as progress grows: alpha is 1 minus progress, so 0.25 gives 0.75, and the
 * height is ignored.
 */
package com.calsano.media_players.widget

import android.content.Context
import android.util.AttributeSet

class SimpleControlLayout : BaseControlLayout {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0) {

    }

    override final fun applyProgress(height: Int, progress: Float) {
        alpha = 1 - progress
    }
}
