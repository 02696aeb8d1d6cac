/*
 * Checks that MapSelectLocationRecorder stores picked POIs with an optional note, keeps one row
 * per POI id, and lists them newest first. Every step is queued on the recorder's executor, so the
 * adds, the repeated pick and the listing run in order. The list reaches the test through
 * listCallback, and the test waits for it by pumping the main looper.
 */
package app.map

import android.os.Looper
import androidx.appcompat.widget.z0_2
import androidx.fragment.app.FragmentActivity
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.lorvitra.solladex.AppProcess
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MapSelectLocationRecorderTest : AppProcess() {
    @Test
    fun recordsPickedLocationsAndListsThemNewestFirst() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val recorder = MapSelectLocationRecorder(activity)
        val station = PoiItem("B0001", LatLonPoint(22.8167, 108.3669), "南宁站", "中华路 82 号")
        val square = PoiItem("B0002", LatLonPoint(22.8152, 108.3622), "滨湖广场", "双拥路")

        // Picking runs on the recorder's thread, as the map screen's "confirm" does.
        recorder.executor!!.execute(AddItemTask(recorder, station.poiId, station, "东门"))
        // The short sleeps space the picks out in time. The expected order puts the station, which
        // is picked last, first.
        Thread.sleep(5)
        recorder.executor!!.execute(AddItemTask(recorder, square.poiId, square, null))
        Thread.sleep(5)
        // Picking the same POI again updates its row instead of adding one.
        recorder.executor!!.execute(AddItemTask(recorder, station.poiId, station, "北门"))

        var records: List<Pair<PoiItem, String>>? = null
        recorder.listCallback = { records = it }
        recorder.executor!!.execute(z0_2(10, recorder))
        for (i in 0 until 1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (records != null) break
            Thread.sleep(10)
        }

        // The station, picked again last with the note 北门, comes first with the new note and no
        // second row. The square was given a null note, which reads back as an empty string.
        assertEquals(listOf("南宁站" to "北门", "滨湖广场" to ""), records!!.map { it.first.title to it.second })
        assertEquals(22.8167, records!![0].first.latLonPoint.latitude, 1e-9)
        recorder.close()
    }
}
