/*
 * Builds a RecyclerView with a BaseItemAdapter subclass that binds strings into TextViews, then
 * taps rows with synthetic touch events. The listener is registered and an item is prepended
 * before the list is laid out, so the first row shows the prepended item and a tap on the second
 * row must report position 1. The press helper can also let a child claim the gesture midway, to
 * check that the next ordinary tap is still reported.
 */
package app.recycler

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvitra.solladex.AppProcess
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The list adapter: rows from its item list, new items at the top, taps reported by position. */
@RunWith(RobolectricTestRunner::class)
class ItemAdapterTest : AppProcess() {

    /**
     * A subclass supplies only bindItem and createViewHolder. The row view is itself the TextView,
     * which is why bindItem casts itemView.
     */
    private class NameAdapter : BaseItemAdapter<String, ItemViewHolder>() {
        override fun bindItem(item: String, holder: ItemViewHolder, position: Int) {
            (holder.itemView as TextView).text = item
        }

        override fun createViewHolder(inflater: LayoutInflater, parent: RecyclerView, viewType: Int) =
            ItemViewHolder(TextView(parent.context).apply {
                // A fixed row height of 100 px makes row n span y 100n to 100n + 100, and the tap
                // coordinates rely on that.
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100)
            })
    }

    @Test
    fun tappingARowReportsItsPosition() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        val adapter = NameAdapter()
        adapter.setItems(mutableListOf("张三", "李四"))
        list.adapter = adapter
        val taps = mutableListOf<Int>()
        adapter.setOnItemClickListener { _, _, position -> taps += position }
        adapter.prependItems("王五")
        // At 300 by 600 px, all three 100 px rows fit, so child 0 holds the first item.
        activity.setContentView(list, ViewGroup.LayoutParams(300, 600))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("王五", "张三", "李四"), adapter.getItems())
        assertEquals("王五", (list.getChildAt(0) as TextView).text.toString())

        // A press on the second row (y 100..200); a child may keep the gesture for itself before the up.
        fun press(keptByAChild: Boolean = false) {
            val now = SystemClock.uptimeMillis()
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50f, 150f, 0))
            if (keptByAChild) list.requestDisallowInterceptTouchEvent(true)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50f, 150f, 0))
            // Idling 500 ms after the up lets any delayed click handling run before taps is
            // checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        press()
        assertEquals(listOf(1), taps)

        // After a gesture a child kept, the next tap on the row is reported again.
        press(keptByAChild = true)
        assertEquals(listOf(1), taps)
        press()
        assertEquals(listOf(1, 1), taps)
    }
}
