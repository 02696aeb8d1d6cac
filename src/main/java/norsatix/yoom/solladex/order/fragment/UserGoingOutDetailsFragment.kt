/*
 * Shows a going-out order on a map. It reads an order ID from the page arguments, asks the
 * presenter for order details, places leader, user-location and rider markers, and draws a ride
 * route between the leader and the user location. The marker update methods store the newest point
 * first and only touch the map once the map controller reports it ready; bindMap then resets the
 * stored points and replays them, so points set before the map existed still appear. While the
 * order status is 2, a periodic task asks the presenter for the rider location, and each reply
 * moves the rider marker through onLocationReceived. Polling is cancelled on pause, started again
 * on resume if the status is still 2, and closed when the view is destroyed.
 */
package norsatix.yoom.solladex.order.fragment

import android.annotation.SuppressLint
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.m_2
import app.ui.click.ActionClickListener
import app.ui.click.ClickListener
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.LatLonPoint
import com.calsano.views.CircleImageView
import com.lorvitra.solladex.common.res.R.color
import com.lorvitra.solladex.common.res.R.mipmap
import androidx.core.content.ContextCompat
import app.data.OrderInfo
import app.player.listeners.ViewClickListener
import app.mapui.MapUtilsKt.createPolylineOptions
import app.map.MapDisplayController
import app.map.MapLocationListener
import app.map.MapMarkerManager
import app.map.MapPadding
import app.map.RectSearchBound
import app.map.RoutePolylineDrawer
import app.map.RouteTaskManager
import shop.cart.CartItemRequest
import app.ui.base.Presenter
import app.net.DefaultNetResult
import norsatix.yoom.solladex.common.fragment.OHBaseMvpFragment
import norsatix.yoom.solladex.order.R
import order.OrderDetailsPresenter
import order.OrderPresenter
import order.OrderView
import app.page.PageArgs
import app.page.RouteNavigator
import app.address.PeriodicTaskScheduler
import app.util.AppUtils
import app.views.FormViewHolder

