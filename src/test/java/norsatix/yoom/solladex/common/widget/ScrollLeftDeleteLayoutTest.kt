/*
 * Drives a ScrollLeftDeleteLayout inside a Robolectric activity with synthetic touch streams and
 * checks its scroll offset, its delete callback and where its content is placed. After each
 * gesture, idle advances the main looper in frame-sized steps and calls computeScroll, so a
 * running scroll finishes before scrollX is read. The delete part is expected as the row's second
 * child, next to the added content.
 */
package norsatix.yoom.solladex.common.widget

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.lorvitra.solladex.AppProcess
import norsatix.yoom.solladex.common.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A row swiped left shows its delete part, and tapping it deletes. */
@RunWith(RobolectricTestRunner::class)
class ScrollLeftDeleteLayoutTest : AppProcess() {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Forty 16 ms frames give about 640 ms of simulated time, and computeScroll is called by hand
     * after each frame because no real draw pass drives it.
     */
    private fun ScrollLeftDeleteLayout.idle() {
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            computeScroll()
        }
    }

    /**
     * Sends a down at fromX, then steps moves 40 ms apart along a straight line, then an up 40 ms
     * after the last move. With steps 0 this is a tap, and 300 to 100 in 20 steps moves 10 px per
     * event.
     */
    private fun View.gesture(fromX: Float, toX: Float, y: Float, steps: Int) {
        val down = SystemClock.uptimeMillis()
        var time = down
        dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_DOWN, fromX, y, 0))
        for (i in 1..steps) {
            time += 40
            dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / steps, y, 0))
        }
        dispatchTouchEvent(MotionEvent.obtain(down, time + 40, MotionEvent.ACTION_UP, toX, y, 0))
    }

    @Test
    fun swipingLeftShowsDeleteAndTappingItDeletes() {
        val row = ScrollLeftDeleteLayout(activity)
        row.addView(TextView(activity).apply { text = "收货地址" },
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100))
        var deleted = 0
        row.setRightDeleteClickListener { deleted++ }
        activity.setContentView(row, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100))
        row.idle()
        val delete = row.getChildAt(1)
        assertTrue(delete is DeleteRightPartView)
        assertEquals(activity.getString(R.string.text_delete_right_part),
            delete.findViewById<TextView>(R.id.button_delete).text.toString())

        // Dragged right, held, and let go with a flick left of under a pixel, the row stays closed.
        val t = SystemClock.uptimeMillis()
        // Times are offsets from t: a 40 px move right in 10 ms, a 290 ms rest, then 0.95 px left
        // within 10 ms, so the release carries a small leftward velocity.
        listOf(0L to 100f, 10L to 140f, 300L to 140f, 305L to 139.5f, 310L to 139.05f).forEachIndexed { i, (dt, x) ->
            row.dispatchTouchEvent(MotionEvent.obtain(t, t + dt, if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE, x, 50f, 0))
        }
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 315, MotionEvent.ACTION_UP, 139.05f, 50f, 0))
        row.idle()
        assertEquals(0, row.scrollX)

        // A slow drag past half the delete width opens the row fully.
        row.gesture(300f, 100f, 50f, 20)
        row.idle()
        // The 200 px drag lasts 840 ms, and the row must settle exactly one delete width open.
        assertEquals(delete.width, row.scrollX)

        // The delete part now sits at the right edge of the row.
        val x = row.width - delete.width / 2f
        // Because scrollX now equals the delete width, x is the middle of the delete part in row
        // coordinates, and a zero-step gesture taps there.
        row.gesture(x, x, 50f, 0)
        row.idle()
        assertEquals(1, deleted)

        // Tapping the content closes the row again.
        row.gesture(50f, 50f, 50f, 0)
        row.idle()
        assertEquals(0, row.scrollX)
    }

    @Test
    fun theContentIsCentredAlongTheAxisItsGravityNames() {
        val row = ScrollLeftDeleteLayout(activity)
        val content = TextView(activity)
        row.addView(content, FrameLayout.LayoutParams(100, 40, Gravity.CENTER_VERTICAL))
        row.setRightDeleteClickListener {}
        activity.setContentView(row, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100))
        row.idle()
        // The row is 100 px tall and the content 40 px, so CENTER_VERTICAL gives a top of (100 -
        // 40) / 2 = 30 while left stays 0.
        assertEquals(listOf(0, 30), listOf(content.left, content.top))

        // The new layout params request a fresh layout, which idle lets run, and now only the
        // horizontal axis is centred.
        content.layoutParams = FrameLayout.LayoutParams(100, 40, Gravity.CENTER_HORIZONTAL)
        row.idle()
        assertEquals(listOf((row.width - 100) / 2, 0), listOf(content.left, content.top))
    }
}
