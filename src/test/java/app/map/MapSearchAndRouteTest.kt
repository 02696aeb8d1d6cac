/*
 * Exercises PoiSearchController and RouteTaskManager: searches POIs by keyword and by radius,
 * plans ride and drive routes between the same two points, and draws the ride on a map. Each
 * asynchronous call becomes a plain return value through await, which hands the call a callback
 * and pumps the main looper until that callback fires. Each controller is attached to the activity
 * before use and detached at the end.
 */
package app.map

import android.graphics.Color
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.route.DrivePath
import com.amap.api.services.route.RidePath
import com.lorvitra.solladex.AppProcess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapSearchAndRouteTest : AppProcess() {
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /** Runs the main looper until the worker has posted the result. */
    private fun <T> await(start: ((T) -> Unit) -> Unit): T {
        var result: Any? = NONE
        start { result = it }
        for (i in 0 until 1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (result !== NONE) break
            Thread.sleep(10)
        }
        // T is erased, so this cast is unchecked. After a timeout NONE comes back here and fails
        // only where it is used as T.
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    @Test
    fun searchesPoisByKeywordAndAroundAPoint() {
        val search = PoiSearchController()
        search.attach(activity)

        val byKeyword = await<List<PoiItem>?> { done ->
            search.searchList(ListSearchConfig(keyword = "广场", cityCode = "0771", pageSize = 20)) { items, page, _ ->
                assertEquals(1, page)
                done(items)
            }
        }!!.map { it.title }
        assertTrue(byKeyword.containsAll(listOf("滨湖广场", "民族广场", "朝阳广场")))
        assertFalse("南宁站" in byKeyword)

        // Around 滨湖广场 within 500 m: the square and what stands at it, not the railway station.
        val around = await<List<PoiItem>?> { done ->
            search.searchList(ListSearchConfig(location = LatLng(22.815194, 108.362243), boundRadius = 500)) { items, _, _ -> done(items) }
        }!!.map { it.title }
        assertTrue("滨湖广场" in around && "麦当劳(滨湖广场店)" in around)
        assertFalse("南宁站" in around)
        search.detach()
    }

    @Test
    fun plansRideAndDriveRoutesAndDrawsTheRide() {
        val routes = RouteTaskManager()
        routes.attach(activity)
        val square = LatLonPoint(22.815194, 108.362243)
        val station = LatLonPoint(22.82604, 108.31324)

        val ride = await<List<RidePath>?> { done -> routes.startRideRoute(RectSearchBound(square, station, 1), done) }!!
        val drive = await<List<DrivePath>?> { done -> routes.startDriveRoute(RectSearchBound(square, station, 1), done) }!!
        // The ride must have a positive distance and at least two polyline points, which is the
        // least needed to draw a line.
        assertTrue(ride.isNotEmpty() && ride[0].distance > 0 && ride[0].polyline.size >= 2)
        assertTrue(drive.isNotEmpty() && drive[0].distance > 0)

        // The ride is drawn on the map, and the camera moves to show the whole route.
        val map = MapView(activity).map
        // aMap is set before drawRoute, because the drawing and the camera move that the test
        // checks happen on that map.
        val drawer = RoutePolylineDrawer(Color.GREEN, 6, MapPadding(10, 10, 10, 10))
        drawer.aMap = map
        drawer.drawRoute(1, ride, false)
        shadowOf(Looper.getMainLooper()).idle()
        val target = map.cameraPosition.target
        // The end points span latitude 22.815 to 22.826 and longitude 108.313 to 108.362. A target
        // inside this slightly wider box shows that the camera framed the whole route.
        assertTrue(target.latitude in 22.81..22.83 && target.longitude in 108.31..108.37)
        routes.detach()
    }

    private companion object {
        /**
         * A private sentinel that no callback can deliver, so await can tell "not yet" apart from
         * any real value, null included.
         */
        val NONE = Any()
    }
}
