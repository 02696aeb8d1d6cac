/*
 * Fades a drawable through a value animator and sizes it to the swipe layout's scroll offset.
 * startFade replaces any running animator with a 500 ms ramp from 0 to 255, and its updates go to
 * an AnimatorUpdateDispatcher tagged 1 with this fader. close cancels a running fade, then writes
 * the stored alpha to the drawable and invalidates it.
 */
package app.swipe

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.view.animation.AccelerateDecelerateInterpolator

import app.animation.AnimatorUpdateDispatcher

import com.calsano.tools.swipe_layout.widget.SwipeLayout

import java.io.Closeable

class ShadowFader(val layout: SwipeLayout, val drawable: Drawable) : Closeable {
    var animator: ValueAnimator? = null
    var alpha = 0

    @Synchronized
    fun startFade() {
        alpha = 0xFF
        // Stripping listeners before cancel keeps the replaced animator from sending more updates.
        var anim = animator
        if (anim != null) {
            animator = null
            anim.removeAllUpdateListeners()
            anim.cancel()
        }
        anim = ValueAnimator()
        animator = anim
        anim.duration = 500
        anim.interpolator = AccelerateDecelerateInterpolator()
        anim.setIntValues(0, 0xFF)
        anim.addUpdateListener(AnimatorUpdateDispatcher(1, this))
        anim.start()
    }

    fun updateBounds() {
        val layout = layout
        // Orientation 1 uses vertical scroll over the full width, and any other value uses
        // horizontal scroll over the full height. For example, scrollY 120 with width 300 gives
        // bounds 0,0,300,120.
        if (layout.orientation == 1) {
            drawable.setBounds(0, 0, layout.measuredWidth, layout.scrollY)
        } else {
            drawable.setBounds(0, 0, layout.scrollX, layout.measuredHeight)
        }
    }

    fun updateBoundsNegative() {
        val layout = layout
        if (layout.orientation == 1) {
            drawable.setBounds(0, 0, layout.measuredWidth, -layout.scrollY)
        } else {
            drawable.setBounds(0, 0, -layout.scrollX, layout.measuredHeight)
        }
    }

    override fun close() {
        // The drawable is only restored when a fade was still running
        synchronized(this) {
            val anim = animator ?: return
            animator = null
            anim.removeAllUpdateListeners()
            anim.cancel()
        }
        drawable.alpha = alpha
        layout.invalidateDrawable(drawable)
    }
}
