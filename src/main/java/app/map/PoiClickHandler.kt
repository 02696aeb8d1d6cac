/*
 * Turns taps on map POIs into a POI-id search and passes the result to the callback given to
 * enable(). enable() registers the click listener and attaches a new PoiSearchController, and
 * disable() unregisters the listener and detaches the controller. Each tap with a non-empty id
 * submits a PoiIdSearchTask to that controller's executor.
 */
package app.map

import android.content.Context
import com.amap.api.maps.AMap
import com.amap.api.maps.model.Poi
import com.amap.api.services.core.PoiItem
import androidx.fragment.app.FragmentActivity

internal class PoiClickHandler {
    private var context: Context? = null
    private var aMap: AMap? = null
    private lateinit var mLocationGetter: PoiSearchController
    private var callback: ((PoiItem?) -> Unit)? = null
    private val poiClickListener: AMap.OnPOIClickListener = AMap.OnPOIClickListener { poi: Poi? ->
        if (poi == null) return@OnPOIClickListener
        val poiId = poi.poiId ?: return@OnPOIClickListener
        if (poiId.isEmpty()) return@OnPOIClickListener
        // 地图选择时，触发poi搜索，触发点选
        val locationGetter = mLocationGetter
        val config = InfoSearchConfig(searchAll = true, poiId = poiId)
        // Reads callback at delivery time, so whichever callback is current then receives the
        // result.
        val onResult: (PoiItem?) -> Unit = {
            callback?.invoke(it)
        }
        // No search runs when the controller has no context.
        val appContext = locationGetter.context?.applicationContext
        if (appContext != null) {
            locationGetter.executor?.execute(locationGetter.PoiIdSearchTask(appContext, config, onResult))
        }
    }

    fun enable(activity: FragmentActivity, aMap: AMap, callback: (PoiItem?) -> Unit) {
        // Only the first enable() before a disable() takes effect.
        if (context != null) return
        context = activity
        this.aMap = aMap
        aMap.addOnPOIClickListener(poiClickListener)
        this.callback = callback
        mLocationGetter = PoiSearchController()
        mLocationGetter.attach(activity)
    }

    fun disable() {
        if (context == null) return
        aMap?.removeOnPOIClickListener(poiClickListener)
        aMap = null
        context = null
        mLocationGetter.detach()
    }
}
