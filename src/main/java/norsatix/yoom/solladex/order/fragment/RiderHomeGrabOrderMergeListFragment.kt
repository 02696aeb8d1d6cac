/*
 * Shows a paged list of merged orders that a rider can grab, with the presenter supplying pages
 * and this fragment reacting to rider, location, network and distance callbacks. Pages are
 * requested only when the user is logged in, rider info exists and a POI has been chosen;
 * otherwise an empty page is reported. A tap sends a grab request, and a successful result in
 * onUnbindResult reports each contained order id to the selection listener and removes the
 * matching row. Distances from the chosen POI are computed off the list through the
 * CallbackDispatcher and written back into the rows.
 */
package norsatix.yoom.solladex.order.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.m_2
import app.account.LoginRequiredEvent
import app.address.CallbackDispatcher
import app.address.DistanceTask
import app.event.PageLoadedEvent
import router.NavigationRouter
import app.net.DefaultNetResult
import app.net.NetPage
import app.net.PageParams
import app.order.RidePresenter
import app.order.RiderOrderPresenterImpl
import app.order.RiderOrderView
import app.order.adapter.GrabMergeOrderAdapter
import app.order.listeners.IndexSelectionSource.OnIndexSelectedListener
import app.order.listeners.PoiSource
import app.recycler.base.BaseItemAdapter
import app.recycler.DividerItemDecoration
import app.rider.RiderInfoService
import app.rider.RiderInfoService.RiderInfoListener
import app.ui.base.Presenter
import app.util.LoginStore
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.PoiItem
import com.calsano.swipe_layout.widget.AutoLoadRecyclerView
import com.calsano.swipe_layout.widget.SwipeRefreshLayout
import norsatix.yoom.solladex.common.fragment.OHBaseMvpListFragment
import norsatix.yoom.solladex.order.R
import norsatix.yoom.solladex.order.widget.RiderHomeGrabMergeOrderItemView.OnGrabOrderListener
import org.greenrobot.eventbus.EventBus
import shop.cart.MergeOrderItem
import app.data.OrderInfo
import app.data.RiderInfo

class RiderHomeGrabOrderMergeListFragment : OHBaseMvpListFragment(), RiderOrderView, OnGrabOrderListener, RiderInfoListener, PoiSource {


    /**
     * Set only through onPoiSelected; while it is null loadPage reports an empty page and
     * onGrabOrder does nothing.
     */
    private var poiItem: PoiItem? = null


    /**
     * Created in onViewCreated and closed in onDestroyView, so onGrabOrder must only run between
     * those calls or the lateinit read throws.
     */
    private lateinit var distanceHelper: CallbackDispatcher
    private var selectionListener: OnIndexSelectedListener? = null

    /**
     * Merge pages are the only list data here; the other order callbacks are left empty.
     */
    override fun onMergeOrdersResult(page: NetPage<MergeOrderItem>) {
        onPageResult(page.list, true, page.hasNextPage)
    }

    override fun onOrdersRefreshed(page: NetPage<OrderInfo>) {
    }

    override fun onOrdersResult(page: NetPage<OrderInfo>) {

    }

    override fun onOrderReceived(item: OrderInfo?) {
    }

    override fun onSwipeEnd(parent: SwipeRefreshLayout) {
        super.onSwipeEnd(parent)

        // Posted after every swipe end, tagged with this class name so subscribers can tell the
        // merge list apart from the single list.
        EventBus.getDefault().post(PageLoadedEvent("RiderHomeGrabOrderMergeListFragment"))
    }


    override fun onUnbindResult(orderId: Int, result: DefaultNetResult) {
        // The message is passed on for failures as well as successes; only a success changes the
        // list.
        m_2.r1(this, result.message)
        if (result.isOk) {

            // Drop the grabbed order from the list
            val orderAdapter = listAdapter as GrabMergeOrderAdapter?
            // Only a successful grab notifies the selection listener, once for each order of the merge.
            (orderAdapter?.getData()?.firstOrNull { (it as MergeOrderItem).id == orderId } as MergeOrderItem?)
                ?.orders?.forEach { selectionListener?.onIndexSelected(it.id) }
            // Runs under the adapter's monitor and stops at the first matching id, so at most one
            // row goes and an unknown id changes nothing. With ids 4, 7, 9 and orderId 7, index 1
            // is removed and one row from index 1 is reported removed.
            orderAdapter?.let {
                synchronized(it) {
                    val items = it.getData()
                    if (items != null) {
                        var index = 0
                        val size = items.size
                        while (index < size) {
                            val mergeOrderItem = items[index] as MergeOrderItem
                            if (mergeOrderItem.id == orderId) {
                                items.removeAt(index)
                                it.notifyItemRangeRemoved(index, 1)
                                break
                            }
                            index++
                        }
                    }


                }
            }



            // Reload once the list has been emptied
            if (orderAdapter != null && orderAdapter.itemCount <= 0) {
                setEnabled2(true)
            }
        }
    }

