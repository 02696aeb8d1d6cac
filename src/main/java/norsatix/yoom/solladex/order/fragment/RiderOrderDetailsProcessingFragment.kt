/*
 * Shows a rider's in-progress orders on an AMap map with a paged order strip, and keeps the route
 * and the rider's uploaded position in step with the selected order. onCreateView builds the view
 * holder that onViewCreated then wires to the map controller, route manager, location scheduler,
 * rider-info listener and list adapter, so binding must exist before onViewCreated runs. When the
 * presenter delivers orders, onOrdersResult selects the one matching the orderId argument, and
 * resetOrderSelected turns it into start and end points, markers and route layers. The first valid
 * location fix plans the routes and starts the periodic upload, which reads lastLocation and
 * selectedTask on every tick. Completion results mark the order done and refresh the complete
 * button.
 */
package norsatix.yoom.solladex.order.fragment

import android.app.Activity
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import androidx.appcompat.widget.m_2
import app.address.PeriodicTaskScheduler
import app.map.Cancellable
import app.map.MapDisplayController
import app.map.MapLocationListener
import app.map.MapMarkerManager
import app.map.MapPadding
import app.map.RectSearchBound
import app.map.RoutePolylineDrawer
import app.map.RouteTaskManager
import app.mapui.MapUtilsKt
import app.net.DefaultNetResult
import app.net.NetPage
import app.net.PageParams
import app.order.RidePresenter
import app.order.RiderOrderPresenterImpl
import app.order.RiderOrderView
import app.order.adapter.OrderDetailsCallPagerAdapter
import app.order.listeners.OrderDetailsClickListener
import app.order.listeners.RiderOrderPageChangeListener
import app.order.listeners.SelectAllCheckListener
import app.order.listeners.TabCheckedListener
import app.rider.RiderInfoService
import router.NavigationRouter
import app.ui.base.Presenter
import app.ui.click.ActionClickListener
import app.util.PhoneDialer
import app.util.StatusBarHelper
import app.views.RowViewHolder
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.RidePath
import com.calsano.retrofit_common.widget.DefaultTitleView
import com.calsano.tools.recycler_layout.widget.HorizontalRecyclerLayout
import com.lorvitra.solladex.common.res.R as CommonR
import norsatix.yoom.solladex.common.fragment.OHBaseMvpFragment
import norsatix.yoom.solladex.order.R
import norsatix.yoom.solladex.order.widget.RiderHomeTasksNavies
import norsatix.yoom.solladex.order.widget.RiderOrderDetailsInProcessingItemView
import app.data.OrderInfo
import app.data.RiderInfo
import shop.cart.MergeOrderItem
import shop.cart.RiderLocationRequest

/**
 * 骑手端进行中订单详情
 */
