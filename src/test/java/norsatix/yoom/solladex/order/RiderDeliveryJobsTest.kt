/*
 * Drives the rider app's home, order details and order history screens against a local AppServer,
 * logged in as a rider account the server already holds. Before each test, logInRider sets the
 * base URL, logs in through LoginApi, grants the location permissions and fixes the position the
 * location client reports. Activities are built through open() or added to opened, so logOut can
 * take each one down before the user, the location and the server are cleared. Each case is set up
 * by assigning or finishing orders directly through RiderOrderApi, and the screens are checked by
 * the texts they show, the intents they start and the order state the server reports. rowWith, tab
 * and radio find views by their text, since the lists are RecyclerViews filled asynchronously.
 */
package norsatix.yoom.solladex.order

import norsatix.yoom.solladex.user.texts
import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.account.LoginApi
import app.order.RiderOrderApi
import app.util.LoginStore
import com.amap.api.location.AMapLocationClient
import com.lorvitra.solladex.AppProcess
import com.lorvitra.solladex.rider.RiderApp
import com.lorvitra.solladex.rider.RiderHomeActivity
import norsatix.yoom.solladex.order.activity.RiderOrderDetailsActivity
import norsatix.yoom.solladex.order.fragment.RiderHomeGrabOrderFragment
import norsatix.yoom.solladex.order.fragment.RiderHomeGrabOrderMergeListFragment
import norsatix.yoom.solladex.order.fragment.RiderHomeGrabOrderSingleListFragment
import norsatix.yoom.solladex.order.fragment.RiderHomeProcessTasksFragment
import norsatix.yoom.solladex.order.fragment.RiderOrderDetailsProcessingFragment
import norsatix.yoom.solladex.user.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import router.NavigationRouter
import server.ApiClient
import server.AppServer
import server.params
import server.reply

@RunWith(RobolectricTestRunner::class)
@Config(application = RiderApp::class, qualifiers = "w400dp-h1600dp")
class RiderDeliveryJobsTest : AppProcess() {
    private val server = AppServer.start()
    private val client = ApiClient(server.baseUrl)
    /**
     * The test's own API client on the same server, used to set up orders and to check them behind
     * the app's back.
     */
    private val orders = client.api(RiderOrderApi::class.java)

    @Before
    fun logInRider() {
        // Set before any activity is built in the test, since the server instance is new for each
        // test.
        System.setProperty("solladex.baseUrl", server.baseUrl)
        // The returned user becomes both the app's current user and, on the next line, the test
        // client's session.
        LoginStore.currentUser = client.api(LoginApi::class.java)
            .login(params("telephone" to "13900000001", "password" to "rider123", "type" to "1")).reply().data
        client.logIn(LoginStore.currentUser)
        // Both location permissions are granted, so the screens can read the position without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // Every test starts at this position unless it sets another; logOut resets it with null.
        AMapLocationClient.setStandInLocation(22.815194, 108.362243, "滨湖广场", "0771")
    }

    /**
     * Controllers of the activities a test built, kept so logOut can pause, stop and destroy them
     * in that order.
     */
    private val opened = ArrayList<org.robolectric.android.controller.ActivityController<*>>()

    @After
    fun logOut() {
        // Pages leave the shared rider-info service before it forgets this rider.
        opened.forEach { it.pause().stop().destroy() }
        LoginStore.currentUser = null
        // Reset so the position set here, or by a test, does not carry into the next test.
        AMapLocationClient.setStandInLocation(null)
        server.stop()
    }

    private fun <T : android.app.Activity> open(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).also { opened += it }.setup().get()

    private fun home(): RiderHomeActivity = open(RiderHomeActivity::class.java)


    /**
     * Flattens a fragment tree depth-first, each fragment before its children, so list fragments
     * nested inside the home pages are found too.
     */
    private fun all(m: androidx.fragment.app.FragmentManager): List<androidx.fragment.app.Fragment> =
        m.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /** The row (an item view of a list) that shows [text]. */
    private fun rowWith(root: View, text: String): View {
        // Returns the first TextView, in depth-first order, whose text equals [text] exactly.
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text -> view
            view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // Fails with a NullPointerException when no view shows the text.
        var row = find(root)!!
        // Climbs until the parent is the view with id recycler_view, so the result is that list's
        // direct child, the item view; the text must therefore sit inside such a list.
        while ((row.parent as View).id != R.id.recycler_view) row = row.parent as View
        return row
    }

