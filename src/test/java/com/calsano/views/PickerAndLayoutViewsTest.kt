/*
 * Checks four custom views under Robolectric. DatePickerView is driven by spinning its month and
 * day NumberPickers as a user would. CircleProgressBar is checked for its XML attributes and
 * animated values, and GridLayout and LineWrapLayout for child positions after measure and layout.
 * AspectFrameLayout is checked for the height it derives from its ratio. The layout checks call
 * measure and then layout, since only layout sets left and top.
 */
package com.calsano.views

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import com.lorvitra.solladex.AppProcess
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar

/** The date picker spun by a user, the round progress bar, the grid and the aspect frame. */
@RunWith(RobolectricTestRunner::class)
class PickerAndLayoutViewsTest : AppProcess() {

    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * clear() zeroes every field, including the time of day, before the date is set. Calendar
     * months count from 0, so month 1 becomes January.
     */
    private fun millis(year: Int, month: Int, day: Int): Long =
        Calendar.getInstance().apply { clear(); set(year, month - 1, day) }.timeInMillis

    /** A user spinning the wheel: the picker moves and tells its listener. */
    private fun NumberPicker.spinTo(newValue: Int) {
        // NumberPicker.setValue does not call the change listener. So the listener the picker
        // holds is called by hand with the old and new values, which is what the date picker
        // reacts to.
        val old = value
        value = newValue
        shadowOf(this).onValueChangeListener.onValueChange(this, old, newValue)
    }

    /**
     * The picker holds 15 January to 10 March 2024. Once the day moves to 10 February, the time is
     * that date at midnight, and the week label shows the week_6 string.
     */
    @Test
    fun pickingADateFollowsMonthLengthsAndTheRange() {
        val picker = DatePickerView(activity)
        picker.setMinDate(millis(2024, 1, 15))
        picker.setMaxDate(millis(2024, 3, 10))
        picker.timeInMillis = millis(2024, 1, 31)
        val month = picker.findViewById<NumberPicker>(R.id.month_picker)
        val day = picker.findViewById<NumberPicker>(R.id.day_picker)
        val week = picker.findViewById<TextView>(R.id.week_view)
        assertEquals(31, picker.dayOfMonth)

        // February 2024 has 29 days, so the 31st becomes the 29th.
        month.spinTo(2)
        assertEquals(2, picker.getMonth())
        assertEquals(29, day.maxValue)
        assertEquals(29, picker.dayOfMonth)

        day.spinTo(10)
        assertEquals(millis(2024, 2, 10), picker.timeInMillis)
        assertEquals(activity.getString(R.string.mui_text_label_week_6), week.text.toString())

        // Back in the first month the minimum day applies.
        month.spinTo(1)
        // The day held was 10, below the new floor, so it is raised to 15.
        assertEquals(15, day.minValue)
        assertEquals(15, picker.dayOfMonth)
        // In the last month days stop at the maximum.
        month.spinTo(3)
        assertEquals(10, day.maxValue)
    }

    /**
     * Only a maximum of 15 June is set, so only June is cut short. February, March and April keep
     * their full lengths of 29, 31 and 30 days.
     */
    @Test
    fun inTheLastYearTheDaysFollowTheMonthLength() {
        // As on the birthday picker, the maximum is today.
        val picker = DatePickerView(activity)
        picker.setMaxDate(millis(2024, 6, 15))
        picker.timeInMillis = millis(2024, 1, 10)
        val month = picker.findViewById<NumberPicker>(R.id.month_picker)
        val day = picker.findViewById<NumberPicker>(R.id.day_picker)

        month.spinTo(2)
        assertEquals(29, day.maxValue)
        month.spinTo(3)
        assertEquals(31, day.maxValue)
        month.spinTo(4)
        assertEquals(30, day.maxValue)
    }

