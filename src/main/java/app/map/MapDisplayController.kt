/*
 * Drives an AMap MapView through two permission steps, map creation and location tracking.
 * initialize stores the view and builds a write-settings requester and a location requester.
 * setupMap runs them in turn: it creates the view through MapCreateTask after the first, fetches
 * the AMap after the location grant, then installs the location style and listeners and hands the
 * map to mapListener. The host must forward resume, pause and destroy. MapCreateTask reads
 * resumed, so a view created late still gets onResume.
 */
package app.map

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import androidx.activity.result.ActivityResultCaller
import androidx.appcompat.widget.m_2
import androidx.fragment.app.FragmentActivity
import app.camera.info.CameraInfoProvider
import app.mapui.MapUtilsKt
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.MapsInitializer
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import norsatix.yoom.solladex.order.R
import permission.PermissionRequester
import permission.WriteSettingsRequester

class MapDisplayController
    : AMap.OnMyLocationChangeListener, AMap.OnCameraChangeListener {

    private var context: Context? = null
    var mapView: MapView? = null
    var aMap: AMap? = null
    var mapListener: MapLocationListener? = null

    private var permissionRequester: WriteSettingsRequester? = null
    private var locationPermission: PermissionRequester? = null
    private var mapCreateTask: MapCreateTask? = null
    // True between resume and pause; read by MapCreateTask.
    private var resumed = false

    // 最后一次的安置信息
    private var lastLocation: Location? = null
    // 待执行的安位类型
    private var pendingLocateType: Int? = null

    /**
     * 初始化
     *
     * @param context 上下文
     */
    @SuppressLint("ClickableViewAccessibility")
    fun initialize(
        context: FragmentActivity,
        activity: CameraInfoProvider,
        resultCaller: ActivityResultCaller,
        mapView: MapView,
        savedInstanceState: Bundle?
    ) {
        // A second call is ignored until destroy clears context.
        if (this.context != null) return
        this.context = context
        this.mapView = mapView
        locationPermission = PermissionRequester(
            context, activity, resultCaller, arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ))

        this.permissionRequester = WriteSettingsRequester(context, activity)
        locationPermission?.close()
        locationPermission = PermissionRequester(
            context, activity, resultCaller, arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION))
        // Map creation waits for the write-settings request to finish, so the saved state is kept
        // until then.
        this.mapCreateTask = MapCreateTask(savedInstanceState)
        setupMap()
    }

    /**
     * 销毁控制器资源
     */
    @SuppressLint("ClickableViewAccessibility")
    fun destroy() {
        // The guard makes a repeated destroy do nothing; each field is nulled before its object is
        // torn down.
        if (context == null) return
        context = null
        mapView?.also {
            mapView = null
            it.clearAnimation()
            it.onDestroy()
            it.setOnTouchListener(null)
        }
        aMap?.also {
            aMap = null

            it.removeOnMyLocationChangeListener(this)
            it.removeOnCameraChangeListener(this)
            it.stopAnimation()
            it.clear()
        }
        permissionRequester?.also {
            permissionRequester = null
            it.close()
        }
        locationPermission?.also {
            this.locationPermission = null
            it.close()
        }
        mapListener = null
        mapCreateTask = null
        resumed = false
    }

    // setupMap sets aMap only after both requesters are gone.
    val isMapReady: Boolean
        get() = aMap != null

    fun pause() {
        resumed = false
        mapView?.onPause()
        // Clears the finished flag on both requesters; resume later calls onActivityResumed on
        // them.
        permissionRequester?.finished = false
        locationPermission?.finished = false
    }

    // Re-entered through recursion. While permissionRequester exists, it is launched and the
    // method returns; its callback, whatever the outcome, creates the map view, drops the
    // requester and re-enters. The location requester is handled the same way, but only a grant
    // moves on; a denial keeps it and passes the prompt string to m_2.s1.
    fun setupMap() {
        permissionRequester?.also { requester ->
            requester.launchRequest { _, _ ->
                mapCreateTask?.run()
                this.mapCreateTask = null
                permissionRequester?.also {
                    this.permissionRequester = null
                    it.close()
                }
                setupMap()
            }
            return
        }
        locationPermission?.also {
            it.launchRequest { isGrantedPermission, _ ->
                if (isGrantedPermission) {
                    locationPermission?.also {perm ->
                        locationPermission = null
                        perm.close()
                    }
                    setupMap()
                } else {
                    // 权限被拒绝
                    context?.apply {
                        val message = getString(R.string.prompt_rider_no_locate_permission)
                        m_2.s1(this, message, 0)
                    }
                }
            }
            return
        }

        // Reached only when both requesters are null; mapView.map is fetched once and kept.
        if (aMap == null) {
            aMap = mapView?.map

            m_2.D("MapDisplayControllerImpl", "地图控制器已加载")
        }

        aMap?.also { map ->
            map.run {
                addOnMyLocationChangeListener(
                    this@MapDisplayController
                )
                addOnCameraChangeListener(this@MapDisplayController)

                // Reuses the existing style if there is one; updates come every 3000 ms, and the
                // accuracy circle's stroke and fill are transparent.
                val style = myLocationStyle ?: MyLocationStyle()
                style.interval(3000)
                style.strokeColor(Color.TRANSPARENT)
                style.radiusFillColor(Color.TRANSPARENT)
                map.myLocationStyle = style
                // Called after the style is assigned, because setLocateType returns early without
                // one; 6 also clears any pending type.
                setLocateType(6)
                isMyLocationEnabled = true
            }
            mapListener?.also {
                it.bindMap(map)
            }
        }
    }

    fun resume() {
        resumed = true
        mapView?.onResume()
        permissionRequester?.onActivityResumed()
        locationPermission?.onActivityResumed()
    }

    /**
     * 设置地图的定位类型
     *
     * @param locateType 定位类型（2、3、4 会自动移动地图中心，地图移动之后切换为对应的不移动中心的类型）
     *
     * @throws IllegalArgumentException 不支持的类型
     */
    fun setLocateType(locateType: Int) {
        // Does nothing until the map and its style exist.
        val map = aMap ?: return
        val style = map.myLocationStyle ?: return
        val type = when (locateType) {
            0, 1, 5, 6, 7 -> {
                pendingLocateType = null
                locateType
            }

            // Types 2, 3 and 4 each queue a follow-up type for onCameraChange: 2 leads to 6, 3 to
            // 7 and 4 to 5.
            2 -> {
                pendingLocateType = 6
                locateType
            }

            3 -> {
                pendingLocateType = 7
                locateType
            }

            4 -> {
                pendingLocateType = 5
                locateType
            }
            else -> throw IllegalArgumentException("setLocateType：不支持的类型 - $locateType")
        }
        style.myLocationType(type)
        map.myLocationStyle = style

        m_2.D("MapDisplayControllerImpl", "setLocateType: $type")
    }

    override fun onCameraChange(position: CameraPosition?) {
        // The queued type is cleared before it is applied, so each one fires once; after
        // setLocateType(3), the first camera change switches to 7.
        pendingLocateType?.also {
            pendingLocateType = null
            setLocateType(it)

            m_2.D("MapDisplayControllerImpl", "onCameraChange: 取消自动移动地图中心到当前位置")
        }
    }

    override fun onCameraChangeFinish(position: CameraPosition?) {}

    override fun onMyLocationChange(location: Location?) {
        // Recenters only when a fix follows null. For the sequence null, A it animates on A; for
        // A, B it does not; for B, null, C it animates again on C.
        val lastLocation = this.lastLocation
        this.lastLocation = location
        if (lastLocation == null && location != null) {
            aMap?.also {
                MapUtilsKt.animateToLatLng(it, LatLng(location.latitude, location.longitude))
            }
        }
        // Every update is forwarded, null included.
        mapListener?.onMyLocationChange(location)
    }

    private inner class MapCreateTask(private val savedState: Bundle?) : Runnable {
        override fun run() {
            // Returns without creating the view if destroy has already cleared context or mapView.
            val context = this@MapDisplayController.context ?: return
            val mapView = this@MapDisplayController.mapView ?: return
            try {
                // The AMap privacy flags are set before onCreate; a failure here is only logged
                // and creation continues.
                MapsInitializer.updatePrivacyShow(context, true, true)
                MapsInitializer.updatePrivacyAgree(context, true)
            } catch (e: Exception) {
                m_2.y1("MapDisplayControllerImpl", "MapCreateTask: ${e.message}")
            }
            mapView.onCreate(savedState)
            // If resume happened while the permission request was pending, the late-created view
            // is resumed here.
            if (resumed) {
                mapView.onResume()
            }
        }
    }
}
