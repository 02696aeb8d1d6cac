/*
 * Tests the place-picking map screen with a fixed device location. Nearby results come first, a
 * keyword search narrows the list, and a tapped row becomes the selection. The complete button
 * then returns that place as a PoiItem result, and the next visit must offer it in the history
 * popup. The titles and tap helpers also serve GoingOutJobsTest in the same package.
 */
package norsatix.yoom.solladex.order

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocationClient
import com.amap.api.services.core.PoiItem
import com.lorvitra.solladex.AppProcess
import norsatix.yoom.solladex.order.activity.MapSelectLocationActivity
import norsatix.yoom.solladex.order.fragment.MapSelectLocationFragment
import norsatix.yoom.solladex.user.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Titles shown by the rows of a list. */
fun RecyclerView.titles(): List<String> {
    // Measuring and laying out at 1080 by 5000 px makes the list attach its rows, so childCount
    // covers only the rows that fit that height, not every adapter item.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 5000)
    return (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tv_name)!!.text.toString() }
}

/** A finger tap on row [index] (rows take clicks through an item touch listener). */
fun RecyclerView.tap(index: Int) {
    // index is a child position, so it reaches only rows that are already laid out, for example by
    // titles.
    val row = getChildAt(index)
    val x = (row.left + row.right) / 2f
    val y = (row.top + row.bottom) / 2f
    val time = SystemClock.uptimeMillis()
    // A down and an up at the same point 50 ms apart, with no move, reads as a tap. Idling lets
    // the click handling run before the caller checks.
    dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
    dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
    ShadowLooper.idleMainLooper()
}

@RunWith(RobolectricTestRunner::class)
class MapSelectJobsTest : AppProcess() {

    /**
     * Runs before each test, so every opened screen finds both permissions and the fixed position.
     */
    @Before
    fun locate() {
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        AMapLocationClient.setStandInLocation(22.815194, 108.362243, "滨湖广场", "0771")
    }

    @After
    fun forget() = AMapLocationClient.setStandInLocation(null)

    /**
     * Each call builds a fresh activity and returns it, for its result, together with its single
     * fragment, for the views.
     */
    private fun open(): Pair<Activity, MapSelectLocationFragment> {
        val activity = Robolectric.buildActivity(MapSelectLocationActivity::class.java, Intent()).setup().get()
        return activity to activity.supportFragmentManager.fragments.filterIsInstance<MapSelectLocationFragment>().single()
    }

    @Test
    fun nearbyAndKeywordSearchPickAPlaceThatComesBackAndStaysInTheHistory() {
        val (activity, page) = open()
        val list = page.binding.rvSearchedList
        // The map centres on the device's position and lists what is around it, the first one picked.
        assertTrue(waitFor { list.adapter!!.itemCount > 0 })
        assertTrue("麦当劳(滨湖广场店)" in list.titles())
        assertEquals(list.titles()[0], page.binding.tvSelectedLocation.text.toString())

        page.binding.editSearchLocation.setText("公交")
        page.binding.editSearchLocation.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(waitFor { list.titles() == listOf("滨湖广场(公交站)") })
        list.tap(0)
        assertEquals("滨湖广场(公交站)", page.binding.tvSelectedLocation.text.toString())

        page.binding.buttonComplete.performClick()
        assertTrue(activity.isFinishing)
        // The picked place comes back under the location extra with RESULT_OK, its coordinates
        // included.
        val result = shadowOf(activity).resultIntent.getParcelableExtra<PoiItem>("location")!!
        assertEquals(listOf(Activity.RESULT_OK, "滨湖广场(公交站)", 22.81462),
            listOf(shadowOf(activity).resultCode, result.title, result.latLonPoint.latitude))

        // The next visit offers the picked place in the history popup, and choosing it selects it again.
        val (_, again) = open()
        // The history popup fills asynchronously, hence the wait before it is shown.
        val popup = again.searchHelper!!
        assertTrue(waitFor { popup.adapter.itemCount > 0 })
        again.binding.tvSelectedLocation.performClick()
        assertTrue(popup.isShowing)
        val history = popup.contentView.findViewById<RecyclerView>(R.id.rv_record_list)!!
        // The popup's list gets no layout pass here, so it is measured and laid out by hand before
        // a row can be tapped.
        history.measure(0, 0); history.layout(0, 0, 1080, 2000)
        history.tap(0)
        assertEquals("滨湖广场(公交站)", again.selectedPoi?.title)
    }
}
