/*
 * Shows the orders a rider is currently processing as pages in a horizontal pager, with a tab
 * navigator over them and a text shown instead when there are none. onCreateView builds the view
 * holder, and onViewCreated then connects the rider-info service, the event bus, the location
 * permission checker, the adapter and the tab and checkbox listeners. The presenter reports back
 * through onOrdersRefreshed and onOrderReceived, which change mAdapter.items and then call
 * updateVisibility so the counter and the empty state match the list. Each listener and the bus
 * registration made in onViewCreated is undone in onDestroyView, and poiCallback is cleared in
 * onDetach.
 */
package norsatix.yoom.solladex.order.fragment

import app.order.adapter.OrderInProcessingPagerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.m_2
import androidx.preference.a_2
import app.ui.base.Presenter
import com.amap.api.services.core.PoiItem
import com.google.android.material.datepicker.b_2
import com.calsano.tools.recycler_layout.widget.HorizontalRecyclerLayout
import app.event.PageLoadedEvent
import app.ui.files.CheckedChangeHandler
import app.order.listeners.IndexSelectionSource
import app.order.listeners.OrderCompletionBundleInitializer
import app.order.listeners.PoiSelectionSource
import app.order.listeners.RiderHomeTabPageListener
import app.order.listeners.RiderLocationPermissionCallback
import app.order.listeners.RiderResultRefreshHandler
import app.order.listeners.TabCheckedListener
import app.map.LocationFetcher
import app.map.MapPermissionChecker
import app.net.DefaultNetResult
import app.net.NetPage
import app.net.PageParams
import norsatix.yoom.solladex.common.fragment.OHBaseMvpFragment
import norsatix.yoom.solladex.order.R
import norsatix.yoom.solladex.order.widget.RiderHomeOrderInProcessingItemView
import norsatix.yoom.solladex.order.widget.RiderHomeTasksNavies
import app.data.OrderInfo
import app.data.RiderInfo
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.page.RouteNavigator
import app.order.RidePresenter
import app.order.RiderOrderPresenterImpl
import app.order.RiderOrderView
import shop.cart.MergeOrderItem
import app.rider.RiderInfoService
import router.NavigationRouter