class UserGoingOutDetailsFragment : OHBaseMvpFragment(), OrderView,
    MapLocationListener {


    companion object {

        const val DEFAULT_VALUE = 0
    }

    /**
     * Set only in onCreateView, which throws if any required child view is missing, so every later
     * access assumes onCreateView succeeded.
     */
    lateinit var binding: FormViewHolder

    /**
     * These four are created in onViewCreated, and onDestroyView uses all of them, so both methods
     * rely on onViewCreated having run first.
     */
    lateinit var mapDisplayController: MapDisplayController
    lateinit var markerPainter: MapMarkerManager
    lateinit var pathRoute: RouteTaskManager
    internal lateinit var pathPainter: RoutePolylineDrawer
    // 结束服务
    lateinit var endActivityRoute: RouteNavigator

    /**
     * Read from the page arguments in onViewCreated; a value of zero or below makes require throw
     * IllegalArgumentException.
     */
    var orderId = 0
    /**
     * Stays null until the first showOrderDetails call; until then refreshOrderStatus never starts
     * polling.
     */
    var details: OrderInfo? = null

    lateinit var locationUpdater: PeriodicTaskScheduler


    override fun onLocationReceived(location: CartItemRequest) {
        val point: LatLonPoint? = synchronized(location) {
            try {
                val latitude = location.latitude
                val longitude = location.longitude
                if (latitude?.isNotEmpty() == true &&
                    longitude?.isNotEmpty() == true
                )
                    LatLonPoint(latitude.toDouble(), longitude.toDouble())
                else
                    null
            } catch (ex: Exception) {
                null
            }
        }
        updateRiderMarker(point)
    }

    /**
     * The reply arrives through showOrderDetails; when no presenter is current the safe cast gives
     * null and nothing is requested.
     */
    override fun onLazyLoad() {
        (currentPresenter() as OrderPresenter?)?.requestOrderDetails(orderId)
    }

    override fun getPresenter(): Presenter<*> {
        return OrderDetailsPresenter()
    }

    @SuppressLint("SetTextI18n")
    override fun showOrderDetails(details: OrderInfo) {
        // Stored before refreshOrderStatus runs, because that method reads this field to decide
        // whether to poll.
        this.details = details
        // 更新状态
        refreshOrderStatus()
        // 更新目标位置
        val leaderPoint: LatLonPoint? = try {
            val latitude = details.lat!!.toDouble()
            val longitude = details.lng!!.toDouble()
            LatLonPoint(latitude, longitude)
        } catch (ex: Exception) {
            null
        }
        this.updateLeaderMarker(leaderPoint)

        val userLocationPoint: LatLonPoint? = try {
            // The target coordinates feed the user-location marker, which is one end of the route.
            val latitude = details.targetLat!!.toDouble()
            val longitude = details.targetLng!!.toDouble()
            LatLonPoint(latitude, longitude)
        } catch (ex: Exception) {
            null
        }
        this.updateUserLocationMarker(userLocationPoint)

        val riderPoint: LatLonPoint? = try {
            val latitude = details.lat!!.toDouble()
            val longitude = details.lng!!.toDouble()
            LatLonPoint(latitude, longitude)
        } catch (ex: Exception) {
            null
        }
        this.updateRiderMarker(riderPoint)

        // 骑手尚未接单
        if (details.status == 1) {
            binding.agreeView.setText(R.string.text_going_out_rider_not_receive)
            m_2.a1(binding.rootLayout, false)
        } else {
            binding.agreeView.setText(R.string.text_rider_routing_to_your_location)
            m_2.a1(binding.rootLayout, true)
            AppUtils.loadImage("", binding.thirdField as ImageView)
            binding.infoText.text = "暂时还没有"
            binding.hintText.text = "暂无"
        }
    }

    override fun onResultReceived(result: DefaultNetResult) {

    }

    /**
     * Looks up each required child view in a fixed order and stops at the first one that is
     * missing. A root that is not a FrameLayout throws ClassCastException instead of the
     * NullPointerException.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_user_going_out_details,
            container,
            false
        )
        // id is reassigned before each lookup, so the exception at the end names whichever lookup
        // returned null.
        var id: Int = R.id.button_close
        val closeButton = m_2.K(view, id) as ImageView?
        if (closeButton != null) {
            id = R.id.button_contact_rider
            val contactButton = m_2.K(view, id) as ImageView?
            if (contactButton != null) {
                id = R.id.button_focus_end_point
                val focusEndView = m_2.K(view, id) as ImageView?
                if (focusEndView != null) {
                    id = R.id.button_rider_arrive
                    val serviceButton = m_2.K(view, id) as Button?
                    if (serviceButton != null) {
                        id = R.id.iv_rider_picture
                        val riderPicture = m_2.K(view, id) as CircleImageView?
                        if (riderPicture != null) {
                            id = R.id.map_view
                            val mapCover = m_2.K(view, id) as MapView?
                            if (mapCover != null) {
                                id = R.id.rider_info_container
                                val infoContainer = m_2.K(view, id) as LinearLayout?
                                if (infoContainer != null) {
                                    id = R.id.tv_arrive_time
                                    val arriveTime = m_2.K(view, id) as TextView?
                                    if (arriveTime != null) {
                                        id = R.id.tv_rider_name
                                        val riderName = m_2.K(view, id) as TextView?
                                        if (riderName != null) {
                                            id = R.id.tv_top_message
                                            val topMessage = m_2.K(view, id) as TextView?
                                            if (topMessage != null) {
                                                val rootView = view as FrameLayout
                                                binding = FormViewHolder(
                                                    rootView,
                                                    closeButton,
                                                    contactButton,
                                                    focusEndView,
                                                    serviceButton,
                                                    riderPicture,
                                                    mapCover,
                                                    infoContainer,
                                                    arriveTime,
                                                    riderName,
                                                    topMessage
                                                )
                                                return view
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: ${view.resources.getResourceName(id)}"
        )
    }

    /**
     * Passes true so the polling task is closed, while onPause passes false and only cancels it.
     */
    override fun onDestroyView() {
        mapDisplayController.destroy()
        markerPainter.clear()
        pathRoute.detach()
        pathPainter.release()
        setLocationTracking(true)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        mapDisplayController.pause()
        setLocationTracking(false)
    }

    /**
     * refreshOrderStatus starts polling again here, but only for orders whose status is 2.
     */
    override fun onResume() {
        super.onResume()
        mapDisplayController.resume()
        refreshOrderStatus()
    }

    /**
     * Runs after onCreateView, so binding is already set. locationUpdater and the map objects are
     * created here before any callback that uses them can run.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 获取订单 ID
        orderId = (agency as PageArgs).getIntArg("orderId")
        // 参数有效性验证
        require(orderId > 0) {
            "必须传入订单ID: 'orderId'"
        }
        // 定时任务
        locationUpdater = PeriodicTaskScheduler()
        // 地图
        mapDisplayController = MapDisplayController()
        mapDisplayController.mapListener = this
        mapDisplayController.initialize(
            requireActivity(), this,
            this, binding.mapView as MapView, savedInstanceState
        )
        markerPainter = MapMarkerManager()
        pathRoute = RouteTaskManager()
        pathPainter = createPolylineOptions(
            requireActivity(),
            ContextCompat.getColor(
                requireActivity(),
                color.orange
            ),
            MapPadding.Factory.create(
                requireActivity(),
                requireActivity().resources
                    .getDimensionPixelSize(
                        R.dimen.user_going_out_details_padding_top
                    ),
                requireActivity().resources
                    .getDimensionPixelSize(
                        R.dimen.user_going_out_details_padding_bottom
                    )
            ),
            4
        )
        binding.coverImage.setOnClickListener(ActionClickListener(15, this))
        endActivityRoute = androidx.preference.a_2.n(
            this,
            "/RouteOrder/user/going/out/end/activity",
            null
        )
        binding.okButton.setOnClickListener(ClickListener(14, this))
        binding.firstField.setOnClickListener(ViewClickListener(11, this))
        // 载入数据
        setEnabled2(true)
    }

    /**
     * Marks the point at which the map can be drawn on. The three stored points are copied and
     * reset to null before they are replayed, because each update method returns early when the
     * new point equals the stored one; without the reset, points saved before the map was ready
     * would never be drawn.
     */
    override fun bindMap(aMap: AMap) {
        val uiSettings: UiSettings = aMap.uiSettings
        //隐藏地图上原来的mylocation的button,true为显示
        uiSettings.isMyLocationButtonEnabled = false
        // 隐藏缩放按钮
        uiSettings.isZoomControlsEnabled = false
        // 关闭手势旋转
        uiSettings.isRotateGesturesEnabled = false
        // 绘制点
        markerPainter.init(requireActivity(), aMap)
        // 路径
        pathRoute.attach(requireActivity())
        // Assigned before the replay below, because the leader and user-location updates call
        // refreshRoutePath, which draws through pathPainter.
        pathPainter.aMap = aMap
        val leader = leaderPoint
        val userLocation = userLocationPoint
        val rider = riderPoint
        leaderPoint = null
        userLocationPoint = null
        riderPoint = null
        updateLeaderMarker(leader)
        updateUserLocationMarker(userLocation)
        updateRiderMarker(rider)
    }

    override fun onMyLocationChange(location: Location?) {

    }

    /**
     * These hold the last requested points even while the map is not ready, so bindMap can replay
     * them.
     */
    var leaderPoint: LatLonPoint? = null
    var userLocationPoint: LatLonPoint? = null
    var riderPoint: LatLonPoint? = null

    /**
     * 刷新目标位置
     */
    fun updateUserLocationMarker(point: LatLonPoint?) {
        // Equality is checked with LatLonPoint's equals; an equal point skips both the marker work
        // and the route refresh.
        if (userLocationPoint == point) return
        userLocationPoint = point
        if (!mapDisplayController.isMapReady) return
        // The finally block still refreshes the route if the marker work throws, keeping the route
        // in step with the stored leader and user points.
        try {
            if (point == null) {
                // Marker keys used in this class are 1 for the leader, 2 for the user location and
                // 3 for the rider, and each update method uses the same key when it adds and when
                // it removes.
                markerPainter.removeMarker(2)
            } else {
                markerPainter.addOrUpdateMarker(
                    2,
                    LatLng(point.latitude, point.longitude),
                    mipmap.ic_going_out_icon_location,
                    0
                )
            }
        } finally {
            refreshRoutePath()
        }
    }

    /**
     * 刷新骑手位置
     */
    fun updateRiderMarker(point: LatLonPoint?) {
        if (riderPoint == point) return
        riderPoint = point
        // Unlike the other two update methods, this one never refreshes the route, which joins
        // only the leader and the user location.
        if (!mapDisplayController.isMapReady) return
        if (point == null) {
            markerPainter.removeMarker(3)
        } else {
            markerPainter.addOrUpdateMarker(
                3,
                LatLng(point.latitude, point.longitude),
                mipmap.ic_rider_order_qs,
                0
            )
        }
    }

    /**
     * 刷新地源位置
     */
    fun updateLeaderMarker(point: LatLonPoint?) {
        if (leaderPoint == point) return
        leaderPoint = point
        if (!mapDisplayController.isMapReady) return
        try {
            if (point == null) {
                markerPainter.removeMarker(1)
            } else {
                markerPainter.addOrUpdateMarker(
                    1,
                    LatLng(point.latitude, point.longitude),
                    mipmap.ic_going_out_icon_leader,
                    0
                )
            }
        } finally {
            refreshRoutePath()
        }
    }

    /**
     * 刷新路线
     */
    fun refreshRoutePath() {
        // Requests a ride route only when both the leader and the user location are known, and
        // passes the returned point list to drawRoute; if either point is null, any drawn route is
        // cleared.
        if (!mapDisplayController.isMapReady) return
        val leader = leaderPoint
        val userLocation = userLocationPoint
        if (leader != null && userLocation != null) {
            pathRoute.startRideRoute(
                RectSearchBound(leader, userLocation, 1)
            ) { list ->
                pathPainter.drawRoute(
                    11,
                    list,
                    false
                )
            }
        } else {
            pathPainter.clearRoutes()
        }
    }

    /**
     * Called from showOrderDetails and from onResume, so each of those calls invokes start again
     * while the status stays 2.
     */
    fun refreshOrderStatus() {
        val details = details
        if (details == null ||
            details.status != 2
        ) return
        // 定时请求骑手位置
        locationUpdater.start {
            (currentPresenter() as OrderPresenter?)
                ?.requestRiderLocation(orderId)
        }
    }

    /**
     * true calls close and false cancels the polling. onDestroyView passes true and onPause passes
     * false.
     */
    fun setLocationTracking(close: Boolean) {
        if (close) {
            locationUpdater.close()
        } else {
            locationUpdater.cancel()
        }
    }
}
