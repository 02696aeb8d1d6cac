/*
 * Shows the orders loaded for statuses 1 and 2 on one view in rotation, one order every 5000 ms,
 * and reloads the list when it is more than 3 minutes old. scheduleRefresh posts message 1 to
 * RefreshHandler. That message either reuses the current list or clears it and asks
 * OrderPresenterImpl for both statuses. OrderListCallback.showOrders collects each reply. When no
 * reply is still pending, it stores the update time in SharedPreferences and starts message 2,
 * which steps currentIndex through the list. Every reschedule is gated on running, and close tears
 * down the handler, loader and route link once.
 */
package ixredex

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.appcompat.widget.m_2
import androidx.fragment.app.Fragment
import androidx.preference.a_2
import app.data.OrderInfo
import app.net.DefaultNetResult
import app.net.NetPage
import app.net.PageParams
import app.order.OrderPresenterImpl
import app.order.OrderView
import app.page.RouteNavigator
import app.ui.click.ClickListener
import com.lorvitra.solladex.widget.IxreDexInProcessView
import java.io.Closeable
import norsatix.yoom.solladex.common.widget.TypedItemView

class OrdersInProcessPresenter(fragment: Fragment, view: IxreDexInProcessView) : Closeable {

    /**
     * Checked by scheduleRefresh and before every reschedule; while false, nothing is posted and
     * loaded replies are only stored.
     */
    var running: Boolean = false
    var view: IxreDexInProcessView? = null
    var prefs: SharedPreferences? = null
    /**
     * Merged replies of both status requests in arrival order; emptied before each reload and on
     * close.
     */
    val orders: ArrayList<OrderInfo>
    var refreshHandler: RefreshHandler? = null
    /**
     * Index of the order message 2 shows next, kept below orders.size by modulo.
     */
    var currentIndex: Int = 0
    var routeLink: RouteNavigator? = null
    /**
     * Statuses whose replies have not yet arrived; while it is non-empty, message 1 starts no new
     * load.
     */
    var pendingRequests: ArrayList<Int>
    var orderLoader: OrderPresenterImpl? = null
    /** The presenter holds its view weakly, so the callback is kept here. */
    val orderListCallback = OrderListCallback()

    init {
        this.orders = ArrayList()
        this.pendingRequests = ArrayList()
        this.view = view
        m_2.a1(view, false)
        view.setOnClickListener(ClickListener(6, this))
        this.routeLink = a_2.n(fragment, "/RouteOrder/user/orders/activity", null)
    }

    /**
     * Pending messages 1 and 2 are removed first, so only one chain runs. Passing true sets arg1
     * to 1, which makes message 1 reload even when the last update is under 3 minutes old.
     */
    fun scheduleRefresh(immediate: Boolean) {
        if (!this.running) {
            return
        }
        val handler1 = this.refreshHandler
        if (null != handler1) {
            handler1.removeMessages(1)
        }
        val handler2 = this.refreshHandler
        if (null != handler2) {
            handler2.removeMessages(2)
        }
        // close sets view to null, so nothing is posted once the presenter is closed.
        val context = this.view?.context
        if (null == context) {
            return
        }
        if (null == this.refreshHandler) {
            this.refreshHandler = RefreshHandler(Looper.getMainLooper())
        }
        val msgObject = Message.obtain(this.refreshHandler, 1, context)
        if (immediate) {
            msgObject.arg1 = 1
        }
        this.refreshHandler?.sendMessage(msgObject)
    }

    /**
     * Clearing view under the lock lets only the first call tear down; removing all handler
     * messages stops both the rotation and any delayed reload.
     */
    override fun close() {
        synchronized(this) {
            this.view ?: return
            this.view = null
        }
        val handler = this.refreshHandler
        if (null != handler) {
            this.refreshHandler = null
            handler.removeCallbacksAndMessages(null)
        }
        this.prefs = null
        this.orders.clear()
        this.currentIndex = 0
        val loader = this.orderLoader
        if (null != loader) {
            this.orderLoader = null
            loader.setRetaining(false)
        }
        this.pendingRequests.clear()
        val link = this.routeLink
        if (null != link) {
            link.release()
        }
        this.routeLink = null
    }

