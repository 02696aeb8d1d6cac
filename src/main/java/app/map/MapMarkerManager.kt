/*
 * Keeps at most one map marker per integer type on an AMap. A marker is created on first use and
 * moved and re-iconed on later calls. init() binds the activity and map, addOrUpdateMarker() and
 * removeMarker() work on the shared markers map, and clear() removes every marker and unbinds.
 * After clear(), addOrUpdateMarker() returns null until init() runs again. Each icon is rendered
 * from a MapMarkerView filled with the given background and image resources.
 */
package app.map

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import norsatix.yoom.solladex.order.widget.MapMarkerView
import java.util.LinkedHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class MapMarkerManager {
    private var context: Context? = null
    private var aMap: AMap? = null
    /**
     * Keyed by the caller's type and kept in insertion order.
     */
    private val markers: MutableMap<Int, Marker?> = LinkedHashMap()
    private var executor: ExecutorService? = null
    private var handler: Handler? = Handler(Looper.getMainLooper())

    fun init(context: FragmentActivity, aMap: AMap) {
        // Binding the same map again is a no-op; a different map rebinds, and the existing entries
        // stay in markers.
        if (this.aMap == aMap) return
        this.context = context
        this.aMap = aMap
        executor = Executors.newSingleThreadExecutor()
    }

    /**
     * 释放地图上的标记数据
     */
    fun clear() {
        // Nulling context first makes repeated clear() calls no-ops.
        if (context == null) return
        context = null
        aMap = null
        for (marker in markers.values) {
            // Markers that were already removed elsewhere are skipped.
            if (marker != null && !marker.isRemoved) {
                marker.remove()
            }
        }
        markers.clear()
        try {
            val executor = executor
            if (executor != null) {
                this.executor = null
                executor.shutdown()
                executor.shutdownNow()
            }
        } catch (ex: Exception) {
            // NOP
        } finally {
            handler?.removeCallbacksAndMessages(null)
            handler = null
        }
    }

    fun addOrUpdateMarker(type: Int, latLng: LatLng, iconRes: Int, backgroundRes: Int): Marker? {
        val context = context ?: return null
        // A fresh view is built on every call, outside the lock.
        val sendMarkerView = MapMarkerView(context, null)
        sendMarkerView.setBackgroundResource(backgroundRes)
        sendMarkerView.setImageResource(iconRes)
        synchronized(this) {
            val amap = aMap ?: return null
            // For an existing type, the marker gets the new position and icon, is shown again if
            // hidden, and is returned without adding another.
            markers[type]?.also { marker ->
                marker.position = latLng
                marker.setIcon(BitmapDescriptorFactory.fromView(sendMarkerView))
                if (!marker.isVisible) {
                    marker.setVisible(true)
                }
                return marker
            }
            val marker = amap.addMarker(
                MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromView(sendMarkerView))
                    .position(latLng)
                    .draggable(false)
            )
            markers[type] = marker
            return marker
        }
    }

    fun removeMarker(type: Int) {
        synchronized(markers) {
            // The entry is dropped even if its marker is already off the map; an unknown type does
            // nothing.
            markers.remove(type)?.also {
                if (!it.isRemoved) {
                    it.remove()
                }
            }
        }
    }
}
