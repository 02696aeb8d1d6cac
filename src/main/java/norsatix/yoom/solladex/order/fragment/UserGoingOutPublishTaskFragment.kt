/*
 * Lets the user pick a start and an end place for a going-out order on a map, and then hands both
 * places on to the next page to publish the order. The map controller calls back into this
 * fragment through bindMap and onMyLocationChange. The first good location fix runs a one-result
 * nearby search, and that result sets currentSelectedPoi, whose city code every later keyword
 * search needs. Start and end places can come from list picks, taps on map POIs or long-press
 * searches. Each change updates its marker and, once both places are set, redraws the driving
 * route and the publish button state.
 */
package norsatix.yoom.solladex.order.fragment

import android.app.Activity
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.m_2
import app.player.listeners.ViewClickListener
import app.ui.click.ActionClickListener
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.core.PoiItem
import databinding.FragmentUserGoingOutPublishTaskBinding
import app.ui.compat.EditorActionHandler
import router.LauncherFactory
import app.order.listeners.EndEditorActionListener
import app.order.listeners.GoingOutPoiSearchHandler
import app.order.listeners.GoingOutFocusListener
import app.order.listeners.GoingOutLocationFocusListener
import app.order.listeners.GoingOutSearchResultHandler
import app.map.SearchResultCallback
import app.map.MapDisplayController
import app.map.MapLocationListener
import app.map.MapMarkerManager
import app.map.PoiClickHandler
import app.map.PoiSearchController
import app.map.ListSearchConfig
import app.map.RoutePolylineDrawer
import app.map.RectSearchBound
import app.map.RouteTaskManager
import app.mapui.MapUtilsKt.animateToBounds
import app.mapui.MapUtilsKt.animateToLatLng
import app.mapui.MapUtilsKt.createPolylineOptions
import app.mapui.MapUtilsKt.getLocationFromResult
import app.ui.base.Presenter
import app.ui.base.PublishTaskView
import norsatix.yoom.solladex.common.fragment.OHBaseMvpFragment
import norsatix.yoom.solladex.order.R
import norsatix.yoom.solladex.order.widget.LocationSearchedListView
import app.page.RouteNavigator
import app.data.OrderType
import app.launcher.OrderTypeCallback
import androidx.preference.a_2
import app.account.EmptyPresenter
import kotlin.random.Random
import com.lorvitra.solladex.common.res.R as CommonR

/**
 * 出门任务发布
 */