    @Test
    fun tasksInProgressShowTheRidersUnfinishedOrdersAndTheLocationAndOpenOne() {
        // Assigning order 1004 on the server first gives the rider one unfinished order for the
        // tasks page to show.
        assertTrue(orders.makeOrder(params("riderId" to "1", "orderId" to "1004")).reply().isOk)
        val home = home()
        val location = home.findViewById<TextView>(R.id.tv_location)!!
        // Both the task's address and a filled location label are needed before the checks below
        // can read them.
        assertTrue(waitFor { "教工路100号" in texts(home.window.decorView) && location.text.isNotEmpty() })
        assertEquals("南宁市", location.text.toString())
        // The empty-state text is hidden because the rider has a task.
        assertEquals(View.GONE, home.findViewById<View>(R.id.tv_none_received_order)!!.visibility)

        home.findViewById<View>(R.id.button_details)!!.performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(RiderOrderDetailsActivity::class.java.name, next.component!!.className)
        // The details screen opens for order 1004 as not completed; the defaults of true and 0
        // make a missing extra fail the check.
        assertEquals(listOf(false, 1004), listOf(next.getBooleanExtra("completed", true), next.getIntExtra("orderId", 0)))
    }

    @Test
    fun grabOrdersListsSingleAndMergedOrdersWithDistancesAndGrabsOneOfEach() {
        val home = home()
        val root = home.window.decorView
        // The distance text is filled after the row appears, so the wait covers both.
        assertTrue(waitFor { "石桥路201号" in texts(root) && rowWith(root, "石桥路201号").findViewById<TextView>(R.id.tv_distance)!!.text.isNotEmpty() })
        val here = com.amap.api.maps.model.LatLng(22.815194, 108.362243)
        // Builds the expected text the same way the row should: the straight-line distance in
        // metres from the rider's position, divided by 1000 and formatted with the app's km
        // string.
        fun km(lat: Double, lng: Double) = home.getString(R.string.text_distance_format_km,
            com.amap.api.maps.AMapUtils.calculateLineDistance(here, com.amap.api.maps.model.LatLng(lat, lng)) / 1000)
        assertEquals(km(30.3312, 120.2105), rowWith(root, "石桥路201号").findViewById<TextView>(R.id.tv_distance)!!.text.toString())
        rowWith(root, "石桥路201号").findViewById<View>(R.id.button_grab)!!.performClick()
        // Searches only the list that still holds 文二路66号, so the grabbed row must be gone from the
        // single-order list while that other row stays.
        assertTrue(waitFor { "石桥路201号" !in texts(rowWith(root, "文二路66号").parent as View) })
        // The server now holds rider 1 on order 1003, the order behind the grabbed row.
        assertEquals(1, orders.getOrderDetail(1003).reply().data!!.riderId)

        home.findViewById<View>(R.id.button_merge)!!.performClick()
        // The merged row is matched by its combined address text, and its distance is the one to
        // the first order's position, 30.2741,120.1551.
        assertTrue(waitFor { "文一路18号3幢等2单" in texts(root) && km(30.2741, 120.1551) in texts(rowWith(root, "文一路18号3幢等2单")) })
        rowWith(root, "文一路18号3幢等2单").findViewById<View>(R.id.button_grab)!!.performClick()
        assertTrue(waitFor { "文一路18号3幢等2单" !in texts(root) })
        val tasks = all(home.supportFragmentManager).filterIsInstance<RiderHomeProcessTasksFragment>().single()
        // Tasks in progress take each grabbed order.
        assertTrue(waitFor { tasks.mAdapter.items.map { (it as app.data.OrderInfo).id }.sorted() == listOf(1001, 1002, 1003) })
        // The server lists the rider's unfinished orders with the highest id first.
        assertEquals(listOf(1003, 1002, 1001), orders.listUnfinishedOrders(params("riderId" to "1")).reply().data!!.list!!.map { it.id })
    }

