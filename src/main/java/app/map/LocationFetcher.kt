/*
 * Gets one high-accuracy location fix, searches for a matching POI on a single worker thread, and
 * delivers the result once on the main thread. start() builds the location client, worker and
 * main-thread handler, and only runs once until stop() is called. requestLocation() stores the
 * callback and triggers a fix. onLocationChanged() passes the fix to searchPoi(), and every
 * result, including null, goes through notifyResult(). stop() tears down all three so start() can
 * run again, and on x86_64 devices with m_2.a set a fixed POI is reported without locating.
 */
package app.map

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.appcompat.widget.m_2
import androidx.fragment.app.FragmentActivity
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiSearch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 查询当前位置
 */
internal class LocationFetcher : AMapLocationListener {
    /**
     * Non-null only between start() and stop(), and also serves as the started flag.
     */
    @JvmField
    internal var context: Context? = null
    private var locationClient: AMapLocationClient? = null
    private var executor: ExecutorService? = null
    private var handler: Handler? = null
    /**
     * Set by requestLocation() and cleared after each delivery.
     */
    var callback: ((PoiItem?) -> Unit)? = null

    fun start(activity: FragmentActivity) {
        // Repeated start() calls are ignored until stop() clears context.
        if (context != null) return
        // The application context is kept when one exists, so this object does not hold the
        // activity.
        val context: Context = activity.applicationContext ?: activity
        this.context = context
        val client = AMapLocationClient(context)
        locationClient = client
        client.setLocationListener(this)
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationMode.Hight_Accuracy
        // One fix per startLocation(), matching the single-use callback.
        option.isOnceLocation = true
        client.setLocationOption(option)
        executor = Executors.newSingleThreadExecutor()
        handler = Handler(Looper.getMainLooper())
    }

    /**
     * 释放定位
     */
    fun stop() {
        // Clearing context first makes a second stop() a no-op, and a search already running skips
        // its query.
        if (context == null) return
        context = null
        locationClient?.let {
            locationClient = null
            it.setLocationListener(null)
            it.stopLocation()
            it.onDestroy()
        }
        try {
            executor?.let {
                executor = null
                // shutdown() followed by shutdownNow() drops queued searches and interrupts a
                // running one.
                it.shutdown()
                it.shutdownNow()
            }
        } catch (ex: Exception) {
            // NOP
        }
        handler?.let {
            handler = null
            // Drops results already posted, so no callback runs after stop().
            it.removeCallbacksAndMessages(null)
        }
    }

    /**
     * 触发定位结果回调
     */
    fun notifyResult(poiItem: PoiItem?) {
        // Once stop() has nulled the handler, results are silently dropped.
        handler?.post {
            // The callback is cleared even if it throws, so each stored callback gets at most one
            // POI.
            try {
                callback?.invoke(poiItem)
            } finally {
                callback = null
            }
        }
    }

    override fun onLocationChanged(location: AMapLocation?) {
        if (location == null) {
            notifyResult(null)
            return
        }
        // The search runs off the main thread; after stop() the executor is null and the fix is
        // ignored.
        executor?.execute { searchPoi(location) }
    }

    /**
     * Looks up the POI at the fix (its name and city code, centred on its coordinates) and
     * reports it; a missing context, an empty result or a failure reports null.
     */
    private fun searchPoi(location: AMapLocation) {
        var poiItem: PoiItem? = null
        try {
            // Asks for one POI at most: page 1 with page size 1.
            val query = PoiSearch.Query(location.poiName, "", location.cityCode)
            query.location = LatLonPoint(location.latitude, location.longitude)
            query.pageNum = 1
            query.pageSize = 1
            // Read once so the null check and the use see the same value even if stop() runs
            // meanwhile.
            val context = context
            if (context != null) {
                // A null result page or an empty POI list leaves poiItem null.
                poiItem = PoiSearch(context, query).searchPOI()?.pois?.firstOrNull()
            }
        } catch (e: Exception) {
            m_2.y1("MyLocationGetterImpl", "searchPoi: ${e.message}")
        } finally {
            notifyResult(poiItem)
        }
    }

    fun requestLocation(callback: (PoiItem?) -> Unit) {
        // Before start() or after stop(), the request is ignored and the callback is not stored.
        val locationClient = locationClient ?: return
        this.callback = callback
        // Matches when x86_64 is in either supported-ABI list or in the legacy CPU_ABI.
        if (m_2.a && ("x86_64" in Build.SUPPORTED_ABIS || "x86_64" in Build.SUPPORTED_64_BIT_ABIS || Build.CPU_ABI.contains("x86_64"))) {
            // x86_64 模拟器上返回固定位置 108.362243,22.815194
            val latLng = LatLonPoint(22.815194, 108.362243)
            val originPoiItem = PoiItem("", latLng, "滨湖广场", "")
            originPoiItem.provinceName = "广西壮族自治区"
            originPoiItem.cityName = "南宁市"
            originPoiItem.cityCode = "0771"
            notifyResult(originPoiItem)
        } else {
            // Stopping first restarts any fix that is still pending.
            locationClient.stopLocation()
            locationClient.startLocation()
        }
    }
}
