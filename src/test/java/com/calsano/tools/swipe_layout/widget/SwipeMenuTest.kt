/*
 * Builds a swipeable row from a content TextView and a SwipeFooterLayout menu, drags it with
 * synthetic touch streams, and checks isFooterShowing and scrollX once each drag has settled.
 * setContentView lays the row out before any drag. After setCanSwipe(false), the same opening drag
 * must leave the menu hidden.
 */
package com.calsano.tools.swipe_layout.widget

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.lorvitra.solladex.AppProcess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A list row built on SwipeLayout: swiped sideways it shows its end menu, swiped back it hides it. */
@RunWith(RobolectricTestRunner::class)
class SwipeMenuTest : AppProcess() {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Runs 100 frames of 16 ms, 1.6 s of looper time, calling computeScroll on each frame so the
     * row's snap animation finishes before the asserts.
     */
    private fun settle(layout: SwipeLayout) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            layout.computeScroll()
        }
    }

    /**
     * Sends one down, then 20 evenly spaced moves 16 ms apart, then an up at the target. From 400
     * to 60, each move steps 17 px to the left.
     */
    private fun View.drag(fromX: Float, toX: Float, y: Float) {
        val down = SystemClock.uptimeMillis()
        var time = down
        dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_DOWN, fromX, y, 0))
        for (i in 1..20) {
            time += 16
            dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 20, y, 0))
        }
        dispatchTouchEvent(MotionEvent.obtain(down, time + 16, MotionEvent.ACTION_UP, toX, y, 0))
    }

    /**
     * A 340 px drag to the left opens the 150 px wide menu. A 350 px drag to the right closes it
     * again, back to scrollX 0.
     */
    @Test
    fun swipingTheRowShowsAndHidesItsEndMenu() {
        val row = SwipeLayout(activity)
        row.addView(TextView(activity).apply { text = "订单 1" },
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120))
        val menu = SwipeFooterLayout(activity)
        menu.addView(TextView(activity).apply { text = "删除" }, FrameLayout.LayoutParams(150, 120))
        row.addView(menu, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 120))
        activity.setContentView(row, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120))
        settle(row)
        assertFalse(row.isFooterShowing())

        row.drag(400f, 60f, 60f)
        settle(row)
        assertTrue(row.isFooterShowing())
        assertTrue(row.scrollX > 0)

        row.drag(100f, 450f, 60f)
        settle(row)
        assertFalse(row.isFooterShowing())
        assertEquals(0, row.scrollX)

        // A row that may not swipe keeps its menu hidden.
        row.setCanSwipe(false)
        row.drag(400f, 60f, 60f)
        settle(row)
        assertFalse(row.isFooterShowing())
    }
}