    @Test
    fun switchingBackToSingleOrdersKeepsOneListAndARecreatedHomeStaysWired() {
        // The controller is kept, not only the activity, because recreate() is called on it below.
        val controller = Robolectric.buildActivity(RiderHomeActivity::class.java).also { opened += it }.setup()
        val home = controller.get()
        home.findViewById<View>(R.id.button_merge)!!.performClick()
        ShadowLooper.idleMainLooper()
        home.findViewById<View>(R.id.button_single)!!.performClick()
        ShadowLooper.idleMainLooper()
        fun lists(m: androidx.fragment.app.FragmentManager) =
            all(m).filter { it is RiderHomeGrabOrderSingleListFragment || it is RiderHomeGrabOrderMergeListFragment }
        // After switching to merged and back to single, only one list fragment may remain, and it
        // must be the single-order list.
        assertEquals(listOf(RiderHomeGrabOrderSingleListFragment::class.java), lists(home.supportFragmentManager).map { it.javaClass })
        assertTrue(waitFor { "石桥路201号" in texts(home.window.decorView) })

        // recreate() destroys the activity and rebuilds it with its saved fragments; every check
        // after it reads controller.get(), the new instance.
        controller.recreate()
        ShadowLooper.idleMainLooper()
        val fragments = all(controller.get().supportFragmentManager)
        val grab = fragments.filterIsInstance<RiderHomeGrabOrderFragment>().single()
        // The recreated grab page must point to the list fragment actually present, and the tasks
        // page must point back to the grab page.
        assertSame(lists(controller.get().supportFragmentManager).single(), grab.childListener)
        assertSame(grab, fragments.filterIsInstance<RiderHomeProcessTasksFragment>().single().poiCallback)
    }

    @Test
    fun grabbingAnOrderTakenMeanwhileShowsTheServersMessage() {
        val home = home()
        val root = home.window.decorView
        assertTrue(waitFor { "石桥路201号" in texts(root) })
        // The order is taken on the server after the app has listed it, so the app's grab of the
        // row it still shows fails.
        assertTrue(orders.makeOrder(params("riderId" to "1", "orderId" to "1003")).reply().isOk)
        rowWith(root, "石桥路201号").findViewById<View>(R.id.button_grab)!!.performClick()
        // The toast carries the message the server returned for the refused grab.
        assertTrue(waitFor { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "订单已被抢或不可接" })
    }

    @Test
    fun deliverShowsTheRideRouteSendsTheTrackCallsTheCustomerAndFinishes() {
        // Under way near the order (文一路18号3幢, 30.2741,120.1551).
        AMapLocationClient.setStandInLocation(30.2650, 120.1480, "教工路", "0571")
        // Assigns order 1001, at 文一路18号3幢, to the rider so the home page lists it as a task.
        assertTrue(orders.makeOrder(params("riderId" to "1", "orderId" to "1001")).reply().isOk)
        val home = home()
        assertTrue(waitFor { "文一路18号3幢" in texts(home.window.decorView) })
        home.findViewById<View>(R.id.button_details)!!.performClick()
        val screen = open(RiderOrderDetailsActivity::class.java, shadowOf(home).nextStartedActivity)
        val page = screen.supportFragmentManager.fragments.filterIsInstance<RiderOrderDetailsProcessingFragment>().single()

        // The rider's position 30.2650,120.1480 is sent as the order's track, and the server
        // records it as "30.265,120.148".
        assertTrue(waitFor { server.trackOf(1001) == listOf("30.265,120.148") })
        // mMapOverlay is private, so the drawer is read by reflection from the processing page.
        val drawer = page.javaClass.getDeclaredField("mMapOverlay").apply { isAccessible = true }.get(page) as app.map.RoutePolylineDrawer
        // Polylines appear only after the route arrives, hence the wait before reading their
        // points.
        assertTrue(waitFor { drawer.polylines.isNotEmpty() })
        // The ride route from here to the customer
        assertEquals(listOf(listOf(com.amap.api.maps.model.LatLng(30.265, 120.148), com.amap.api.maps.model.LatLng(30.2741, 120.1551))),
            drawer.polylines.values.map { it.points })
        assertEquals("文一路18号3幢", page.selectedTask!!.receiverDetailAddress)

        screen.findViewById<View>(R.id.button_call_user)!!.performClick()
        val dial = shadowOf(screen).nextStartedActivity
        // The call button starts a dial intent, not a call, with the receiver's number.
        assertEquals(listOf(Intent.ACTION_DIAL, "tel:13800000011"), listOf(dial.action, dial.dataString))

        val complete = screen.findViewById<android.widget.Button>(R.id.button_complete)!!
        complete.performClick()
        ShadowLooper.idleMainLooper()
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The button turning disabled marks that the completion went through, which the server's
        // status confirms next.
        assertTrue(waitFor { !complete.isEnabled })
        assertEquals(3, orders.getOrderDetail(1001).reply().data!!.status)
        assertEquals(screen.getString(com.lorvitra.solladex.common.res.R.string.text_order_state_completed), complete.text.toString())
        // The order's time bar is full.
        val bar = screen.findViewById<android.widget.ProgressBar>(R.id.pb_time_bar)!!
        // A completed order's time bar is full: its max and its progress are both 100.
        assertEquals(listOf(100, 100), listOf(bar.max, bar.progress))
    }