class UserGoingOutPublishTaskFragment : OHBaseMvpFragment(), PublishTaskView, MapLocationListener,
    LocationSearchedListView.OnSearchMoreListener, AMap.OnMapLongClickListener {

    /**
     * View binding inflated in onCreateView; every other method reads views through it, so none
     * may run before onCreateView.
     */
    lateinit var binding: FragmentUserGoingOutPublishTaskBinding

    lateinit var mMapDisplayController: MapDisplayController

    lateinit var mLocationGetter: PoiSearchController

    lateinit var mMarkerPainter: MapMarkerManager

    lateinit var mPathRoute: RouteTaskManager

    internal lateinit var mPathPainter: RoutePolylineDrawer

    /**
     * Main-looper handler whose only use here is having its pending messages cleared in
     * onDestroyView.
     */
    lateinit var mSearchHandler: MyHandler

    lateinit var mLocationSelectLauncher: RouteNavigator

    /** The companion services of a going-out order, where the order is published. */
    lateinit var mPublishLauncher: RouteNavigator

    override fun getPresenter(): Presenter<*> {
        return EmptyPresenter()
    }

    /**
     * Last good location fix, written only by onMyLocationChange; while it is null,
     * locateCurrentPosition does nothing past its picker branch.
     */
    var currentLocation: Location? = null

    // 当前所在位置，搜索时提供城市编码
    var currentSelectedPoi: PoiItem? = null

    /**
     * Chosen start place; updateStartPoi is the single writer, and it skips repeated values so
     * markers and the route are not redone.
     */
    var startPoiItem: PoiItem? = null

    var endPoiItem: PoiItem? = null

    internal lateinit var mPOIClickSearchListener: PoiClickHandler

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUserGoingOutPublishTaskBinding.inflate(inflater, container, (false))
        return binding.root
    }

    /**
     * List picks are routed by the search type set on the list: 1 is the start, 2 is the end, and
     * any other value is dropped.
     */
    override fun onItemSelected(poi: PoiItem, what: Int) {
        if (what == 1) {
            updateStartPoi(poi)
        } else if (what == 2) {
            updateEndPoi(poi)
        }
    }

    /**
     * With a place already known, this opens the location picker and shows its pick without
     * running a search. Otherwise it reverse-looks-up the current fix to find one.
     */
    fun locateCurrentPosition() {
        if (currentSelectedPoi != null) {
            mLocationSelectLauncher.navigateForResult { result ->
                val poi = getLocationFromResult(result)
                if (poi != null) {
                    currentSelectedPoi = poi
                    binding.tvStartLocation.text = poi.title
                    val latLonPoint = poi.latLonPoint
                    val latLng = if (latLonPoint != null) {
                        LatLng(latLonPoint.latitude, latLonPoint.longitude)
                    } else null
                    if (latLng != null) {
                        mMapDisplayController.aMap?.let {
                            animateToLatLng(it, latLng)
                        }
                    }
                }
            }
            return
        }
        // Quits silently until a location fix has arrived; onMyLocationChange calls again on the
        // first fix.
        val location = currentLocation ?: return
        val locationGetter = mLocationGetter
        val center = LatLng(location.latitude, location.longitude)
        val callback: (PoiItem?) -> Unit = { result ->
            result?.let {
                currentSelectedPoi = result
                updateSubmitButton()
                binding.tvStartLocation.text =
                    result.provinceName.orEmpty() + result.cityName.orEmpty() + result.adName.orEmpty() + result.title.orEmpty()
                // If no start is chosen yet, the nearby place's title is searched as a keyword
                // around the fix to fill the start list. That works only when the place has a city
                // code, because searchByKeyword refuses to run without one.
                if (startPoiItem == null) {
                    if (!result.cityCode.isNullOrEmpty()) {
                        searchByKeyword(
                            1, result.title.toString(), center = LatLng(location.latitude, location.longitude)
                        )
                    } else {
                        m_2.b1(binding.editStartLocation)
                    }
                } else if (endPoiItem == null) {
                    m_2.b1(binding.editEndLocation)
                }
            }
        }
        // 以键登记回调，查询结果按键分发
        val key = synchronized(locationGetter.callbacks) {
            val newKey = "" + System.currentTimeMillis() + Random.nextInt(1000)
            locationGetter.callbacks[newKey] = callback
            newKey
        }
        // One result within 100 m of the fix, searching all types, is enough to name where the
        // user stands.
        locationGetter.searchList(
            ListSearchConfig(pageNo = 1, pageSize = 1, location = center, boundRadius = 100f.toInt(), searchAll = true),
            SearchResultCallback(locationGetter, key)
        )
    }

    /**
     * Paging from the result list reuses the field's current text as the keyword and keeps the
     * list's search type.
     */
    override fun onLoadMore(what: Int, page: Int) {
        searchByKeyword(what, page = page)
    }

    /**
     * A null place, or one without coordinates, still clears endPoiItem and the button state, but
     * it only removes marker 2 and draws no route.
     */
    fun updateEndPoi(poi: PoiItem?) {
        if (endPoiItem == poi)
            return
        endPoiItem = poi
        updateSubmitButton()
        val latLonPoint = poi?.latLonPoint
        if (latLonPoint == null) {
            mMarkerPainter.removeMarker(2)
            return
        }
        mMarkerPainter.addOrUpdateMarker(
            2, LatLng(latLonPoint.latitude, latLonPoint.longitude), CommonR.mipmap.ic_going_out_icon_db, 0
        )
        m_2.X0(binding.editEndLocation, poi?.title)
        requestRoutePath()
    }

    /**
     * Mirrors updateEndPoi with marker id 1 and the start field; both markers share the same icon.
     */
    fun updateStartPoi(poi: PoiItem?) {
        if (startPoiItem == poi)
            return
        startPoiItem = poi
        updateSubmitButton()
        val latLonPoint = poi?.latLonPoint
        if (latLonPoint == null) {
            mMarkerPainter.removeMarker(1)
            return
        }
        mMarkerPainter.addOrUpdateMarker(
            1, LatLng(latLonPoint.latitude, latLonPoint.longitude), CommonR.mipmap.ic_going_out_icon_db, 0
        )
        m_2.X0(binding.editStartLocation, poi?.title)
        requestRoutePath()
    }

    /**
     * Goes on to the companion services with the picked start and end; a published order closes
     * this page too.
     */
    fun publish() {
        // Both places are required; without them the tap does nothing, and no feedback is shown
        // here.
        val start = startPoiItem ?: return
        val end = endPoiItem ?: return
        mPublishLauncher.navigateWithExtras({
            it.putParcelable("startPoi", start)
            it.putParcelable("endPoi", end)
        }) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        }
    }

    fun updateSubmitButton() {
        // All three places must be known, so the button stays off until the current place lookup
        // has succeeded, even when start and end are set.
        binding.buttonPublish.isEnabled = currentSelectedPoi != null && startPoiItem != null && endPoiItem != null
    }

    /**
     * Defaults are computed from what: keyword is the trimmed text of the matching field, or null
     * for any other value, and page starts at 1.
     */
    @JvmOverloads
    fun searchByKeyword(
        what: Int,
        keyword: String? = when (what) {
            1 -> binding.editStartLocation.text.toString().trim()
            2 -> binding.editEndLocation.text.toString().trim()
            else -> null
        },
        page: Int = 1,
        center: LatLng? = null
    ) {
        m_2.j0(this)
        val cityCode = currentSelectedPoi?.cityCode
        // The city code comes from the current place, not the typed keyword, so no search runs
        // before the first location lookup succeeds.
        if (cityCode.isNullOrEmpty()) {
            m_2.e1(this, R.string.prompt_current_location_unknow)
            return
        }
        // The list remembers the search type so that later picks and load-more calls go back to
        // the same field.
        binding.rvLocationList.setWhat(what)
        when (what) {
            1 -> {
                binding.editStartLocation.requestFocus()
                mLocationGetter.searchList(
                    ListSearchConfig(keyword = keyword, cityCode = cityCode, pageNo = page, location = center),
                    GoingOutSearchResultHandler(this)
                )
            }
            2 -> {
                binding.editEndLocation.requestFocus()
                mLocationGetter.searchList(
                    ListSearchConfig(keyword = keyword, cityCode = cityCode, pageNo = page, location = center),
                    GoingOutPoiSearchHandler(this)
                )
            }
            else -> m_2.H("UserGoingOutPublishTaskFragment", "searchByKeyword: 无效的搜索: $what")
        }
    }

    /**
     * Needs both coordinates; after any change to either place, the old route is removed and a new
     * one is drawn when results come back.
     */
    fun requestRoutePath() {
        val start = startPoiItem?.latLonPoint ?: return
        val end = endPoiItem?.latLonPoint ?: return
        mPathRoute.startDriveRoute(RectSearchBound(start, end, 0)) { path ->
            val painter = mPathPainter
            val key = painter.key(3, 3)
            // The old line is removed before the empty-result check, so a failed or empty route
            // leaves no stale path on the map.
            painter.removePolyline(key)
            if (path.isNullOrEmpty()) {
                return@startDriveRoute
            }
            val map = painter.aMap ?: return@startDriveRoute
            val boundsBuilder = LatLngBounds.Builder()
            val options = PolylineOptions().color(painter.color).width(painter.width.toFloat()).setDottedLine(false)
            // Every point of every path step goes into the one line and the bounds, so the camera
            // then frames the whole route with the painter's padding.
            path.forEach {
                it.polyline.forEach { point ->
                    val latLng = LatLng(point.latitude, point.longitude)
                    options.add(latLng)
                    boundsBuilder.include(latLng)
                }
            }
            val polylineAdded = map.addPolyline(options)
            painter.polylines[key] = polylineAdded
            animateToBounds(map, boundsBuilder.build(), painter.padding)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The search controller is attached before the map is initialized, and mapListener is set
        // before initialize. This way any early map callbacks find this fragment and its
        // controllers ready.
        val locationGetter = PoiSearchController()
        mLocationGetter = locationGetter
        locationGetter.attach(requireActivity())
        val mapController = MapDisplayController()
        mMapDisplayController = mapController
        mapController.mapListener = (this)
        mapController.initialize(requireActivity(), this, this, binding.mapView, savedInstanceState)
        mMarkerPainter = MapMarkerManager()
        mSearchHandler = MyHandler(Looper.getMainLooper())
        mPathRoute = RouteTaskManager()
        mPathPainter = createPolylineOptions(requireActivity(), 0, null, 14)
        mLocationSelectLauncher = LauncherFactory.create(this)
        // The publish page is opened with the going-out order type; publish() passes it the two
        // places.
        mPublishLauncher = a_2.n(this, LauncherFactory.PATH_BUY_VEGETABLES, OrderTypeCallback(OrderType.GOING_OUT))
        mPOIClickSearchListener = PoiClickHandler()

        binding.tvStartLocation.setOnClickListener(ActionClickListener(18, this))
        binding.editStartLocation.setOnEditorActionListener(EditorActionHandler(1, this))
        binding.editStartLocation.setOnFocusChangeListener(GoingOutFocusListener(this))

        binding.editEndLocation.setOnEditorActionListener(EndEditorActionListener(this, 2))
        binding.editEndLocation.setOnFocusChangeListener(GoingOutLocationFocusListener(this))
        binding.rvLocationList.setOnSearchMoreListener(this)

        binding.buttonPublish.setOnClickListener(ViewClickListener(12, this))

        // Sets the starting state, which is disabled because no places are chosen yet.
        updateSubmitButton()
    }

    override fun onMyLocationChange(location: Location?) {
        // A missing location or missing extras makes err null, which is not 0, so the fix is
        // logged and ignored the same way as a real error code.
        val err = location?.extras?.getInt("errorCode", 1900)
        if (err != 0) {
            m_2.H("UserGoingOutPublishTaskFragment", "onMyLocationChange: $location")
            return
        }
        val last = this.currentLocation
        this.currentLocation = location
        // Only the first good fix triggers the current-place lookup; later fixes just replace
        // currentLocation.
        if (last == null) {
            locateCurrentPosition()
        }
        m_2.D("UserGoingOutPublishTaskFragment", "onMyLocationChange: $location")
    }

    override fun onPause() {
        super.onPause()
        mMapDisplayController.pause()
    }

    override fun onResume() {
        super.onResume()
        mMapDisplayController.resume()
    }

    /**
     * The map parts are released before super, and the long-press listener is removed before the
     * map is destroyed.
     */
    override fun onDestroyView() {
        mPOIClickSearchListener.disable()
        mMapDisplayController.aMap?.removeOnMapLongClickListener(this)
        mMapDisplayController.destroy()
        mLocationGetter.detach()
        mSearchHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun bindMap(map: AMap) {
        mMarkerPainter.init(requireActivity(), map)
        mPathRoute.attach(requireActivity())
        mPathPainter.aMap = map

        // A tapped map POI fills the end place while the end field has focus, and the start place
        // in every other case.
        mPOIClickSearchListener.enable(requireActivity(), map) { poi ->
            poi?.let {
                if (binding.editEndLocation.hasFocus()) {
                    updateEndPoi(poi)
                } else updateStartPoi(poi)
            }
        }

        val uiSettings = map.uiSettings
        uiSettings.isMyLocationButtonEnabled = (true)
        uiSettings.logoPosition = (AMapOptions.LOGO_POSITION_BOTTOM_LEFT)
        uiSettings.isZoomControlsEnabled = (false)
        uiSettings.isCompassEnabled = true

        val locationStyle = map.myLocationStyle ?: MyLocationStyle()
        // The location icon is replaced and the accuracy circle is made invisible by making both
        // its border and its fill transparent.
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(CommonR.mipmap.ic_going_out_icon_leader))// 设置小蓝点的图标
        locationStyle.strokeColor(Color.TRANSPARENT)// 设置圆形的边框颜色
        locationStyle.radiusFillColor(Color.TRANSPARENT)// 设置圆形的填充颜色
        map.myLocationStyle = (locationStyle)

        map.addOnMapLongClickListener(this)
    }

    override fun onMapLongClick(lat: LatLng?) {
        if (lat == null) return
        // A long press searches around the pressed point for whichever field has focus, and does
        // nothing when neither has focus.
        val what = if (binding.editStartLocation.hasFocus()) {
            1
        } else if (binding.editEndLocation.hasFocus()) {
            2
        } else return
        searchByKeyword(what, center = lat)
    }

    companion object {

        const val DEFAULT_SEARCH_TYPE = 0
    }

    inner class MyHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
        }
    }
}
