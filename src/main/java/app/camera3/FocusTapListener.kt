package app.camera3

import android.view.GestureDetector
import android.view.MotionEvent
import app.camera.Resolution
import focal.FocalRequest
import focal.PointF
import io.fotoapparat.view.FocusView

/**
 * Turns a single tap on the focus view into a focal request and animates a feedback circle centred
 * on the tap. With no listener set, it defers to the default gesture handling.
 */
internal class FocusTapListener(val focusView: FocusView): GestureDetector.SimpleOnGestureListener()
{
    override fun onSingleTapUp(e: MotionEvent): Boolean
    {
        // Report the tapped focal point and animate the feedback circle around it
        return focusView.focalPointListener?.run {
            // The request carries the tap point and the view size, so the receiver can scale the
            // point to the view.
            invoke(FocalRequest(PointF(e.x, e.y), Resolution(focusView.width, focusView.height)))
            val feedbackCircle = focusView.feedbackCircle
            // Centres the circle on the tap: a tap at x 200 with a circle 80 wide gives
            // translationX 160.
            val translationX = e.x - focusView.feedbackCircle.width / 2
            val translationY = e.y - focusView.feedbackCircle.height / 2
            feedbackCircle.translationX = translationX
            feedbackCircle.translationY = translationY
            // Cancelling first restarts the animation cleanly on rapid repeated taps.
            feedbackCircle.animator.cancel()
            feedbackCircle.animator.start()
            focusView.performClick()
            true
        } ?: super.onSingleTapUp(e)
    }
}
