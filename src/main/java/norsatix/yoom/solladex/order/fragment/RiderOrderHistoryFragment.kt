/*
 * Lists a rider's orders, filtered by a status tab in a horizontal header list, as a paged list.
 * loadPage asks the presenter for one page using the rider's id and selectedTab, and
 * onOrdersResult passes the page to onPageResult. Changing tab stores the new state and reloads.
 * Clicking an order opens the details route with the order as JSON, and a RESULT_OK from it
 * reloads the list. The item action asks for confirmation before calling the presenter, and
 * onCompleteResult marks the matching row as status 3 and sets the activity result to OK.
 */
package norsatix.yoom.solladex.order.fragment

import app.order.adapter.OrderHistoryAdapter
import app.order.adapter.OrderStateAdapter
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.m_2
import androidx.preference.a_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.base.Presenter
import app.camera.info.CameraSessionProvider
import shop.cart.MergeOrderItem
import com.calsano.swipe_layout.widget.AutoLoadRecyclerView
import databinding.UserOrderStateBinding
import fragment.GenericPageFragment
import app.order.listeners.RecyclerScrollRunnable
import app.net.DefaultNetResult
import app.net.NetPage
import app.net.PageParams
import norsatix.yoom.solladex.common.fragment.OHBaseMvpListFragment
import norsatix.yoom.solladex.order.R
import norsatix.yoom.solladex.order.widget.RiderOrderHistoryItemView
import norsatix.yoom.solladex.order.widget.UserOrderStateListItemView
import app.data.OrderInfo
import app.core.getGson
import app.data.RiderInfo
import app.page.RouteNavigator
import app.order.RidePresenter
import app.order.RiderOrderPresenterImpl
import app.order.RiderOrderView
import app.recycler.base.BaseItemAdapter
import app.recycler.DividerItemDecoration
import app.rider.RiderInfoService
import router.NavigationRouter

/**
 * 骑手配送历史/骑手在进行的订单
 */
