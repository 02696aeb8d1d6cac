/*
 * Shows the user's orders as a paged list filtered by an order state, with a horizontal state
 * selector in the list header. onViewCreated reads the starting state from the page arguments,
 * builds the header and its OrderStateAdapter, creates the route launchers and loads page 1. The
 * launchers are lateinit, so the row-action callbacks depend on that setup having run. Picking
 * another state stores it in orderState and reloads from page 1. Row actions open pay, detail or
 * evaluation screens, and some of their results change a row's status in the adapter in place
 * instead of reloading.
 */
package norsatix.yoom.solladex.order.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.m_2
import androidx.preference.a_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.toJson
import app.data.OrderInfo
import app.data.OrderType
import app.data.PayArgs
import app.net.DefaultNetResult
import app.net.NetPage
import app.net.PageParams
import app.order.OrderPresenter
import app.order.OrderPresenterImpl
import app.order.OrderView
import app.order.adapter.OrderStateAdapter
import app.order.adapter.UserOrdersAdapter
import app.order.listeners.RecyclerScrollRunnable
import app.page.PageArgs
import app.page.RouteNavigator
import app.recycler.base.BaseItemAdapter
import app.recycler.DividerItemDecoration
import app.ui.base.Presenter
import com.calsano.swipe_layout.widget.AutoLoadRecyclerView
import databinding.BuyVegetablesTimeTypeBinding
import norsatix.yoom.solladex.common.fragment.OHBaseMvpListFragment
import norsatix.yoom.solladex.order.R
import norsatix.yoom.solladex.order.widget.UserOrderStateListItemView
import norsatix.yoom.solladex.order.widget.UserOrdersListItemView
import router.PayRouter

