/*
 * Runs the user's order screens against a server started per test. Each test logs in a new user
 * and creates a paid order that the seeded rider takes, and optionally finishes. It then opens My
 * orders, taps a row's button and follows the started intent. The checks cover which screen each
 * order type opens, receipt and rating reaching the server, and a repeated rating being refused.
 * The server, the stored user and ARouter's static tables are reset after each test.
 */
package norsatix.yoom.solladex.order

import android.content.Intent
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import app.account.LoginApi
import app.account.RegisterApi2
import app.data.OrderGenRequest
import app.order.OrderApi
import app.order.OrderApiService
import app.order.RiderOrderApi
import app.util.LoginStore
import com.lorvitra.solladex.AppProcess
import norsatix.yoom.solladex.order.activity.UserBuyVegetablesDetailsActivity
import norsatix.yoom.solladex.order.activity.UserBuyVegetablesSatisfactionActivity
import norsatix.yoom.solladex.order.activity.UserGoingOutDetailsActivity
import norsatix.yoom.solladex.order.activity.UserHouseKeepingEndActivity
import norsatix.yoom.solladex.order.activity.UserOrdersActivity
import norsatix.yoom.solladex.order.widget.UserOrdersListItemView
import norsatix.yoom.solladex.user.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import payment.PayApi
import server.ApiClient
import server.AppServer
import server.params
import server.reply

@RunWith(RobolectricTestRunner::class)
class OrderDetailsJobsTest : AppProcess() {
    /**
     * Each test instance starts its own server and publishes its base URL as the solladex.baseUrl
     * system property before any screen is built.
     */
    private val server = AppServer.start().also { System.setProperty("solladex.baseUrl", it.baseUrl) }
    private val client = ApiClient(server.baseUrl)

    /** ARouter keeps its route tables and provider instances in static fields: they go with the test. */
    @After
    fun stop() {
        // Clearing the stored user means no later test starts logged in.
        LoginStore.currentUser = null
        server.stop()
        // clear is looked up by name, made accessible and invoked with a null receiver, as a
        // static method.
        Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear")
            .apply { isAccessible = true }.invoke(null)
    }

    /**
     * Registers the phone with the SMS code read back from the server for smsType 2. It then logs
     * in both the test client and LoginStore with the returned info, so direct calls and app
     * screens act as the same user.
     */
    private fun logIn(phone: String) {
        val register = client.api(RegisterApi2::class.java)
        register.getAuthCode(params("telephone" to phone, "smsType" to "2")).reply()
        val info = register.register(params("telephone" to phone, "password" to "secret1",
            "authCode" to server.smsCode(phone, 2)!!)).reply().data
        client.logIn(info)
        LoginStore.currentUser = info
    }

    /** A paid order of [productId] taken by the seeded rider (status 2), and finished by him when [finish]. */
    private fun takenOrder(finish: Boolean, productId: Int = 101, type: Int = 0): Int {
        val order = client.api(PayApi::class.java).generateOrder(OrderGenRequest(productIds = listOf(productId),
            detailAddress = "文一路18号", targetLat = "30.28", targetLng = "120.16", date = "2030-01-02", time = "09:00",
            orderType = type)).reply().data!!.order!!
        // payNotify marks the order paid before the rider, on a client of his own, takes it.
        server.payNotify(order.id)
        val rider = ApiClient(server.baseUrl)
        rider.logIn(rider.api(LoginApi::class.java)
            .login(params("telephone" to "13900000001", "password" to "rider123", "type" to "1")).reply().data)
        val orders = rider.api(RiderOrderApi::class.java)
        assertTrue(orders.makeOrder(params("riderId" to "1", "orderId" to "${order.id}")).reply().isOk)
        if (finish) assertTrue(orders.finishOrder(params("orderId" to "${order.id}")).reply().isOk)
        return order.id
    }

    /**
     * single fails unless the user has exactly one order, and the two-order test does not call it.
     */
    private fun serverOrder() = client.api(OrderApi::class.java).listOrders(params()).reply().data!!.list!!.single()

    /** My orders in [state]; a tap on the row's [button] gives the intent the app starts. */
    private fun tapInMyOrders(state: Int, button: Int): Intent {
        // state picks the My orders tab: the tests use 2 for taken orders and 3 for finished ones.
        val list = Robolectric.buildActivity(UserOrdersActivity::class.java, Intent().putExtra("state", state)).setup().get()
        // findViewById returns the first match, so with one order the button belongs to its row.
        // isShown holds only once the row is loaded and visible.
        assertTrue(waitFor { list.findViewById<View>(button)?.isShown == true })
        list.findViewById<View>(button).performClick()
        ShadowLooper.idleMainLooper()
        return shadowOf(list).nextStartedActivity
    }

