/*
 * Translates touch gestures into movement and clicks on the PopupMenuLayout. Drags scroll it
 * directly, while flings only compute a landing point through the layout's scroller and hand it to
 * autoSettle. Taps and long presses fire the layout's click and long-click listeners.
 */
package app.popupmenu.gesture

import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import com.calsano.popup_menu.widget.PopupMenuLayout

internal class MenuGestureListener(val layout: PopupMenuLayout) : GestureDetector.SimpleOnGestureListener() {

    override fun onDown(e: MotionEvent): Boolean {
        Log.d("MenuGestureListener", "onDown")
        return true
    }

    override fun onScroll(
        e1: MotionEvent,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float,
    ): Boolean {
        // Distances are previous minus current position, truncated toward zero, so a 3.8 px step
        // becomes 3.
        layout.scrollBy(distanceX.toInt(), distanceY.toInt())
        return true
    }

    override fun onFling(
        e1: MotionEvent,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float,
    ): Boolean {
        val velocityXInt = velocityX.toInt()
        val velocityYInt = velocityY.toInt()
        // Stops any running animation so the new fling starts from the current scroll position.
        layout.scroller.abortAnimation()
        val flingVelocityY: Int
        val minY: Int
        val flingVelocityX: Int
        val minX: Int
        // Orientation 1 flings along the vertical axis only, otherwise along the horizontal axis only
        if (layout.orientation == 1) {
            // Bounds run from minus the range up to 0, so the velocity is negated; a 1200 px/s
            // downward fling heads toward minY.
            minY = -layout.scrollRangeY
            flingVelocityY = -velocityYInt
            flingVelocityX = 0
            minX = 0
        } else {
            minX = -layout.scrollRangeX
            flingVelocityX = -velocityXInt
            flingVelocityY = 0
            minY = 0
        }
        layout.scroller.fling(layout.scrollX, layout.scrollY, flingVelocityX, flingVelocityY, minX, 0, minY, 0)
        // Only the target position of the fling is used; the layout then moves there itself
        val finalX = layout.scroller.finalX
        val finalY = layout.scroller.finalY
        // Aborting keeps the scroller from animating alongside autoSettle.
        layout.scroller.abortAnimation()
        layout.autoSettle(finalX, finalY)
        return true
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        Log.d("MenuGestureListener", "onSingleTapUp")
        // Routes the tap through performClick so the layout's click listeners run.
        layout.performClick()
        return true
    }

    override fun onLongPress(e: MotionEvent) {
        Log.d("MenuGestureListener", "onLongPress")
        layout.performLongClick()
    }
}
