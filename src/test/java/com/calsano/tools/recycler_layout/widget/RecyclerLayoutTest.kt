/*
 * Drives HorizontalRecyclerLayout and VerticalRecyclerLayout under Robolectric with a five-page
 * adapter and three pages visible at once. The tests check which page is current and where the
 * scroll offset lands, both after taps and after setting the page directly. Each check follows the
 * same order: act, settle so the scroll animation reaches its end, then assert.
 */
package com.calsano.tools.recycler_layout.widget

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.calsano.tools.recycler_layout.R
import com.lorvitra.solladex.AppProcess
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A horizontal and a vertical recycler layout showing three of five pages, tapped and set. */
@RunWith(RobolectricTestRunner::class)
class RecyclerLayoutTest : AppProcess() {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Builds one TextView per position, labelled with the 1-based page number, and adds it to the
     * container. The TextView itself is the page key, so isViewFromObject compares by identity.
     */
    private fun pages(count: Int) = object : PagerAdapter() {
        override fun getCount() = count
        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            TextView(container.context).apply { text = "第${position + 1}页"; container.addView(this) }
        override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        override fun isViewFromObject(view: View, item: Any) = view === item
    }

    /**
     * Advances the main looper in 16 ms frames, 60 times, for 960 ms in all. It calls
     * computeScroll itself on each frame so that a running scroll moves forward.
     */
    private fun BaseRecyclerLayout.settle() {
        repeat(60) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            computeScroll()
        }
    }

    /**
     * A down and an up 30 ms apart at the same point, so the gesture is a tap rather than a drag.
     */
    private fun View.tap(x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, x, y, 0))
    }

    /**
     * With 300 px and three visible pages, each slot is 100 px wide and item n sits at scrollX n ×
     * 100. So item 1 gives 100 and item 4 gives 400.
     */
    @Test
    fun tappingASidePageCentresItAndSettingThePageScrollsToIt() {
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.recyclerVisibleCount, "3").build()
        val layout = HorizontalRecyclerLayout(activity, attrs)
        layout.adapter = pages(5)
        activity.setContentView(layout, ViewGroup.LayoutParams(300, 100))
        layout.settle()
        assertEquals(3, layout.visibleCount)
        assertEquals(0, layout.currentItem)

        // The page right of the centre slot (200..300) becomes current.
        layout.tap(250f, 50f)
        layout.settle()
        assertEquals(1, layout.currentItem)
        assertEquals(100, layout.scrollX)

        layout.currentItem = 4
        layout.settle()
        assertEquals(4, layout.currentItem)
        assertEquals(400, layout.scrollX)
    }

    /**
     * The same slot arithmetic along Y: 300 px over three pages is 100 px per slot, so item 2 puts
     * scrollY at 200. After that, y = 250 falls in the slot below the centre, which shows item 3.
     */
    @Test
    fun verticalLayoutMovesAlongY() {
        val layout = VerticalRecyclerLayout(activity)
        layout.visibleCount = 3
        layout.adapter = pages(5)
        activity.setContentView(layout, ViewGroup.LayoutParams(100, 300))
        layout.settle()
        layout.currentItem = 2
        layout.settle()
        assertEquals(2, layout.currentItem)
        assertEquals(200, layout.scrollY)
        // The page below the centre slot becomes current when tapped.
        layout.tap(50f, 250f)
        layout.settle()
        assertEquals(3, layout.currentItem)
    }
}