class RiderOrderHistoryFragment : OHBaseMvpListFragment(), RiderOrderView, UserOrderStateListItemView.OrderStateSelectListener,
    RiderOrderHistoryItemView.OrderActionListener, RiderInfoService.RiderInfoListener {

    companion object {
        const val DEFAULT_INT = 0
    }

    private lateinit var binding: UserOrderStateBinding
    private lateinit var mOrderLauncher: RouteNavigator
    private lateinit var mInfoManager: RiderInfoService
    /**
     * -1 until a tab is chosen; it is sent unchanged as the status filter in loadPage and used by
     * OrderStateAdapter and canSelectState.
     */
    private var selectedTab: Int = -1

    override fun setupRecyclerView(view: AutoLoadRecyclerView) {
        // Every row gets the rider grab-order divider drawable.
        view.addItemDecoration(DividerItemDecoration(view.context, R.drawable.divider_rider_grab_order_list, 0, false))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mOrderLauncher = a_2.n(this, "/RouteOrder/rider/order/details/activity", null)
        mInfoManager = NavigationRouter.getRiderInfoService()
        mInfoManager.addOnRiderInfoListener(this)

        // The header is reached through the CameraSessionProvider and GenericPageFragment casts; a
        // null item view throws NullPointerException at !!.
        val header = ((this as CameraSessionProvider).getCameraInfo() as GenericPageFragment).getItemView(R.layout.header_fragment_user_orders_list)!!
        val rvTypesList = R.id.rv_types_list
        val typesList = m_2.K(header, rvTypesList) as RecyclerView?
        if (typesList == null) {
            throw NullPointerException("Missing required view with ID: " + header.resources.getResourceName(rvTypesList))
        }
        binding = UserOrderStateBinding(header as LinearLayout, typesList)
        val recycler = header.findViewById<RecyclerView>(rvTypesList)
        recycler.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)

        // The adapter is built with the current tab; the scroll is posted only when selectedIndex
        // lies in 0 until itemCount, so -1 or any out-of-range index posts nothing.
        val adapter = OrderStateAdapter(selectedTab, this)
        val position = adapter.selectedIndex
        if (position in 0 until adapter.getItemCount()) {
            binding.recyclerView.post(RecyclerScrollRunnable(recycler, position, 0))
        }
        recycler.adapter = adapter
        setEnabled2(true)
    }

    override fun getAdapter(): BaseItemAdapter {
        return OrderHistoryAdapter(this)
    }

    override fun onRiderInfoChanged(info: RiderInfo?) {
        // A null rider passes false, so rider info turning null and rider info arriving take
        // different paths.
        setEnabled2(info != null)
    }

    override fun loadPage(pageNo: Int) {
        // With no rider, a null, unsuccessful, no-next-page result is reported instead of making a
        // request.
        val riderInfo = mInfoManager.getInfo()
        if (riderInfo == null) {
            onPageResult(null, false, false)
            return
        }

        (presenter3 as RidePresenter?)?.updateRiderOrderStatus(pageNo, riderInfo.id, selectedTab, PageParams())
    }

    override fun onOrdersResult(page: NetPage<OrderInfo>) {
        // hasNextPage is passed on so the list knows whether to ask for another page.
        onPageResult(page.list, true, page.hasNextPage)
    }

    override fun onOrderReceived(order: OrderInfo?) {
        // nothing
    }

    override fun onMergeOrdersResult(page: NetPage<MergeOrderItem>) {
        // nothing
    }

    override fun onOrdersRefreshed(page: NetPage<OrderInfo>) {
        // nothing
    }

    override fun onCompleteResult(orderId: Int, result: DefaultNetResult) {
        // The message is shown for both success and failure; only a successful result changes
        // rows.
        m_2.r1(this, result.message)
        if (!result.isOk) return

        val adapter = listAdapter as OrderHistoryAdapter?
        adapter?.apply {
            val items = getData()
            if (items != null) {
                // Only the first row whose id matches is handled. Example: orderId 42 at position
                // 2 with status 1 is replaced by a copy with status 3 and refreshed with payload
                // 1; a row already at status 3 is left as it is.
                for ((position, row) in items.withIndex()) {
                    val item = row as OrderInfo
                    if (item.id != orderId) continue
                    if (item.status == 3) break

                    items[position] = item.copy(status = 3)
                    notifyItemChanged(position, 1)
                    break
                }
            }
        }
        // Set on every successful result, even when no row matched orderId.
        activity?.apply {
            setResult(Activity.RESULT_OK)
        }
    }

    // 操作: 处理中的订单配送完成
    override fun onItemAction(order: OrderInfo) {
        if (order.isCompleted()) return //已完成订单不支持该操作

        val activity = requireActivity()
        // The lambda passed with the confirmation prompt and button strings is what calls
        // cancelRiderOrder with this order's id; nothing is sent before it runs.
        m_2.c1(this, activity, null, getString(R.string.prompt_rider_order_details_complete_check), getString(R.string.text_rider_order_details_complete), {
            val orderId = order.id
            (presenter3 as RidePresenter?)?.cancelRiderOrder(orderId, PageParams())
        }, 408)
    }

    // 操作: 点击item
    override fun onItemComplete(order: OrderInfo) {
        val orderId = order.id
        mOrderLauncher.navigateWithExtras({
            // The "order" JSON key matches the argument name that
            // RiderOrderDetailsCompletedFragment parses into OrderInfo.
            it.putBoolean("completed", order.isCompleted())
            it.putInt("orderId", orderId)
            it.putString("order", getGson().toJson(order))
        }, {
            // Only RESULT_OK from the details page triggers a reload; any other result leaves the
            // list as it is.
            if (it.resultCode == Activity.RESULT_OK) {
                setEnabled2(true)
            }
        })
    }

    override fun onCancelResult(code: Int, result: DefaultNetResult) {
        // nothing
    }

    // 操作: 切换TAB换数据
    override fun onStateChanged(state: Int, position: Int) {
        // Tapping the tab that is already selected does nothing, so the list is not reloaded.
        if (selectedTab == state) return //重复性

        selectedTab = state
        setEnabled2(true)
        // Scrolls the tab strip so the tapped tab at position is brought into view.
        binding.recyclerView.post(RecyclerScrollRunnable(binding.recyclerView, position, 0))
    }

    override fun canSelectState(state: Int): Boolean {
        // True only for the tab that is currently selected.
        return state == selectedTab
    }

    override fun getPresenter(): Presenter<*> {
        return RiderOrderPresenterImpl()
    }

    override fun onDestroyView() {
        // Undoes the registration made in onViewCreated before the base class destroys the view.
        mInfoManager.removeOnRiderInfoListener(this)

        super.onDestroyView()
    }

    override fun onUpdateResult(result: DefaultNetResult) {
        // nothing
    }

    override fun onUnbindResult(code: Int, result: DefaultNetResult) {
        // nothing
    }
}