    /**
     * The attribute set gives max 200, progress 50 and start angle -90. New values go through an
     * animation, so one second of looper time passes before they are read back. The final draw at
     * 200 × 200 runs the drawing path.
     */
    @Test
    fun progressBarReadsItsAttributesAndAnimatesToNewValues() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.max, "200")
            .addAttribute(android.R.attr.progress, "50")
            .addAttribute(R.attr.startAngle, "-90")
            .addAttribute(R.attr.progressColor, "#FF1976D2")
            .build()
        val bar = CircleProgressBar(activity, attrs)
        assertEquals(200, bar.getMax())
        assertEquals(50, bar.getProgress())
        assertEquals(-90f, bar.getStartAngle(), 0f)

        bar.setProgress(150)
        bar.setSecondaryProgress(180)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(150, bar.getProgress())
        assertEquals(180, bar.getSecondaryProgress())
        bar.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        bar.layout(0, 0, 200, 200)
        bar.draw(Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)))
    }

    @Test
    fun gridPlacesChildrenInRowsAndAspectFrameKeepsItsRatio() {
        val grid = GridLayout(activity)
        grid.orientation = LinearLayout.VERTICAL
        grid.setSpanCount(3)
        // Rows take the children's own heights: each cell is at least 50 high.
        repeat(7) { grid.addView(View(activity).apply { minimumHeight = 50 }, LinearLayout.LayoutParams(100, 50)) }
        grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        grid.layout(0, 0, grid.measuredWidth, grid.measuredHeight)
        // Seven cells of 100x50 in three columns make three rows.
        assertEquals(300, grid.measuredWidth)
        assertEquals(150, grid.measuredHeight)
        // Cell i sits at column i % 3 and row i / 3. Child 4 is column 1, row 1 (left 100, top
        // 50); child 6 is column 0, row 2 (left 0, top 100).
        assertEquals(100, grid.getChildAt(4).left)
        assertEquals(50, grid.getChildAt(4).top)
        assertEquals(0, grid.getChildAt(6).left)
        assertEquals(100, grid.getChildAt(6).top)

        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.aspectWidth, "16")
            .addAttribute(R.attr.aspectHeight, "9")
            .build()
        val frame = AspectFrameLayout(activity, attrs)
        frame.layoutParams = ViewGroup.LayoutParams(320, ViewGroup.LayoutParams.WRAP_CONTENT)
        frame.addView(View(activity), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        frame.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST))
        // A 16:9 ratio on a 320 px width gives 320 × 9 / 16 = 180 px, inside the 1000 px AT_MOST
        // bound. The MATCH_PARENT child is measured to that same height.
        assertEquals(320, frame.measuredWidth)
        assertEquals(180, frame.measuredHeight)
        assertEquals(180, frame.getChildAt(0).measuredHeight)
        // its own padding holds under a plain colour background
        frame.setPadding(10, 10, 10, 10)
        frame.setBackgroundColor(Color.WHITE)
        frame.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST))
        frame.layout(0, 0, frame.measuredWidth, frame.measuredHeight)
        // With 10 px padding on each side, the frame stays 180 high while the child gets 180 − 20
        // = 160 and starts at x = 10. A ColorDrawable brings no padding of its own, so the view's
        // padding remains.
        assertEquals(listOf(10, 160), listOf(frame.getChildAt(0).left, frame.getChildAt(0).measuredHeight))

        // A wrapping layout aligned right puts a short line against its right edge.
        val wrap = LineWrapLayout(activity)
        repeat(2) { wrap.addView(View(activity), FrameLayout.LayoutParams(100, 50)) }
        wrap.gravity = Gravity.RIGHT
        wrap.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        wrap.layout(0, 0, 300, wrap.measuredHeight)
        // The line fills 200 of the 300 px, so right gravity shifts it by 100 and the children
        // start at 100 and 200.
        assertEquals(listOf(100, 200), listOf(wrap.getChildAt(0).left, wrap.getChildAt(1).left))
    }
}