    override fun onCancelResult(orderId: Int, result: DefaultNetResult) {
    }


    override fun setupRecyclerView(recyclerView: AutoLoadRecyclerView) {
        // Adds the grab-list divider drawable between rows.
        recyclerView?.addItemDecoration(DividerItemDecoration(recyclerView.context, R.drawable.divider_rider_grab_order_list, 0, false))
    }


    /**
     * With no stored rider info the tap sends nothing.
     */
    override fun onOrderClick(clickorder: MergeOrderItem) {

        val riderInfo = rideInfoManager.getInfo()

        if (riderInfo != null) {


            val riderId = riderInfo?.id

            // The base presenter is cast to RidePresenter and called only if present, with a new
            // PageParams for each grab.
            val basePresenter = presenter3 as RidePresenter?

            basePresenter?.grabMergeOrder(riderId!!, clickorder.id, PageParams());

        }




    }

    override fun onCompleteResult(orderId: Int, result: DefaultNetResult) {
    }

    override fun onUpdateResult(result: DefaultNetResult) {
    }

    override fun loadPage(page: Int) {
        // Without a login the list stays empty and a login is requested
        if (!LoginStore.isLoggedIn) {
            onPageResult(null, false, false)
            EventBus.getDefault().post(LoginRequiredEvent())
            return
        }
        // Needs both rider info and a chosen POI; with either missing, an empty page ends the load
        // instead.
        if (rideInfoManager.getInfo() != null && poiItem != null) {
            val basePresenter = presenter3 as RidePresenter?
            basePresenter?.loadMergeOrders(page, PageParams())
            return
        }
        onPageResult(null, false, false)
    }

    /**
     * Each call builds a new RiderOrderPresenterImpl.
     */
    override fun getPresenter(): Presenter<*> {
        return RiderOrderPresenterImpl()
    }


    lateinit var rideInfoManager: RiderInfoService
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigned before anything below reads it, since loadPage and onOrderClick access this
        // lateinit directly.
        rideInfoManager = NavigationRouter.getRiderInfoService()
        // Registered here and removed in onDestroyView, so onRiderInfoChanged only arrives while
        // the view exists.
        rideInfoManager?.addOnRiderInfoListener(this)

        // Stores each computed distance on its order and refreshes that row
        distanceHelper = CallbackDispatcher { orderId, distance ->
            val adapter = listAdapter as GrabMergeOrderAdapter?

            adapter?.let {
                val items = it.getData()
                if (items != null) {
                    var i = 0
                    while (i < items.size) {
                        val mergeOrderItem = items[i] as MergeOrderItem
                        if (mergeOrderItem.id == orderId) {
                            mergeOrderItem.distance = distance
                            // Refreshes only the matching row with payload 1 and stops at the
                            // first match.
                            it.notifyItemChanged(i, 1)
                            break
                        }
                        i += 1
                    }

                }
            }

        }

        setEnabled2(true)

    }

    override fun onRiderInfoChanged(riderInfo: RiderInfo?) {
        // Null rider info disables the list and any non-null value enables it.
        val enable = riderInfo != null
        setEnabled2(enable)
    }

    override fun onPoiSelected(poiItem: PoiItem?) {
        val old = this.poiItem
        this.poiItem = poiItem
        // The first POI (or one following a null) enables the list; a change from one POI to
        // another instead refreshes every row with payload 1, e.g. 5 rows give
        // notifyItemRangeChanged(0, 5, 1).
        if (old == null) {
            setEnabled2(true)
        } else {
            (listAdapter as GrabMergeOrderAdapter?)?.let {
                val count = it.getItemCount()
                it.notifyItemRangeChanged(0, count, 1)
            }
        }
    }

    override fun onDestroyView() {
        rideInfoManager?.removeOnRiderInfoListener(this)
        // Closes the dispatcher before the base view teardown.
        distanceHelper?.close()
        super.onDestroyView()
    }

    override fun getAdapter(): BaseItemAdapter {
        // The adapter is given this fragment, which implements OnGrabOrderListener.
        return GrabMergeOrderAdapter(this)
    }


    /**
     * Despite its name, this schedules a distance calculation from the chosen POI to latLng for
     * one order; nothing runs without a POI, a dispatcher callback or an executor. The task gets
     * the dispatcher and order id, which match the callback parameters set in onViewCreated.
     */
    override fun onGrabOrder(latLng: LatLng, orderId: Int) {
        val latLonPoint = poiItem?.latLonPoint ?: return
        val helper = distanceHelper
        if (helper.callback != null) {
            helper.executor?.execute(DistanceTask(latLonPoint, latLng, helper, orderId))
        }


    }


    override fun setOnIndexSelectedListener(onItemSelectedListener: OnIndexSelectedListener?) {
        // A null argument stops all further id reports.
        this.selectionListener = onItemSelectedListener
    }

    override fun onDetach() {
        // Cleared so no ids are reported to the host once the fragment is detached.
        selectionListener = null
        super.onDetach()
    }


}