    /** The status tab [text]; each tab is as wide as the list, so the rider swipes the tabs to [position] first. */
    private fun tab(screen: android.app.Activity, position: Int, text: String): android.widget.RadioButton {
        // The tabs are a RecyclerView, which only binds items near the visible range, so scrolling
        // first is what makes the wanted RadioButton exist.
        val tabs = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_types_list)!!
        tabs.scrollToPosition(position)
        // Idling lets the scroll lay out the tabs at the new position before the search.
        ShadowLooper.idleMainLooper()
        return radio(tabs, text)
    }

    private fun radio(root: View, text: String): android.widget.RadioButton {
        // Returns the first RadioButton, depth-first, whose text equals [text] exactly.
        fun find(view: View): android.widget.RadioButton? = when {
            view is android.widget.RadioButton && view.text.toString() == text -> view
            view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // Fails with a NullPointerException when no such RadioButton exists.
        return find(root)!!
    }

    @Test
    fun deliveryHistoryListsOrdersByStatusTabAndFinishesOneFromThere() {
        // Both orders go to rider 1, and 1004 is then finished, so history holds one finished and
        // one unfinished order.
        for (id in listOf("1003", "1004")) assertTrue(orders.makeOrder(params("riderId" to "1", "orderId" to id)).reply().isOk)
        assertTrue(orders.finishOrder(params("orderId" to "1004")).reply().isOk)
        val home = home()
        // The history button is on the rider's own tab, which is opened first.
        home.findViewById<View>(R.id.tab_rider_mine)!!.performClick()
        ShadowLooper.idleMainLooper()
        home.findViewById<View>(R.id.button_order_history)!!.performClick()
        val screen = open(norsatix.yoom.solladex.order.activity.RiderOrderHistoryActivity::class.java, shadowOf(home).nextStartedActivity)
        val root = screen.window.decorView
        val list = screen.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)!!
        val done = screen.getString(com.lorvitra.solladex.common.res.R.string.text_order_state_completed)
        val underway = screen.getString(com.lorvitra.solladex.common.res.R.string.text_order_state_had_received)
        // Before any tab is picked, the list shows both orders' items.
        assertTrue(waitFor { texts(list).containsAll(listOf("鸡蛋 x1", "日常保洁 x2")) })

        // On the completed tab only 日常保洁 x2 stays, the item of the finished order 1004; the
        // received tab shows only 鸡蛋 x1, from order 1003.
        tab(screen, 4, done).performClick()
        assertTrue(waitFor { "鸡蛋 x1" !in texts(list) && "日常保洁 x2" in texts(list) })
        tab(screen, 3, underway).performClick()
        assertTrue(waitFor { "鸡蛋 x1" in texts(list) && "日常保洁 x2" !in texts(list) })

        // With the received tab selected, the only complete button on screen belongs to order
        // 1003's row.
        screen.findViewById<View>(R.id.button_complete)!!.performClick()
        ShadowLooper.idleMainLooper()
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The row's state text switches to the completed string, and the server then reports
        // status 3 for order 1003, as it does for order 1001 once the delivery test completes it.
        assertTrue(waitFor { screen.findViewById<TextView>(R.id.tv_state)!!.text.toString() == done })
        assertEquals(3, orders.getOrderDetail(1003).reply().data!!.status)

        // A finished order opens read-only.
        screen.findViewById<View>(R.id.button_action)!!.performClick()
        val next = shadowOf(screen).nextStartedActivity
        // A finished order is opened with completed set to true; the default of false makes a
        // missing extra fail.
        assertEquals(true, next.getBooleanExtra("completed", false))
        val details = open(RiderOrderDetailsActivity::class.java, next)
        val shown = texts(details.window.decorView)
        assertTrue(shown.containsAll(listOf(details.getString(R.string.text_rider_order_completed), "鸡蛋 ", "20240501100000001003", "15.8")))
        // The read-only details have no complete button at all, so findViewById returns null.
        assertTrue(details.findViewById<View>(R.id.button_complete) == null)
    }
}
