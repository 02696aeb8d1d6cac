/*
 * Checks that LocationFetcher reports the current place as a PoiItem with a title and a city, then
 * hands that place's point to a DistanceTask. The task runs on a CallbackDispatcher's executor and
 * reports the straight-line distance to an order point, together with the row index it was given.
 * The second half needs the fetched point, so the two halves must run in this order.
 */
package app.map

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.address.CallbackDispatcher
import app.address.DistanceTask
import com.amap.api.location.AMapLocationClient
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.PoiItem
import com.lorvitra.solladex.AppProcess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationAndDistanceTest : AppProcess() {
    /**
     * Pumps the main looper up to 1000 times, 10 ms apart, which is about 10 s, and stops as soon
     * as done() holds. On timeout it returns silently, so the assertions that follow catch a
     * result that never came.
     */
    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    @Test
    fun getsTheCurrentPlaceAndTheDistanceToAnOrder() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AMapLocationClient.setStandInLocation(22.815194, 108.362243, "滨湖广场", "0771")
        val fetcher = LocationFetcher()
        fetcher.start(activity)
        var here: PoiItem? = null
        fetcher.requestLocation { here = it }
        idleUntil { here != null }
        assertEquals("滨湖广场", here!!.title)
        assertEquals("南宁市", here!!.cityName)
        fetcher.stop()

        // A grab-order row: the distance from here to the order's pick-up point (南宁站).
        val order = LatLng(22.82604, 108.31324)
        var row = -1
        var distance = 0f
        val dispatcher = CallbackDispatcher { index, meters -> row = index; distance = meters }
        dispatcher.executor!!.execute(DistanceTask(here!!.latLonPoint, order, dispatcher, 7))
        idleUntil { row != -1 }
        assertEquals(7, row)
        assertEquals(AMapUtils.calculateLineDistance(LatLng(22.815194, 108.362243), order), distance, 0.01f)
        // The square is about 5.1 km from the station, so a coarse band catches a result in the
        // wrong units or from the wrong point.
        assertTrue(distance in 5000f..5400f)
        dispatcher.close()
    }
}