class UserOrdersFragment :
    OHBaseMvpListFragment(),
    OrderView,
    UserOrderStateListItemView.OrderStateSelectListener, UserOrdersListItemView.OrderActionListener {

    private lateinit var binding: BuyVegetablesTimeTypeBinding
    /**
     * Stays -1 until onViewCreated replaces it with the "state" argument; it filters every load
     * and decides which header entry is selected.
     */
    private var orderState: Int = -1
    private lateinit var mBuyVegetablesDetailsLauncher: RouteNavigator
    private lateinit var mHouseKeepingDetailsLauncher: RouteNavigator
    private lateinit var mGoingOutDetailsLauncher: RouteNavigator
    private lateinit var mCompletedLauncher: RouteNavigator
    private lateinit var mPayLauncher: RouteNavigator

    override fun getAdapter(): BaseItemAdapter {
        return UserOrdersAdapter(this)
    }

    override fun showOrders(page: NetPage<OrderInfo>?, state: Int) {
        // A null page is ignored, so the list keeps what it already shows.
        if (page != null) {
            showPage(page)
        }
    }

    override fun getPresenter(): Presenter<*> {
        return OrderPresenterImpl()
    }

    override fun setupRecyclerView(view: AutoLoadRecyclerView) {
        view.addItemDecoration(
            DividerItemDecoration(
                view.context,
                R.drawable.divider_rider_grab_order_list,
                0,
                false
            )
        )
    }

    override fun onLoadFailed(page: Int) {
        (presenter as OrderPresenter?)?.loadOrdersByStatus(page, orderState, PageParams())
    }

    fun showPage(page: NetPage<OrderInfo>) {
        onPageResult(page.list, true, page.hasNextPage)
    }

    /**
     * Starts payment for the order. An empty order number, or a pay amount of zero or less, shows
     * a prompt and stops; for example, payAmount 0.0 never reaches the pay screen.
     */
    override fun onCancelOrder(order: OrderInfo) {
        val orderSn: String? = order.orderSn
        if (orderSn.isNullOrEmpty()) {
            m_2.f1(this, getString(R.string.prompt_generate_order_invalid_order_no))
            return
        }
        val cost: Double = order.payAmount
        if (cost <= 0.0) {
            m_2.f1(this, getString(R.string.prompt_generate_order_invalid_pay_money))
            return
        }
        val orderId: Int = order.id
        // The first lambda fills the extras for the pay screen and the second one handles the
        // result it returns.
        mPayLauncher.navigateWithExtras({ bundle ->
            val orderType = order.orderType()
            // The subject falls back in this order: the order type's text, then the joined product
            // names, then orderSn, which was checked non-empty above.
            val subject = orderType?.getText(requireActivity())?.toString() ?:
                order.joinProductNames()?.toString() ?: orderSn
            bundle.putString("payArgs", PayArgs(orderId, orderSn, cost, subject).toJson())
            bundle.putInt("orderId", orderId)
        }, { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val payResult = DefaultNetResult(200, "\u652f\u4ed8\u6210\u529f")
                // Only reached on RESULT_OK from the pay screen; on success the row is set to
                // status 1 in place, without reloading the list.
                if (payResult.isOk) {
                    m_2.r1(this@UserOrdersFragment, payResult.message)
                    (listAdapter as UserOrdersAdapter?)?.updateOrderStatus(orderId, 1)
                } else {
                    m_2.f1(this@UserOrdersFragment, payResult.message)
                }
            }
        })
    }

    override fun onEvaluateOrder(order: OrderInfo) {
        mCompletedLauncher.navigateWithExtras({ bundle ->
            bundle.putString("order", order.toJson())
        }, { })
    }

    /**
     * The header calls this for each entry; only the entry equal to orderState counts as selected.
     */
    override fun canSelectState(state: Int): Boolean {
        return state == orderState
    }

    override fun onStateChanged(state: Int, position: Int) {
        // Choosing the state that is already active does nothing. Otherwise the list restarts at
        // page 1, and post delays the scroll to the chosen header entry until the header has been
        // laid out.
        if (orderState != state) {
            orderState = state
            loadPage(1)
            binding.rvTypesList.post(RecyclerScrollRunnable(binding.rvTypesList, position, 1))
        }
    }

    override fun onCancelResult(orderId: Int, result: DefaultNetResult?) {
        // On success the row for orderId is set to status 4 in place. Otherwise the result's
        // message is shown, which is null when the result itself is null.
        if (result?.isOk == true) {
            m_2.r1(this, result.message)
            (listAdapter as UserOrdersAdapter?)?.updateOrderStatus(orderId, 4)
        } else {
            m_2.f1(this, result?.message)
        }
    }

    override fun onCompleteOrder(order: OrderInfo) {
        val orderId: Int = order.id
        // Ids of zero or less are ignored. The housekeeping and going-out screens set the row to
        // status 3 when they return RESULT_OK; the buy-vegetables screen's result is not used.
        if (orderId <= 0) {
            return
        }
        when (val orderType = order.orderType()) {
            OrderType.BUY_VEGETABLES -> {
                mBuyVegetablesDetailsLauncher.navigateWithExtras({ bundle ->
                    bundle.putInt("orderId", orderId)
                }, { })
            }
            OrderType.HOUSE_KEEPING -> {
                mHouseKeepingDetailsLauncher.navigateWithExtras({ bundle ->
                    bundle.putInt("orderId", orderId)
                }, {
                    result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        (listAdapter as UserOrdersAdapter?)?.updateOrderStatus(orderId, 3)
                    }
                })
            }
            OrderType.GOING_OUT -> {
                mGoingOutDetailsLauncher.navigateWithExtras({ bundle ->
                    bundle.putInt("orderId", orderId)
                }, { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        (listAdapter as UserOrdersAdapter?)?.updateOrderStatus(orderId, 3)
                    }
                })
            }
            else -> {
                // Covers a null type as well as any unlisted type: the type is logged next to the
                // prompt, and the prompt is shown.
                val prompt = getString(R.string.prompt_unknown_order_type)
                m_2.H("UserOrdersFragment", prompt + ": " + orderType)
                m_2.f1(this, prompt)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // agency must be a PageArgs, or this cast throws; the "state" argument becomes the
        // starting filter.
        orderState = (agency as PageArgs).getIntArg("state")

        // The !! throws if no header view comes back for this layout.
        val header = cameraInfo
            .getItemView(R.layout.header_fragment_user_orders_list)!!
        // Bind the list header by hand
        val typesList = m_2.K(header, R.id.rv_types_list) as RecyclerView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + header.resources.getResourceName(R.id.rv_types_list)
            )
        // The cast requires the header layout's root to be a LinearLayout.
        binding = BuyVegetablesTimeTypeBinding(header as LinearLayout, typesList)
        val rvTypeList: RecyclerView = header.findViewById(R.id.rv_types_list)
        rvTypeList.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        val adapter = OrderStateAdapter(orderState, this)
        var position = adapter.selectedIndex
        // The scroll only happens when selectedIndex lies inside the adapter's range, so an index
        // such as -1 scrolls nowhere.
        if (position in 0 until adapter.itemCount) {
            binding.rvTypesList.post(RecyclerScrollRunnable(rvTypeList, position, 1))
        }
        rvTypeList.adapter = adapter
        // Every launcher must be created here, before any row action can use it.
        mBuyVegetablesDetailsLauncher = a_2
            .n(this, "/RouteOrder/user/buy/vegetables/details/activity", null)
        mHouseKeepingDetailsLauncher = a_2
            .n(this, "/RouteOrder/user/house/keeping/end/activity", null)
        mGoingOutDetailsLauncher = a_2
            .n(this, "/RouteOrder/user/going/out/details/activity", null)
        mCompletedLauncher = a_2
            .n(this, "/RouteOrder/user/buy/vegetables/satisfaction/activity", null)
        mPayLauncher = PayRouter.createPayLauncher(this)
        // The first load uses the orderState read from the arguments above.
        loadPage(1)
    }

    override fun onOrderDetails(order: OrderInfo) {
        val orderId: Int = order.id
        // Asks the user to confirm the cancellation; only confirming calls the presenter's
        // cancelOrder for this order id.
        m_2.c1(
            this,
            requireActivity(),
            null,
            getString(R.string.prompt_user_cancel_order_check),
            getString(R.string.text_button_order_cancel),
            { (presenter as OrderPresenter?)?.cancelOrder(orderId, PageParams()) },
            408
        )
    }

    companion object {
        const val DEFAULT_STATE = 0
    }

}
