/*
 * Draws riding routes as polylines on an AMap and moves the camera to fit them, tracking each line
 * under a string key built by key(). drawRoute() replaces the line for its key, removePolyline()
 * deletes one line, and release() removes every line and unbinds the map. aMap must be assigned
 * before drawRoute() can draw anything.
 */
package app.map

import app.mapui.MapUtilsKt
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.route.RidePath
import java.util.LinkedHashMap

/**
 * 路线绘制
 *
 */
internal class RoutePolylineDrawer {
    val polylines = LinkedHashMap<String, Polyline>()
    var aMap: AMap? = null
    var color = 0
    var width = 0
    var padding: MapPadding? = null

    constructor(color: Int, width: Int, padding: MapPadding) {
        if (width <= 0) {
            throw IllegalArgumentException("路径大小必须大于0")
        }
        this.color = color
        this.width = width
        this.padding = padding
    }

    // 释放
    fun release() {
        if (aMap == null) return
        aMap = null
        for (polyline in polylines.values) {
            polyline.remove()
        }
        polylines.clear()
    }

    // 绘制骑行路线，并将视野移动到路线范围
    fun drawRoute(type: Int, paths: List<RidePath>?, dotted: Boolean) {
        // For example, type 11 gives the key "2@11", one of the keys clearRoutes() removes.
        val key = key(2, type)
        // The old line is removed before the checks, so null or empty paths just clear it.
        removePolyline(key)
        if (paths == null || paths.isEmpty()) return
        val aMap = aMap ?: return
        val bounds = LatLngBounds.Builder()
        val options = PolylineOptions().color(color).width(width.toFloat()).setDottedLine(dotted)
        // All paths are joined into one polyline, and every point extends the camera bounds.
        for (item in paths) {
            val polyline = item.polyline
            for (point in polyline) {
                val latLng = LatLng(point.latitude, point.longitude)
                options.add(latLng)
                bounds.include(latLng)
            }
        }
        val polyline = aMap.addPolyline(options)
        this.polylines[key] = polyline
        // With no padding the line stays drawn but the camera does not move.
        MapUtilsKt.animateToBounds(aMap, bounds.build(), padding ?: return)
    }

    // 清除路线
    fun clearRoutes() {
        removePolyline(key(1, 11))
        removePolyline(key(2, 11))
        removePolyline(key(3, 11))
    }

    fun removePolyline(key: String) {
        synchronized(polylines) {
            polylines.remove(key)?.also {
                it.remove()
            }
        }
    }

    fun key(type: Int, key: Int): String {
        // Formats as "type@key", so key(1, 11) gives "1@11".
        return "$type@$key"
    }
}