class RiderOrderDetailsProcessingFragment : OHBaseMvpFragment(), RiderOrderView,
    AMap.OnMyLocationChangeListener, RiderOrderDetailsInProcessingItemView.OnOrderCallListener,
    MapLocationListener, RiderInfoService.RiderInfoListener {
    companion object {
        const val defaultIndex = 0

        private const val TAG = "RiderOrderDetailsProcessingFragment"
    }

    /**
     * Set only in onCreateView; onViewCreated casts its fields back: label is the complete Button,
     * leftView the spread CheckBox, rightView the MapView, bottomView the order pager, inputView
     * the tab bar and clearView the title view.
     */
    lateinit var binding: RowViewHolder

    /**
     * Stays zero until onViewCreated reads the argument, which must then be positive;
     * onOrdersResult uses it to choose the initially selected order.
     */
    private var orderId = 0

    /**
     * 当前选中的订单
     */
    @JvmField
    var selectedTask: OrderInfo? = null

    /**
     * 是否可以点击订单拨打电话
     */
    @JvmField
    var ready = false

    /**
     * 委托单列表适配器
     */
    lateinit var mAdapter: OrderDetailsCallPagerAdapter

    /**
     * 上传骑手位置的任务调度器
     */
    private lateinit var mLocationUpdater: PeriodicTaskScheduler

    /**
     * 骑手最后的位置
     */
    private var lastLocation: Location? = null

    /**
     * 骑手模式下的起点坐标
     */
    private var startPoint: LatLonPoint? = null

    /**
     * 骑手模式下的终点坐标
     */
    private var endPoint: LatLonPoint? = null

    /**
     * 地图展示控制器
     */
    private lateinit var mMapDisplayController: MapDisplayController

    /**
     * 路径规划管理器
     */
    private lateinit var mPathRoute: RouteTaskManager

    /**
     * 从起点规划路径的取消任务
     */
    private var startRouteTask: Cancellable? = null

    /**
     * 从我的位置到目标位置规划路径的取消任务
     */
    private var endRouteTask: Cancellable? = null

    /**
     * 地图覆盖层
     */
    private var mMapOverlay: RoutePolylineDrawer? = null

    /**
     * 从起点规划的骑手配送路径
     */
    private var startRoutePaths: List<RidePath>? = null

    /**
     * 骑手配送路径
     */
    private var endRoutePaths: List<RidePath>? = null

    /**
     * 地图标注管理器
     */
    private var mMarkerController: MapMarkerManager? = null

    /**
     * 骑手信息管理器
     */
    lateinit var mInfoManager: RiderInfoService

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_rider_order_details_processing,
            container, false
        )
        // 逐个查找必需的子视图，缺失时报告其 ID
        var missingId = R.id.button_complete
        // missingId is set before every lookup, so the ID reported below is always that of the
        // first null result; if the map view is absent, for instance, the message carries the
        // map_view resource name.
        val button = m_2.K(view, missingId) as Button?
        if (button != null) {
            missingId = R.id.button_spread
            val spread = m_2.K(view, missingId) as CheckBox?
            if (spread != null) {
                missingId = R.id.map_view
                val mapView = m_2.K(view, missingId) as MapView?
                if (mapView != null) {
                    missingId = R.id.tasks_in_processing
                    val tasks = m_2.K(view, missingId) as HorizontalRecyclerLayout?
                    if (tasks != null) {
                        missingId = R.id.tasks_navies
                        val navies = m_2.K(view, missingId) as RiderHomeTasksNavies?
                        if (navies != null) {
                            missingId = R.id.title_view
                            val titleView = m_2.K(view, missingId) as DefaultTitleView?
                            if (titleView != null) {
                                // The layout root must be a FrameLayout; any other root type makes
                                // this cast throw ClassCastException.
                                val root = view as FrameLayout
                                // The argument order here fixes which holder field holds which
                                // view, and every cast in onViewCreated depends on that mapping.
                                binding = RowViewHolder(
                                    root, button, spread, mapView, tasks, navies, titleView, 0
                                )
                                return root
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, with missingId still holding the ID that
        // failed.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Tears down in this order: map destroyed, route-task handles dropped, route manager detached,
     * overlay and markers released and nulled so a new view creates fresh ones for its own map,
     * then the scheduler closed through setLocationTracking(true). The lateinit fields used here
     * are set in onViewCreated, so that method must have run.
     */
    override fun onDestroyView() {
        mMapDisplayController.destroy()
        startRouteTask = null
        endRouteTask = null
        mPathRoute.detach()
        mMapOverlay?.release()
        mMapOverlay = null
        mMarkerController?.clear()
        mMarkerController = null
        setLocationTracking(true)
        // 释放骑手信息监听器
        mInfoManager.removeOnRiderInfoListener(this)
        super.onDestroyView()
    }

    /**
     * Only the first usable fix does real work; later fixes just replace lastLocation, which the
     * upload task reads on each tick.
     */
    override fun onMyLocationChange(location: Location?) {
        // A null location, missing extras or a missing errorCode key all compare unequal to 0 (the
        // missing key yields the default 1900), so such fixes are logged and dropped without
        // touching lastLocation.
        if (location?.extras?.getInt("errorCode", 1900) != 0) {
            m_2.H(TAG, "onMyLocationChange: $location")
            return
        }
        // The previous value is read before overwriting so route planning and upload below run
        // only when no fix was stored yet; with fixes at 0s, 2s and 4s, updatePolyline runs once,
        // at 0s.
        val lastLocation = lastLocation
        this.lastLocation = location
        if (lastLocation != null) return
        m_2.D(TAG, "onMyLocationChange: $location")
        updatePolyline()
        // 上传骑手位置
        uploadRiderLocation()
    }

    /**
     * 上传骑手位置
     */
    fun uploadRiderLocation() {
        // Needs the fragment resumed, rider info, a selected order and a stored fix; any missing
        // one returns silently, and onResume and onMyLocationChange call this again later.
        if (!isResumed) return
        val info = NavigationRouter.getRiderInfoManager().getInfo() ?: return
        // 订单选中
        val orderInfo = selectedTask ?: return
        // 骑手位置
        val myLocation = lastLocation ?: return
        m_2.D(TAG, "上传骑手位置: $myLocation")
        // 上传骑手位置：每次触发时读取最新的位置和选中订单，作为配送中的轨迹
        mLocationUpdater.start {
            // The closure prefers the latest fix and selection and falls back to the values
            // captured at scheduling time, so switching orders changes the uploaded order id
            // without restarting the scheduler. The rider id fills both of the first two request
            // fields, and coordinates are sent as decimal strings.
            val location = lastLocation ?: myLocation
            val order = selectedTask ?: orderInfo
            val request = RiderLocationRequest(
                info.id, info.id, order.id,
                location.latitude.toString(), location.longitude.toString()
            )
            (presenter2 as RidePresenter?)?.uploadLocation(request)
        }
    }

    /**
     * Cancelling here pairs with onResume calling uploadRiderLocation, which starts the scheduler
     * again once all its conditions hold.
     */
    override fun onPause() {
        super.onPause()
        // 暂停地图
        mMapDisplayController.pause()
        // 停止位置更新
        setLocationTracking(false)
    }

    override fun onResume() {
        super.onResume()
        // 恢复地图
        mMapDisplayController.resume()
        // 主动上传位置
        uploadRiderLocation()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Forwarding to the MapView lets its state return through the savedInstanceState that
        // onViewCreated passes to initialize.
        mMapDisplayController.mapView?.onSaveInstanceState(outState)
    }

    /**
     * 点击拨打电话
     */
    override fun onCallUser(order: OrderInfo) {
        val phone = order.receiverPhone
        // An order with a null or empty receiver phone does nothing instead of opening the dialer.
        if (phone.isNullOrEmpty()) {
            return
        }
        PhoneDialer.dialPhone(requireActivity(), phone)
    }

    override fun createPresenter(): Presenter<*> {
        return RiderOrderPresenterImpl()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 先获取路由器参数
        orderId = agency.getIntArg("orderId")
        // A missing or non-positive orderId throws IllegalArgumentException, so this screen cannot
        // open without a concrete order.
        require(orderId > 0) { "必须传值订单ID: 'orderId'" }
        // 上传位置的定时调度器
        mLocationUpdater = PeriodicTaskScheduler()
        // 初始化骑手信息管理器的引用
        mInfoManager = NavigationRouter.getRiderInfoManager()
        // Removed again in onDestroyView; until then onRiderInfoChanged forwards whether rider
        // info is present to setEnabled2.
        mInfoManager.addOnRiderInfoListener(this)
        // 设置状态栏颜色
        StatusBarHelper.setLightStatusBar(activity, true)
        (binding.clearView as DefaultTitleView).setOnBackClickListener(OrderDetailsClickListener(this, 0))
        (binding.clearView as DefaultTitleView).setTitle(null)
        // 设置一个菜单项
        (binding.clearView as DefaultTitleView).setMenuButton(
            CommonR.mipmap.ic_rider_order_dqwz,
            ActionClickListener(12, this)
        )
        // 初始化地图相关监听器
        mMapDisplayController = MapDisplayController()
        // The fragment fills both listener arguments, the MapView comes from binding.rightView,
        // and savedInstanceState lets the map restore what onSaveInstanceState stored.
        mMapDisplayController.initialize(
            requireActivity(),
            this,
            this,
            binding.rightView as MapView,
            savedInstanceState
        )
        // 设置地图回调
        mMapDisplayController.mapListener = this
        // 初始化路径规划管理器
        mPathRoute = RouteTaskManager()
        // Attached here and detached in onDestroyView; updatePolyline plans both ride legs through
        // it.
        mPathRoute.attach(requireActivity())
        // 处理展开操作
        (binding.leftView as CheckBox).setOnCheckedChangeListener(SelectAllCheckListener(this))
        // 完成按钮
        (binding.label as Button).setOnClickListener(OrderDetailsClickListener(this, 1))
        // 设置委托单列表
        mAdapter = OrderDetailsCallPagerAdapter(this)
        (binding.bottomView as HorizontalRecyclerLayout).adapter = mAdapter
        (binding.bottomView as HorizontalRecyclerLayout).recyclable = false
        // 监听页面切换
        (binding.bottomView as HorizontalRecyclerLayout).pageChangeDispatcher
            .registerObserver(RiderOrderPageChangeListener(this))
        // 切换选项卡
        (binding.inputView as RiderHomeTasksNavies).setOnCheckedChangeListener(TabCheckedListener(this, 1))
        // 加载数据
        setEnabled2(true)
    }

    /**
     * 初始化地图
     */
    override fun bindMap(aMap: AMap) {
        // 重置订单选中
        resetOrderSelected()
        // 顺便把我的位置也打开了
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationIcon(
            BitmapDescriptorFactory.fromResource(CommonR.mipmap.ic_rider_order_qs)
        )
        //设置圆形的边框粗细
        myLocationStyle.strokeWidth(0f)
        //设置圆形的边框颜色(透明)
        myLocationStyle.strokeColor(0)
        // 设置定位频率（毫秒）
        myLocationStyle.interval(2000L)
        myLocationStyle.myLocationType(6)
        aMap.setMyLocationStyle(myLocationStyle)
        // Location display is turned on only if the fragment is already resumed when the map is
        // bound.
        aMap.setMyLocationEnabled(isResumed)
    }

    /**
     * 重置订单选中
     */
    fun resetOrderSelected() {
        // Without a bound map nothing is reset, not even the points; bindMap and onOrdersResult
        // both call this.
        val aMap = mMapDisplayController.aMap ?: return
        m_2.D(TAG, "resetOrderSelected: ${selectedTask?.joinProductNames()}")
        // 清空当前路径
        startRoutePaths = null
        endRoutePaths = null
        // 按订单类型(枚举序号)更新起点终点
        when (selectedTask?.orderType()?.ordinal) {
            // Ordinals 0 and 1 have only a destination, the order's own lat/lng; ordinal 2 runs
            // from the order's lat/lng to its target coordinates. Any other ordinal matches no
            // branch, so startPoint and endPoint keep their previous values. A pair toPoint cannot
            // parse becomes null.
            0, 1 -> {
                startPoint = null
                endPoint = selectedTask?.let {
                    toPoint(it.lat, it.lng)
                }
            }
            2 -> {
                startPoint = selectedTask?.let {
                    toPoint(it.lat, it.lng)
                }
                endPoint = selectedTask?.let {
                    toPoint(it.targetLat, it.targetLng)
                }
            }
            // 空状态
            null -> {
                startPoint = null
                endPoint = null
            }
        }
        var mapOverlay = mMapOverlay
        val context = requireActivity()
        // The overlay and the marker manager below are built once per view and reused;
        // onDestroyView nulls both so a rebuilt view gets new ones tied to its map.
        if (mapOverlay == null) {
            mapOverlay = MapUtilsKt.createPolylineOptions(
                context,
                0,
                MapPadding.Factory.create(
                    context, null,
                    context.resources.getDimensionPixelSize(R.dimen.rider_order_details_map_padding_bottom)
                ),
                6
            )
            mMapOverlay = mapOverlay
            mapOverlay.aMap = aMap
        }
        // 更新路线
        mapOverlay.drawRoute(1, startRoutePaths, true)
        // Layer 1 holds the start-to-rider leg and layer 2 the rider-to-destination leg; both are
        // redrawn from the lists just set to null, and updatePolyline's callbacks fill them in.
        mapOverlay.drawRoute(2, endRoutePaths, false)
        if (mMarkerController == null) {
            // 初始化标注管理器
            mMarkerController = MapMarkerManager().also {
                it.init(context, aMap)
            }
        }
        // 更新起点终点标注
        updateStartMarker()
        updateDestinationMarker()
        // 更新起点终点路径
        updatePolyline()
    }

    /**
     * 标题栏菜单：地图回到我的位置并跟随
     */
    fun onActionClicked() {
        // Uses the same locate type that onRoutePlanFailed sets.
        mMapDisplayController.setLocateType(2)
    }

    /**
     * 路径规划失败
     */
    private fun onRoutePlanFailed() {
        mMapDisplayController.setLocateType(2)
        // On a failed plan with an empty order list, setEnabled2(true) is called again.
        if (mAdapter.count <= 0) {
            setEnabled2(true)
        }
    }

    /**
     * 更新起点标注
     */
    private fun updateStartMarker() {
        val start = startPoint
        if (start == null) {
            // Marker 11 is the start; with no start point (ordinals 0 and 1, or no selection) it
            // is removed.
            mMarkerController?.removeMarker(11)
            return
        }
        val latLng = LatLng(start.latitude, start.longitude)
        mMarkerController?.addOrUpdateMarker(
            11, latLng, CommonR.mipmap.ic_rider_order_sjtx, CommonR.mipmap.ic_rider_order_y
        )
    }

    /**
     * 更新终点标注
     */
    private fun updateDestinationMarker() {
        val end = endPoint
        if (end == null) {
            // Marker 12 is the destination; it shares its first icon with the start marker and
            // differs only in the second.
            mMarkerController?.removeMarker(12)
            return
        }
        val latLng = LatLng(end.latitude, end.longitude)
        mMarkerController?.addOrUpdateMarker(
            12, latLng, CommonR.mipmap.ic_rider_order_sjtx, CommonR.mipmap.ic_rider_order_g
        )
    }

    /**
     * 重新规划路径：起点 -> 我的位置 -> 目标位置
     */
    private fun updatePolyline() {
        // Needs both a stored fix and a destination; before the first fix it returns, and
        // onMyLocationChange calls it when one arrives.
        val myLocation = lastLocation ?: return
        val end = endPoint ?: return
        m_2.D(TAG, "updatePolylineOnOrderChanged: ${selectedTask?.joinProductNames()}")
        // Both pending plans are cancelled and cleared before new ones start, so each call
        // replaces earlier requests instead of adding to them.
        startRouteTask?.cancel()
        startRouteTask = null
        endRouteTask?.cancel()
        endRouteTask = null
        val start = startPoint
        val myPoint = LatLonPoint(myLocation.latitude, myLocation.longitude)
        // The first leg is planned only when a start point exists. For an ordinal-2 order with
        // pickup A, target B and the rider at M, A to M goes to layer 1 and M to B to layer 2; an
        // ordinal-0 order plans only M to its location.
        if (start != null) {
            m_2.D(TAG, "规划路线: 起点($start) -> 我的位置($myPoint)")
            // The callback stores the result, draws it on layer 1 and treats a null or empty list
            // as failure, which resets the locate type through onRoutePlanFailed.
            startRouteTask = mPathRoute.startRideRoute(RectSearchBound(start, myPoint, 1)) { paths: List<RidePath>? ->
                val found = !paths.isNullOrEmpty()
                m_2.D(TAG, "已规划路线: 起点 -> 我的位置($found)")
                startRoutePaths = paths
                mMapOverlay?.drawRoute(1, paths, true)
                if (!found) {
                    onRoutePlanFailed()
                }
            }
        }
        m_2.D(TAG, "规划路线: 起点($myPoint) -> 目标位置($end)")
        // Planned whenever a fix and a destination exist; its result goes to layer 2 with the same
        // failure handling.
        endRouteTask = mPathRoute.startRideRoute(RectSearchBound(myPoint, end, 1)) { paths: List<RidePath>? ->
            val found = !paths.isNullOrEmpty()
            m_2.D(TAG, "已规划路线: 我的位置 -> 目标位置($found)")
            endRoutePaths = paths
            mMapOverlay?.drawRoute(2, paths, false)
            if (!found) {
                onRoutePlanFailed()
            }
        }
        // Markers refresh at once from the current points, without waiting for either plan to
        // return.
        updateStartMarker()
        updateDestinationMarker()
    }

    override fun onCancelResult(orderId: Int, result: DefaultNetResult) {}

    override fun onOrdersResult(data: NetPage<OrderInfo>) {
        val newList = data.list
        // 清空数据
        mAdapter.items.clear()
        // The list is replaced, not merged; a null or empty page leaves the adapter empty and sets
        // the tab count to zero.
        if (!newList.isNullOrEmpty()) mAdapter.items.addAll(newList)
        mAdapter.notifyDataSetChanged()
        // 获取订单列表数量
        (binding.inputView as RiderHomeTasksNavies).count = mAdapter.count

        if (!newList.isNullOrEmpty()) {
            // Finds the order given as orderId; with ids [5, 9, 12] and orderId 9, index becomes 1
            // and the pager opens on the second item.
            var index = -1
            for (i in newList.indices) {
                val task = newList[i]
                if (task.id != orderId) continue
                index = i
                selectedTask = task
                break
            }
            // If the order is absent, selectedTask and the pager position keep their earlier
            // values.
            if (index < 0) return // 无需设置默认选中
            // 重置订单选中
            resetOrderSelected()
            // 设置默认选中
            (binding.bottomView as HorizontalRecyclerLayout).currentItem = index
        }
    }

    override fun onMergeOrdersResult(page: NetPage<MergeOrderItem>) {
    }

    override fun onOrdersRefreshed(page: NetPage<OrderInfo>) {
    }

    /**
     * 是否可以点击订单拨打电话
     */
    override fun isCallEnabled(): Boolean {
        return ready
    }

    override fun onUnbindResult(mergeId: Int, result: DefaultNetResult) {
    }

    override fun onOrderReceived(order: OrderInfo?) {
    }

    override fun onCompleteResult(
        taskId: Int,
        data: DefaultNetResult
    ) {
        // 吐司返回消息
        m_2.r1(this, data.message)
        // A failed result still shows its message but changes no order, activity result or button
        // state.
        if (!data.isOk) {
            return
        }
        // 获取当前委托单列表
        val riderOrderList = mAdapter.items
        // Only the first item whose id equals taskId gets status 3; after any successful result
        // the activity result is RESULT_OK, even when no item matched.
        for (i in riderOrderList.indices) {
            val task = riderOrderList[i] as OrderInfo
            if (task.id != taskId) continue
            // 标记为已完成
            task.status = 3
            // An item with a live view is refreshed in place; otherwise the whole adapter is
            // notified so the new status shows on rebind.
            val view = mAdapter.viewsByPosition[i] as RiderOrderDetailsInProcessingItemView?
            if (view != null) {
                view.updateProgressVisibility()
            } else {
                // 更新适配器
                mAdapter.notifyDataSetChanged()
            }
            break
        }
        // 设置返回结果
        activity?.setResult(Activity.RESULT_OK)
        // 更新按钮状态
        updateCompleteButton()
    }

    /**
     * 位置上传开关：true 时关闭调度器，false 时停止调度（恢复时由 uploadRiderLocation 重新开始）
     */
    fun setLocationTracking(enabled: Boolean) {
        if (enabled) {
            mLocationUpdater.close()
        } else {
            mLocationUpdater.cancel()
        }
    }

    /**
     * 更新完成按钮的状态
     */
    fun updateCompleteButton() {
        // With no selected order the button counts as not completed, shows the complete text and
        // stays enabled; the check reads selectedTask, not the order just completed.
        val completed = selectedTask?.isCompleted() ?: false
        // 更新底部的文字
        (binding.label as Button).setText(
            if (completed) CommonR.string.text_order_state_completed
            else R.string.text_rider_order_complete
        )
        // 已完成时置灰按钮
        (binding.label as Button).isEnabled = !completed
    }

    override fun onUpdateResult(data: DefaultNetResult) {
        m_2.D(TAG, "上传司机/骑手轨迹: ${data.isOk}")
    }

    /**
     * Makes no request until rider info is loaded; the request carries this rider's id with fixed
     * status and paging arguments.
     */
    override fun onLazyLoad() {
        // 请求骑手订单
        val info = mInfoManager.getInfo() ?: return
        (presenter2 as RidePresenter?)?.updateRiderOrderStatus(
            1,
            info.id, 2,
            PageParams()
        )
    }

    private fun toPoint(lat: String?, lng: String?): LatLonPoint? {
        // A null or non-numeric coordinate throws inside the try and yields null, e.g. ("30.5",
        // "abc") or (null, "120.1"); that null point removes its marker and, for the destination,
        // stops route planning.
        return try {
            LatLonPoint(lat!!.toDouble(), lng!!.toDouble())
        } catch (ex: Exception) {
            null
        }
    }

    override fun onRiderInfoChanged(info: RiderInfo?) {
        // A null info passes false, any non-null info passes true.
        setEnabled2(info != null)
    }
}
