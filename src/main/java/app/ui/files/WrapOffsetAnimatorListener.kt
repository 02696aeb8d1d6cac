/*
 * Animator update listener that copies an Int animated value into the wrapper's progress, shifted
 * back toward the 0..10000 range, then requests a redraw on the next animation frame; values that
 * are not Int are ignored.
 */
package app.ui.files

import android.animation.ValueAnimator
import androidx.core.view.ViewCompat
import com.calsano.views.FilesPreListWrapper

internal class WrapOffsetAnimatorListener(private val wrapper: FilesPreListWrapper) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        val longValue = animation?.animatedValue as? Int
        longValue?.let {
            // 超出0..10000范围时回绕
            wrapper.progress = when {
                // The value is shifted only once: -500 becomes 9500 and 12000 becomes 2000, but
                // -15000 becomes -5000.
                it < 0 -> it + 10000
                it > 10000 -> it - 10000
                else -> it
            }

            ViewCompat.postInvalidateOnAnimation(wrapper)
        }
    }
}
