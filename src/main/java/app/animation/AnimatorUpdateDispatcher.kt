/*
 * Forwards each animation frame to one of three views, chosen by the kind code fixed at
 * construction. Each branch casts target and animatedValue, so kind 0 needs a QRScanViewer with
 * Float values, kind 1 a ShadowFader with Int values, and any other kind a CircleProgressBar.
 */
package app.animation

import android.animation.ValueAnimator
import app.swipe.ShadowFader
import com.calsano.tools.qr_code.widget.QRScanViewer
import com.calsano.views.CircleProgressBar

class AnimatorUpdateDispatcher(val kind: Int, val target: Any) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // An unrecognised kind falls through to the CircleProgressBar branch rather than being
        // ignored.
        when (kind) {
            0 -> with(target as QRScanViewer) {
                progress = animation.animatedValue as Float
                invalidate()
            }
            1 -> with(target as ShadowFader) {
                val alpha = animation.animatedValue as Int
                drawable.alpha = alpha
                layout.invalidateDrawable(drawable)
            }
            else -> CircleProgressBar.onProgressAnimationUpdate(target as CircleProgressBar, animation)
        }
    }
}
