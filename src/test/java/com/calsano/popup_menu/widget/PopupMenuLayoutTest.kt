/*
 * Drives a PopupMenuLayout with synthetic horizontal drags and checks where it settles through
 * scrollX: 0 when shown, and -300, the full width, when hidden.
 */
package com.calsano.popup_menu.widget

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorvitra.solladex.AppProcess
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A side popup menu: dragged far enough it hides, otherwise it springs back; code shows it again. */
@RunWith(RobolectricTestRunner::class)
class PopupMenuLayoutTest : AppProcess() {

    /**
     * Advances about one second in 16 ms frames, calling computeScroll after each frame so a
     * running scroll animation moves on.
     */
    private fun PopupMenuLayout.settle() {
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            computeScroll()
        }
    }

    /**
     * Sends a down, then 20 evenly spaced moves 40 ms apart, then an up at the end point, all at y
     * 40 inside the 80 px tall view.
     */
    private fun View.drag(fromX: Float, toX: Float) {
        val down = SystemClock.uptimeMillis()
        var time = down
        dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_DOWN, fromX, 40f, 0))
        for (i in 1..20) {
            time += 40
            dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 20, 40f, 0))
        }
        dispatchTouchEvent(MotionEvent.obtain(down, time + 40, MotionEvent.ACTION_UP, toX, 40f, 0))
    }

    @Test
    fun draggingPastTheRatioHidesTheMenu() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val menu = PopupMenuLayout(activity)
        listOf("扫一扫", "分享", "设置").forEach { menu.addView(TextView(activity).apply { text = it }) }
        activity.setContentView(menu, ViewGroup.LayoutParams(300, 80))
        menu.settle()

        // A short drag (less than 35% of the width) springs back.
        menu.drag(200f, 250f)
        menu.settle()
        assertEquals(0, menu.scrollX)

        // 150 of 300 px is 50%, past the 35% ratio, so the menu hides at scrollX -300. The earlier
        // 50 px drag was about 17% and sprang back.
        menu.drag(100f, 250f)
        menu.settle()
        assertEquals(-300, menu.scrollX)

        menu.setState(1)
        menu.settle()
        assertEquals(0, menu.scrollX)
    }
}
