/*
 * Fades out as the animation runs: alpha goes from 1 at progress 0 down to 0 at progress 1.
 */
package com.calsano.media_players.widget

import android.content.Context
import android.util.AttributeSet

class LockImageView : BaseControlImageView {
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0) {

    }

    override final fun onAnimationProgress(v: Float) {
        alpha = 1-v
    }


}
