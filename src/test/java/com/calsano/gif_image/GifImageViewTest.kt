/*
 * Builds a GifImageView from an attribute set that names a raw GIF and turns running off, then
 * checks the play request through a tap and through stop. With toggleRunningOnClicked set, a
 * down-up pair over the view flips runRequested from false to true, and stop clears it again.
 */
package com.calsano.gif_image

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import com.lorvitra.solladex.AppProcess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A GIF view set up from XML attributes, tapped to toggle playing. */
@RunWith(RobolectricTestRunner::class)
class GifImageViewTest : AppProcess() {

    @Test
    fun attributesChooseTheSourceAndTapsToggleThePlayRequest() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.gifRunning, "false")
            .addAttribute(R.attr.gifRawSrc, "@raw/mui_ic_swipe_refresh_loading")
            .build()
        val gif = GifImageView(activity, attrs)
        gif.toggleRunningOnClicked = true
        activity.setContentView(gif, ViewGroup.LayoutParams(96, 96))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(gif.runRequested)
        // Without a decoded frame nothing plays yet, and seeking stays at the start.
        gif.currentPosition = 500
        assertEquals(0, gif.currentPosition)

        val now = SystemClock.uptimeMillis()
        gif.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 48f, 48f, 0))
        // The up comes 30 ms after the down and at the same point, short and still enough to count
        // as a click in the middle of the 96 px view.
        gif.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 48f, 48f, 0))
        assertTrue(gif.runRequested)
        // stop clears the play request itself, not only the playback.
        gif.stop()
        assertFalse(gif.runRequested)
    }
}
