/*
 * Sets each Int animation value as the level of the PreviewRefresher's drawable, then schedules a
 * RecyclerView redraw; fields nulled by close are skipped.
 */
package app.gridlayout

import android.animation.ValueAnimator
import android.view.View

class DrawableLevelUpdater(val holder: PreviewRefresher) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator?) {
        (animation?.animatedValue as? Int)?.apply {
            holder.drawable?.level = this
            holder.recyclerView?.apply(View::postInvalidateOnAnimation)
        }
    }
}
