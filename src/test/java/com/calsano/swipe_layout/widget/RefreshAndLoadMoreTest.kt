/*
 * Two scenarios are built from synthetic touches and simulated time. SwipeRefreshLayout wraps its
 * content in a SwipeLayout2 child whose scrollY goes negative while the refresh header is open,
 * and the listener's events and the header's prompt text show how far a pull got.
 * AutoLoadRecyclerView, given a footer view and a load listener, calls onLoadMore once on reaching
 * the end and clears hasMore. After that, setAutoState decides what the footer says and whether
 * another load may start.
 */
package com.calsano.swipe_layout.widget

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.AutoLoadView
import app.ui.OnAutoLoadListener
import app.ui.SwipeRefreshListener
import com.calsano.swipe_layout.R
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

/** Pull to refresh on a SwipeRefreshLayout and load more at the end of an AutoLoadRecyclerView. */
@RunWith(RobolectricTestRunner::class)
class RefreshAndLoadMoreTest : AppProcess() {

    /**
     * One activity serves both tests, and each test sets its own content view.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** Lets time pass: posted work runs and the swipe animation moves on. */
    private fun settle(swipe: SwipeLayout2, ms: Long = 1500) {
        // Runs ms / 16 frames of 16 ms each, calling computeScroll on every frame so the swipe
        // animation advances. The default 1500 gives 93 frames.
        repeat((ms / 16).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            swipe.computeScroll()
        }
    }

    /**
     * A vertical drag at a fixed x: a down, then 20 moves 16 ms apart spread evenly from fromY to
     * toY, then an up at toY.
     */
    private fun View.drag(x: Float, fromY: Float, toY: Float) {
        val down = SystemClock.uptimeMillis()
        var time = down
        dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_DOWN, x, fromY, 0))
        val steps = 20
        for (i in 1..steps) {
            time += 16
            val y = fromY + (toY - fromY) * i / steps
            dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE, x, y, 0))
        }
        dispatchTouchEvent(MotionEvent.obtain(down, time + 16, MotionEvent.ACTION_UP, x, toY, 0))
    }

    @Test
    fun pullingPastTheHeaderRefreshesAndFinishingClosesIt() {
        // Vertical orientation is set through the attribute set, the same way an XML layout would
        // set it.
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.orientation, "vertical").build()
        val refresh = SwipeRefreshLayout(activity, attrs)
        val header = SwipeRefreshHeaderView(activity)
        refresh.setRefreshView(header)
        refresh.addView(FrameLayout(activity), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800))
        val events = mutableListOf<String>()
        refresh.setOnRefreshListener(object : SwipeRefreshListener {
            override fun onSwipeStart(view: SwipeRefreshLayout) { events += "start" }
            override fun onSwipeEnd(view: SwipeRefreshLayout) { events += "end" }
            override fun onRefreshing(view: SwipeRefreshLayout) { events += "refreshing" }
            override fun onRefreshDone(view: SwipeRefreshLayout) { events += "done" }
        })
        activity.setContentView(refresh, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The layout's first child is the SwipeLayout2 whose scroll the animation moves, so settle
        // drives that view.
        val swipe = refresh.getChildAt(0) as SwipeLayout2
        settle(swipe, 100)
        val prompt = header.findViewById<TextView>(R.id.view_prompt_text)

        // A short pull springs back without refreshing.
        refresh.drag(200f, 100f, 130f)
        settle(swipe)
        // A 30 px pull leaves the content at rest and reports no swipe end.
        assertFalse(refresh.canScrollUp())
        assertEquals(0, swipe.scrollY)
        assertFalse(events.contains("end"))

        // A long pull opens the header, which then shows that it refreshes.
        refresh.drag(200f, 100f, 500f)
        settle(swipe)
        // canScrollUp is true while the header is held open and the content sits at a negative
        // scrollY.
        assertTrue(refresh.canScrollUp())
        assertTrue(swipe.scrollY < 0)
        assertTrue(events.contains("end"))
        // The prompt switches to the refreshing message once the header stays open.
        assertEquals(activity.getString(R.string.mui_prompt_refreshing), prompt.text.toString())

        // Finishing the refresh brings the content back to rest.
        refresh.finishRefresh()
        settle(swipe)
        assertFalse(refresh.canScrollUp())
        assertEquals(0, swipe.scrollY)

        // Refreshing from code opens the header as the pull does.
        refresh.setRefreshing(true)
        settle(swipe)
        // setRefreshing(true) opens the header without any pull.
        assertTrue(refresh.canScrollUp())
    }

    @Test
    fun scrollingToTheEndLoadsMoreOnce() {
        // 30 rows of 100 px in a 600 px list means only six fit, so reaching the end needs a
        // scroll.
        val list = AutoLoadRecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        val rows = (1..30).map { "第${it}行" }
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100)
                }) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as TextView).text = rows[position]
            }

            override fun getItemCount() = rows.size
        }
        val footer = AutoLoadFooterView(activity)
        list.setAutoLoadView(footer)
        var loads = 0
        list.setOnAutoLoadListener(object : OnAutoLoadListener {
            override fun onLoadMore(autoLoadView: AutoLoadView?) { loads++ }
            override fun onLoadFinished(autoLoadView: AutoLoadView?) {}
        })
        activity.setContentView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600))
        list.setAutoState(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(list.hasMore)
        assertEquals(0, loads)

        // Targets position rows.size, just past the last row, and gives the smooth scroll three
        // seconds of simulated time.
        list.smoothScrollToPosition(rows.size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1, loads)
        // Reaching the end gives exactly one onLoadMore, and hasMore turns false while the footer
        // shows the loading prompt.
        assertFalse(list.hasMore)
        val message = footer.findViewById<TextView>(R.id.view_message_text)
        assertEquals(activity.getString(R.string.mui_prompt_loading), message.text.toString())

        // Loading done with nothing more: the footer says so and no new load starts.
        list.setAutoState(-1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.mui_message_load_no_more), message.text.toString())
        // Scrolling back to the top and down again returns to the end. With state -1 set, this
        // must not call onLoadMore a second time.
        list.smoothScrollToPosition(0)
        list.smoothScrollToPosition(rows.size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(1, loads)
    }
}
