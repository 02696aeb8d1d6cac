/*
 * Combines the header, footer and general swipe settings with the measure, layout, touch and
 * scroll methods a swiping view goes through. This lets one object stand for the whole swipe
 * layout.
 */
package app.swipe2

import android.view.MotionEvent

interface SwipeLayoutView : HeaderSwipe, FooterSwipe, SwipeConfig {
    fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int
    )

    fun resetSwipe()

    fun computeScroll()

    fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    )

    fun onTouchEvent(event: MotionEvent): Boolean

    fun onInterceptTouchEvent(event: MotionEvent): Boolean

    fun getOrientation(): Int

    fun getMeasuredWidth(): Int
    fun getMeasuredHeight(): Int
}