    // Message 1 reloads or reuses the order list, message 2 shows the next order in turn.
    inner class RefreshHandler(looper: Looper) : Handler(looper) {

        public override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    m_2.D("IxreDexInProcess", "开始定期更新显示")
                    // The context is the one attached by scheduleRefresh or by the reschedules
                    // below.
                    val context = msg.obj as Context
                    var prefs = this@OrdersInProcessPresenter.prefs
                    if (null == prefs) {
                        prefs = context.getSharedPreferences("home_orders_in_process.xml", Context.MODE_PRIVATE)
                        this@OrdersInProcessPresenter.prefs = prefs
                    }
                    // Defaults to 0 when nothing has been stored, so the first run always reloads.
                    val lastUpdate = prefs!!.getLong("last_update_orders", 0)
                    // Reuses the list when it is at most 180000 ms old and no reload was forced.
                    // For example, 120000 ms old with arg1 0 reuses the list, while arg1 1 always
                    // reloads.
                    if (System.currentTimeMillis() - lastUpdate <= 1000 * 60 * 3 && msg.arg1 <= 0) {
                        if (this@OrdersInProcessPresenter.orders.isEmpty()) {
                            this@OrdersInProcessPresenter.view?.let({ m_2.a1(it, false) })
                            // Polling goes on: the empty list is fetched again once it is over 3
                            // minutes old.
                            if (this@OrdersInProcessPresenter.running) {
                                // The delay lands 1 ms past the 3-minute mark. Updated 100000 ms
                                // ago gives 180000 + 1 - 100000 = 80001 ms, so the next message 1
                                // fails the age test and reloads.
                                sendMessageDelayed(Message.obtain(this, 1, context), lastUpdate + 1000 * 60 * 3 + 1 - System.currentTimeMillis())
                            }
                            return
                        }
                        this@OrdersInProcessPresenter.view?.let({ m_2.a1(it, true) })
                        // Wraps an index left from a longer list; for example, 7 with 5 orders
                        // becomes 2.
                        this@OrdersInProcessPresenter.currentIndex = this@OrdersInProcessPresenter.currentIndex % this@OrdersInProcessPresenter.orders.size
                        if (this@OrdersInProcessPresenter.running) {
                            this@OrdersInProcessPresenter.refreshHandler?.sendEmptyMessage(2)
                        }
                        return
                    }
                    this@OrdersInProcessPresenter.view?.let({ m_2.a1(it, false) })
                    // A non-empty pendingRequests means a load is still in flight, so this message
                    // starts no second one.
                    if (null != this@OrdersInProcessPresenter.view && this@OrdersInProcessPresenter.pendingRequests.isEmpty()) {
                        var presenter = this@OrdersInProcessPresenter.orderLoader
                        if (null == presenter) {
                            presenter = OrderPresenterImpl()
                            this@OrdersInProcessPresenter.orderLoader = presenter
                            presenter.attachView(this@OrdersInProcessPresenter.orderListCallback)
                        }
                        // Emptied here so the replies for both statuses are appended to a fresh
                        // list.
                        this@OrdersInProcessPresenter.orders.clear()
                        this@OrdersInProcessPresenter.pendingRequests.clear()
                        this@OrdersInProcessPresenter.pendingRequests.add(1)
                        this@OrdersInProcessPresenter.pendingRequests.add(2)
                        m_2.D("IxreDexInProcess", "开始获取订单列表…")
                        // Each status is requested with the same first argument 1 and default
                        // PageParams.
                        for (t in this@OrdersInProcessPresenter.pendingRequests) {
                            m_2.D("IxreDexInProcess", "获取订单列表: " + t)
                            presenter.loadOrdersByStatus(1, t, PageParams())
                        }
                    }
                }
                2 -> {
                    val size = this@OrdersInProcessPresenter.orders.size
                    // Ends the rotation without rescheduling when the list is empty or the index
                    // is out of range.
                    if (this@OrdersInProcessPresenter.currentIndex < 0 || this@OrdersInProcessPresenter.currentIndex >= size) {
                        return
                    }
                    val order = this@OrdersInProcessPresenter.orders.get(this@OrdersInProcessPresenter.currentIndex)
                    this@OrdersInProcessPresenter.view?.let({ TypedItemView.setItemAndNotify(it, order) })
                    // Advances cyclically; with 3 orders the shown indices go 0, 1, 2, 0 at 5000
                    // ms steps.
                    this@OrdersInProcessPresenter.currentIndex = (this@OrdersInProcessPresenter.currentIndex + 1) % this@OrdersInProcessPresenter.orders.size
                    if (this@OrdersInProcessPresenter.running) {
                        this@OrdersInProcessPresenter.refreshHandler?.sendEmptyMessageDelayed(2, 5000)
                    }
                }
            }
        }

    }

    inner class OrderListCallback : OrderView {

        /**
         * Each reply removes its own status from pendingRequests; only the reply that empties it
         * finishes the load.
         */
        @Synchronized
        public override fun showOrders(result: NetPage<OrderInfo>?, orderState: Int) {
            m_2.D("IxreDexInProcess", "已获取订单列表: " + orderState)
            this@OrdersInProcessPresenter.pendingRequests.remove(orderState)
            // A null or empty page adds nothing, but its status still counts as answered.
            val list: Collection<OrderInfo>? = result?.list
            if (null != list && !list.isEmpty()) {
                this@OrdersInProcessPresenter.orders.addAll(list)
            }
            // When not running, the orders are kept, but no time is stored and nothing is
            // scheduled.
            if (!this@OrdersInProcessPresenter.running) {
                return
            }
            if (this@OrdersInProcessPresenter.pendingRequests.isEmpty()) {
                m_2.D("IxreDexInProcess", "订单列表已加载完成")
                // This stored time is what lets message 1 reuse the list for the next 3 minutes.
                this@OrdersInProcessPresenter.prefs?.let({
                    it.edit()?.let({
                        it.putLong("last_update_orders", System.currentTimeMillis())?.let({
                            it.apply()
                            Unit
                        })
                        Unit
                    })
                    Unit
                })
                if (this@OrdersInProcessPresenter.orders.isEmpty()) {
                    m_2.D("IxreDexInProcess", "没有订单，下一个周期再获取订单列表")
                    // With no orders, message 1 is posted again after 180000 ms with arg1 0.
                    this@OrdersInProcessPresenter.refreshHandler?.let { it.sendMessageDelayed(Message.obtain(it, 1, this@OrdersInProcessPresenter.view?.context), 1000 * 60 * 3) }
                    return
                }
                m_2.D("IxreDexInProcess", "已加载订单订单[size(" + this@OrdersInProcessPresenter.orders.size + ")]，将定期更新显示")
                this@OrdersInProcessPresenter.view?.let({ m_2.a1(it, true) })
                // A newly loaded list always starts from its first order.
                this@OrdersInProcessPresenter.currentIndex = 0
                this@OrdersInProcessPresenter.refreshHandler?.sendEmptyMessage(2)
            }
        }

        public override fun onCancelResult(orderStatus: Int, result: DefaultNetResult?) {
        }

    }

}