    @Test
    fun aDeliveringVegetablesOrderOpensItsDetailsAndConfirmingReceiptReachesTheServer() {
        logIn("13700000201")
        val orderId = takenOrder(finish = false)
        val next = tapInMyOrders(2, R.id.button_action)
        assertEquals(UserBuyVegetablesDetailsActivity::class.java.name, next.component?.className)
        assertEquals(orderId, next.getIntExtra("orderId", 0))

        val details = Robolectric.buildActivity(UserBuyVegetablesDetailsActivity::class.java, next).setup().get()
        val rider = details.findViewById<TextView>(R.id.tv_rider_name)
        // The rider name comes from the server, so it is polled before the total is compared with
        // the server's totalAmount.
        assertTrue(waitFor { rider.text == "王师傅" })
        assertTrue(details.findViewById<TextView>(R.id.tv_total_money).text.startsWith("${serverOrder().totalAmount}"))
        details.findViewById<View>(R.id.button_receive_confirm).performClick()
        assertTrue(waitFor { details.isFinishing })
        assertEquals(1, serverOrder().confirmStatus)
    }

    @Test
    fun housekeepingAndGoingOutOrdersOpenTheirOwnScreens() {
        logIn("13700000203")
        val housekeeping = takenOrder(finish = false, productId = 201, type = 1)
        val goingOut = takenOrder(finish = false, productId = 302, type = 2)
        val list = Robolectric.buildActivity(UserOrdersActivity::class.java, Intent().putExtra("state", 2)).setup().get()
        // Rows are collected afresh on each call, since the list fills in asynchronously.
        fun rows() = rowViews(list.window.decorView)
        assertTrue(waitFor { rows().size == 2 })
        // Each row's action button is clicked in turn, and the started intent is reduced to its
        // target class and orderId. A set makes the check ignore row order.
        val opened = rows().map { row ->
            row.findViewById<View>(R.id.button_action)!!.performClick()
            ShadowLooper.idleMainLooper()
            shadowOf(list).nextStartedActivity.let { it.component?.className to it.getIntExtra("orderId", 0) }
        }.toSet()
        assertEquals(setOf(UserHouseKeepingEndActivity::class.java.name to housekeeping,
            UserGoingOutDetailsActivity::class.java.name to goingOut), opened)
    }

    /**
     * Walks the view tree depth first and returns every UserOrdersListItemView, without looking
     * inside one once it is found.
     */
    private fun rowViews(view: View): List<UserOrdersListItemView> = when (view) {
        is UserOrdersListItemView -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { rowViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun ratingAFinishedOrderFromMyOrdersReachesTheServer() {
        logIn("13700000202")
        takenOrder(finish = true)
        val next = tapInMyOrders(3, R.id.button_to_eva)
        assertEquals(UserBuyVegetablesSatisfactionActivity::class.java.name, next.component?.className)

        val rate = Robolectric.buildActivity(UserBuyVegetablesSatisfactionActivity::class.java, next).setup().get()
        rate.findViewById<RatingBar>(R.id.rating_score).rating = 4f
        assertEquals("4.0", rate.findViewById<TextView>(R.id.tv_score_value).text.toString())
        val submit = rate.findViewById<View>(R.id.button_submit)
        submit.performClick()
        // A successful submit leaves the button disabled or hidden, and either one ends the wait.
        assertTrue(waitFor { !submit.isEnabled || !submit.isShown })
        assertEquals(4, serverOrder().score)
    }

    @Test
    fun ratingAnOrderRatedBeforeShowsTheServersMessageAndKeepsTheFirstScore() {
        logIn("13700000204")
        val orderId = takenOrder(finish = true)
        val next = tapInMyOrders(3, R.id.button_to_eva)
        // The order is rated 2 through the API after the tap, so the screen opened next faces an
        // order that is already rated.
        assertTrue(client.api(OrderApiService::class.java).commentOrder(params("orderId" to "$orderId", "score" to "2")).reply().isOk)

        val rate = Robolectric.buildActivity(UserBuyVegetablesSatisfactionActivity::class.java, next).setup().get()
        rate.findViewById<RatingBar>(R.id.rating_score).rating = 5f
        rate.findViewById<View>(R.id.button_submit).performClick()
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "订单已评价" })
        // After the refusal, submit stays visible and the server keeps the first score of 2.
        assertTrue(rate.findViewById<View>(R.id.button_submit).isShown)
        assertEquals(2, serverOrder().score)
    }
}