class RiderHomeProcessTasksFragment : OHBaseMvpFragment(), RiderOrderView, RiderHomeOrderInProcessingItemView.OnOrderListener,
    RiderInfoService.RiderInfoListener, PoiSelectionSource, IndexSelectionSource.OnIndexSelectedListener {

    companion object {
        const val DEFAULT_INT = 0
    }

    /**
     * Assigned only in onCreateView; any use before that throws
     * UninitializedPropertyAccessException, so onViewCreated and later callbacks rely on
     * onCreateView having returned normally.
     */
    lateinit var binding: b_2
    lateinit var mAdapter: OrderInProcessingPagerAdapter
    private lateinit var mRideInfoManager: RiderInfoService
    private lateinit var mOrderLauncher: RouteNavigator
    private lateinit var mLocationPermissions: MapPermissionChecker
    internal lateinit var mLocationGetter: LocationFetcher

    /**
     * Cached location; if it is already set when a listener subscribes, that listener gets it at
     * once.
     */
    var poiItem: PoiItem? = null
    var poiCallback: PoiSelectionSource.OnPoiSelectedListener? = null

    /**
     * Each lookup is null-checked in turn, and id is updated before each one, so on the first
     * missing view id still holds that view's ID for the exception below; for example, with no
     * tasks_navies view, id is R.id.tasks_navies when the nested checks end.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_rider_home_process_tasks, container, false)
        var id = R.id.box_spread_task
        val boxSpreadTask = m_2.K(view, id) as CheckBox?
        if (boxSpreadTask != null) {
            id = R.id.order_dot_nav_container
            val orderDotNavContainer = m_2.K(view, id) as FrameLayout?
            if (orderDotNavContainer != null) {
                id = R.id.tasks_container
                val tasksContainer = m_2.K(view, id) as LinearLayout?
                if (tasksContainer != null) {
                    id = R.id.tasks_in_processing
                    val tasksInProcessing = m_2.K(view, id) as HorizontalRecyclerLayout?
                    if (tasksInProcessing != null) {
                        id = R.id.tasks_navies
                        val tasksNavies = m_2.K(view, id) as RiderHomeTasksNavies?
                        if (tasksNavies != null) {
                            id = R.id.tv_location
                            val tvLocation = m_2.K(view, id) as TextView?
                            if (tvLocation != null) {
                                id = R.id.tv_none_received_order
                                val tvNoneReceivedOrder = m_2.K(view, id) as TextView?
                                if (tvNoneReceivedOrder != null) {
                                    // The layout's root must be a RelativeLayout; any other root
                                    // type throws ClassCastException here.
                                    val root = view as RelativeLayout
                                    binding = b_2(root, boxSpreadTask, orderDotNavContainer, tasksContainer, tasksInProcessing,
                                        tasksNavies, tvLocation, tvNoneReceivedOrder, 2)
                                    return root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; id names the first view that was missing.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun getPresenter(): Presenter<*> {
        return RiderOrderPresenterImpl()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registering twice with the greenrobot bus throws, so this has to stay paired with the
        // unregister in onDestroyView, which matches the onViewCreated and onDestroyView cycle.
        EventBus.getDefault().register(this)
        mRideInfoManager = NavigationRouter.getRiderInfoService()
        mRideInfoManager.addOnRiderInfoListener(this)
        mOrderLauncher = a_2.n(this, "/RouteOrder/rider/order/details/activity", null)

        mLocationGetter = LocationFetcher()
        // Both coarse and fine location permissions are checked; this fragment is passed twice, as
        // two of the checker's callback arguments.
        mLocationPermissions = MapPermissionChecker(requireActivity(), this, this,
            arrayOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"))

        // Pages come from mAdapter, whose items list the presenter callbacks below edit directly;
        // page changes go to RiderHomeTabPageListener, tab checks to TabCheckedListener and the
        // checkbox to CheckedChangeHandler, each holding this fragment.
        mAdapter = OrderInProcessingPagerAdapter(this)
        (binding.f as HorizontalRecyclerLayout).adapter = mAdapter
        (binding.f as HorizontalRecyclerLayout).recyclable = false
        (binding.f as HorizontalRecyclerLayout).pageChangeDispatcher.registerObserver(RiderHomeTabPageListener(this))
        (binding.g as RiderHomeTasksNavies).setOnCheckedChangeListener(TabCheckedListener(this, 0))
        (binding.c as CheckBox).setOnCheckedChangeListener(CheckedChangeHandler(1, this))
        setEnabled2(true)
    }

    /**
     * The default bus calls this on the posting thread, because no thread mode is given.
     */
    @Subscribe
    fun onRefreshingEvent(event: PageLoadedEvent) {
        m_2.D("RiderHomeProcessTasksFragment", "onRefreshingEvent: $event")
        setEnabled2(true)
    }

    override fun onMergeOrdersResult(page: NetPage<MergeOrderItem>) {
        // nothing
    }

    /**
     * Replaces the whole list: a null or empty page leaves items empty, so updateVisibility then
     * shows the no-orders text.
     */
    override fun onOrdersRefreshed(page: NetPage<OrderInfo>) {
        val items = mAdapter.items
        items.clear()

        val list = page.list
        if (!list.isNullOrEmpty()) items.addAll(list)

        mAdapter.notifyDataSetChanged()
        updateVisibility()
    }

    override fun onOrdersResult(page: NetPage<OrderInfo>) {
        // nothing
    }

    /**
     * A null order changes nothing in the list; a non-null one is appended with no duplicate
     * check, so the same order received twice appears twice.
     */
    override fun onOrderReceived(order: OrderInfo?) {
        if (order == null) {
            setEnabled2(true)
            return
        }
        mAdapter.items.add(order)
        mAdapter.notifyDataSetChanged()
        updateVisibility()
    }

    override fun onCompleteResult(code: Int, result: DefaultNetResult) {
        // nothing
    }

    override fun onCancelResult(code: Int, result: DefaultNetResult) {
        // nothing
    }

    override fun onUpdateResult(result: DefaultNetResult) {
        // nothing
    }


    override fun onUnbindResult(code: Int, result: DefaultNetResult) {
        // nothing
    }

    /**
     * Removes the registrations made in onViewCreated and stops location fetching before the base
     * class tears down the view.
     */
    override fun onDestroyView() {
        mRideInfoManager.removeOnRiderInfoListener(this)
        mLocationGetter.stop()
        EventBus.getDefault().unregister(this)

        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        mLocationPermissions.permissionRequester.onActivityResumed()
        mLocationPermissions.activityChecker.onActivityResumed()
    }

    override fun onPause() {
        super.onPause()
        // Resetting these flags on pause lets the checks run again when onResume calls
        // onActivityResumed.
        mLocationPermissions.permissionRequester.finished = false
        mLocationPermissions.activityChecker.finished = false
    }

    /**
     * With no pages, the presenter is not asked to load; a null presenter also skips the call.
     */
    override fun onIndexSelected(index: Int) {
        if (mAdapter.count <= 0) {
            setEnabled2(true)
            return
        }

        (presenter2 as RidePresenter?)?.loadOrder(index)
    }

    /**
     * Delivers an already known poiItem right away, so a listener that subscribes late does not
     * miss the value.
     */
    override fun setOnPoiSelectedListener(listener: PoiSelectionSource.OnPoiSelectedListener) {
        poiCallback = listener
        poiItem?.apply {
            listener.onPoiSelected(this)
        }
    }

    /**
     * Opens the details route with extras filled by OrderCompletionBundleInitializer; the result
     * is passed to RiderResultRefreshHandler.
     */
    override fun onOrderSelected(order: OrderInfo) {
        mOrderLauncher.navigateWithExtras(OrderCompletionBundleInitializer(order)::invoke, RiderResultRefreshHandler(this))
    }

    override fun onRiderInfoChanged(info: RiderInfo?) {
        setEnabled2(true)
    }

    override fun onLazyLoad() {
        // Without rider info, nothing runs: no permission check and no presenter call.
        val riderInfo = mRideInfoManager.getInfo() ?: return
        // The location permission check runs only while no POI is known.
        if (poiItem == null)
            mLocationPermissions.checkPrivacy(RiderLocationPermissionCallback(this))

        (presenter2 as RidePresenter?)?.unbindRider(riderInfo.id, PageParams())
    }

    /**
     * Example: with 3 items the navigator count is 3, visible is true, and the pager and dot
     * container get true while the empty text gets false; with 0 items every value is reversed.
     */
    fun updateVisibility() {
        val count = mAdapter.count
        (binding.g as RiderHomeTasksNavies).count = count

        val visible = count > 0
        m_2.a1(binding.f as HorizontalRecyclerLayout, visible)
        m_2.a1(binding.d as FrameLayout, visible)
        m_2.a1(binding.i as TextView, !visible)
    }

    override fun onDetach() {
        // Dropping the callback here means a listener set from outside is not kept past detach.
        poiCallback = null
        super.onDetach()
    }
}
