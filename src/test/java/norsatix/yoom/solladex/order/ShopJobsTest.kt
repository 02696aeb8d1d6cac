/*
 * Runs the shopper's journeys end to end under Robolectric against a local AppServer: home, buying
 * vegetables, housekeeping, the cart, checkout and the pay screen. Each test logs in a member of a
 * chosen age through logIn, and the age decides which prices the later checks expect. Screens are
 * started from home's tiles with tapHomeTile, and each next screen is built from the intent the
 * previous one started. Cart, order and pay state is checked on screen and on the server through
 * CartApi and OrderApi, with waitFor polling while the main looper is idled. stop() clears the
 * server, the login store and ARouter's static tables, so a test does not inherit the previous
 * one's user, listener or routes.
 */
package norsatix.yoom.solladex.order

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import app.account.LoginApi
import app.account.ProfileApi
import app.account.RegisterApi2
import app.address.CartManagerProvider
import app.core.toJson2
import app.data.OrderGenRequest
import app.data.OrderType
import app.data.PayArgs
import app.order.CartApi
import app.order.OrderApi
import app.order.RiderOrderApi
import app.util.LoginObservable
import app.util.LoginStore
import com.amap.api.location.AMapLocationClient
import com.lorvitra.solladex.AppProcess
import com.lorvitra.solladex.HomeActivity
import com.lorvitra.solladex.HomeFragment
import com.lorvitra.solladex.R as AppR
import io.reactivex.Observable
import norsatix.yoom.solladex.common.widget.PrefixTextView
import norsatix.yoom.solladex.order.activity.UserBuyVegetablesActivity
import norsatix.yoom.solladex.order.activity.UserHouseKeepingActivity
import norsatix.yoom.solladex.order.activity.UserHouseKeepingEndActivity
import norsatix.yoom.solladex.order.activity.UserPublishServiceActivity
import norsatix.yoom.solladex.order.activity.UserShoppingCarActivity
import norsatix.yoom.solladex.order.fragment.UserHouseKeepingFragment
import norsatix.yoom.solladex.order.fragment.UserPublishServiceFragment
import norsatix.yoom.solladex.order.widget.BuyVegetablesListItemView
import norsatix.yoom.solladex.order.widget.BuyVegetablesTypesItemView
import norsatix.yoom.solladex.order.widget.ShoppingCarListItemView
import norsatix.yoom.solladex.pay.activity.AppPayActivity
import norsatix.yoom.solladex.pay.fragment.AppPayFragment
import norsatix.yoom.solladex.user.activity.UserMyActivity
import norsatix.yoom.solladex.user.fragment.UserMyFragment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import payment.PayApi
import server.ApiClient
import server.AppServer
import server.params
import server.reply
import shop.cart.AddressInfo
import shop.cart.ShoppingCarItem
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.tencent.mm.opensdk"])
class ShopJobsTest : AppProcess() {
    /**
     * The base URL is published as solladex.baseUrl when the test instance is created, before any
     * activity is built.
     */
    private val server = AppServer.start().also { System.setProperty("solladex.baseUrl", it.baseUrl) }
    private val app = RuntimeEnvironment.getApplication()
    private val client = ApiClient(server.baseUrl)

    /**
     * ARouter keeps its route tables and provider instances (the user-info service, bound to the first
     * test's server) in static fields, and the carts are kept per order type: both go with the process.
     */
    @After
    fun stop() {
        server.stop()
        LoginStore.currentUser = null
        // The login listener is cleared along with the user, so nothing registered during this
        // test remains set for the next one.
        LoginStore.loginListener = null
        // Warehouse.clear is looked up by name and invoked with isAccessible set and a null
        // receiver, as a static method.
        Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear")
            .apply { isAccessible = true }.invoke(null)
    }

    private fun waitFor(done: () -> Boolean) {
        // Idles the main looper before each check and sleeps 10 ms after a miss, up to 1500
        // rounds, about fifteen seconds; the final assert checks once more.
        for (i in 0 until 1500) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(10)
        }
        assertTrue("timed out", done())
    }

    /**
     * Collects the text of every shown TextView depth-first, buttons and edit fields included as
     * TextView subclasses; isShown leaves out hidden views and views under hidden parents.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private inline fun <reified T : View> rows(view: View): List<T> = rows(view, T::class.java)

    /**
     * Collects the views of [cls] depth-first without searching inside a match, so a match nested
     * in another is not returned.
     */
    private fun <T : View> rows(view: View, cls: Class<T>): List<T> = when {
        cls.isInstance(view) -> listOf(cls.cast(view))
        view is ViewGroup -> (0 until view.childCount).flatMap { rows(view.getChildAt(it), cls) }
        else -> emptyList()
    }

    /**
     * Fails with a NullPointerException when the view has no descendant with [id].
     */
    private fun <T : View> View.at(id: Int): T = findViewById<T>(id)!!

    /** Registers a member of [age] on the server and saves it as the app's logged-in user. */
    private fun logIn(phone: String, age: Int) {
        val register = client.api(RegisterApi2::class.java)
        register.getAuthCode(params("telephone" to phone, "smsType" to "2")).reply()
        // The SMS code is read back from the server with type 2, the same smsType sent to
        // getAuthCode above; the !! fails if none exists.
        val user = register.register(
            params("telephone" to phone, "password" to "secret1", "authCode" to server.smsCode(phone, 2)!!)
        ).reply().data!!
        client.logIn(user)
        // The age sent here is what the price checks later depend on: 60 for member prices, 40 for
        // origin prices.
        val body = """{"age":$age}""".toRequestBody("application/json; charset=utf-8".toMediaType())
        client.api(ProfileApi::class.java).updateMemberInfo(body).reply()
        // blockingFirst() holds the test until LoginObservable emits its first item, and only then
        // is the store set.
        Observable.create(LoginObservable(app, user)).blockingFirst()
        LoginStore.currentUser = user
    }

    private fun openHome(phone: String): HomeActivity {
        // A launcher intent for the app's own package, so home is started as it is from the
        // launcher.
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val home = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
        // Home counts as open only once its phone label shows the logged-in number.
        waitFor { home.findViewById<TextView>(AppR.id.tv_phone).text.toString() == phone }
        return home
    }

    /** The launcher's home screen once the user shows; a tap on [tile] gives the intent the app starts. */
    private fun tapHomeTile(phone: String, tile: Int): Intent {
        val home = openHome(phone)
        home.findViewById<View>(tile).performClick()
        ShadowLooper.idleMainLooper()
        // The tile's intent is taken from the queue, not started; the caller builds the next
        // screen from it.
        return shadowOf(home).nextStartedActivity
    }

    /** Opens the screen of [intent] at a stand-in location with the location permissions granted. */
    private fun <T : FragmentActivity> open(cls: Class<T>, intent: Intent): T {
        // Permissions are granted and the location fixed before the activity is built, so both are
        // in place when the screen is created.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        AMapLocationClient.setStandInLocation(22.815194, 108.362243, "滨湖广场", "0771")
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Reads the shared cart manager for vegetables; the !! fails if none is registered for that
     * order type.
     */
    private fun vegetablesCart() = CartManagerProvider.managers[OrderType.BUY_VEGETABLES]!!

    /**
     * Fails unless the screen holds exactly one fragment of type T among its top-level fragments.
     */
    private inline fun <reified T> page(screen: FragmentActivity): T = screen.supportFragmentManager.fragments.filterIsInstance<T>().single()

    /** A pay screen that generates its order waits for the user and the card settings before paying. */
    private fun waitForPayScreen(pay: FragmentActivity) =
        waitFor { page<AppPayFragment>(pay).let { it.curLoginUserInfo != null && it.monthCardOptionInfo != null } }

    /**
     * The cart list for [type] as the server holds it; the housekeeping tests read type 1.
     */
    private fun cart(type: Int = 0) = client.api(CartApi::class.java).loadCartList(type, params()).reply().data!!

    private fun addToCart(productId: Int, quantity: Int) = client.api(CartApi::class.java)
        .addCartItem(ShoppingCarItem(productId = productId, quantity = quantity), params()).reply()

    private fun orders() = client.api(OrderApi::class.java).listOrders(params()).reply().data!!.list!!

    /**
     * Generates an order on the server directly, with a fixed address, date and time, skipping
     * checkout.
     */
    private fun newOrder(productId: Int, type: Int) = client.api(PayApi::class.java).generateOrder(
        OrderGenRequest(productIds = listOf(productId), detailAddress = "文一路18号", date = "2030-01-02", time = "09:00",
            orderType = type)).reply().data!!.order!!

    @Test
    fun homeShowsTheUserAndTheOrdersInProcess() {
        // opened logged out, home keeps the failed fetch as an empty list for 3 minutes
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val controller = Robolectric.buildActivity(HomeActivity::class.java, launch).setup()
        val fetched = app.getSharedPreferences("home_orders_in_process.xml", 0)
        // A positive last_update_orders shows that the fetch made while logged out has run.
        waitFor { fetched.getLong("last_update_orders", 0) > 0 }
        // back within those 3 minutes, home keeps the empty list and looks again once they are over
        controller.pause().resume()
        ShadowLooper.idleMainLooper()
        // Moves the saved time back by 180000 ms, three minutes, so the data counts as stale when
        // home looks next.
        val stale = fetched.getLong("last_update_orders", 0) - 1000 * 60 * 3
        fetched.edit().putLong("last_update_orders", stale).commit()
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES)
        // A value above stale means home fetched again and wrote a new time.
        waitFor { fetched.getLong("last_update_orders", 0) > stale }
        // and looks again after those 3 minutes
        ShadowLooper.idleMainLooper(3, TimeUnit.MINUTES)
        // once home has read the login file, a user who logs in meanwhile sees the paid order at once
        val ready = HomeFragment::class.java.getDeclaredField("isReady").apply { isAccessible = true }
        // isReady is private and is read by reflection on the current HomeFragment before logging
        // in.
        waitFor { ready.getBoolean(page<HomeFragment>(controller.get())) }
        logIn("13700000011", 60)
        val order = newOrder(101, 0)
        // Paying this order gives the user an order in process; the strip is expected to show 西红柿,
        // the name of product 101 in the vegetable tests below.
        server.payNotify(order.id)
        // the strip's order callback outlives a collection
        System.gc()
        // Pausing and resuming brings home to the front again with the user who logged in
        // meanwhile.
        controller.pause().resume()
        val home = controller.get()
        waitFor { home.findViewById<TextView>(AppR.id.tv_phone).text.toString() == "13700000011" }
        val strip = home.findViewById<View>(AppR.id.tv_orders_in_process)
        waitFor { strip.isShown && texts(strip).any { it.trim() == "西红柿" } }
        // the page fills its scroll view, and the strip and the tiles are drawn on the screen
        val scroll = home.findViewById<ViewGroup>(AppR.id.scroll_view)
        // The scroll view's content is exactly as wide as the scroll view itself.
        assertEquals(scroll.width, scroll.getChildAt(0).width)
        assertTrue(listOf(strip, home.findViewById(AppR.id.fl_second_entry), home.findViewById(AppR.id.fl_third_entry),
            home.findViewById<View>(AppR.id.fl_fourth_entry)).all { it.getGlobalVisibleRect(Rect()) })
        // the user entry of a logged-in user with a complete profile opens the My page
        home.findViewById<View>(AppR.id.ll_first_entry).performClick()
        // component?.className is null when no intent was started, which also fails the equality.
        assertEquals(UserMyActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }

    @Test
    fun buyVegetablesShowsMemberPricesAndTakesTheCartOn() {
        // Aged 60, so the member price applies below.
        logIn("13700000021", 60)
        val intent = tapHomeTile("13700000021", AppR.id.fl_second_entry)
        assertEquals(UserBuyVegetablesActivity::class.java.name, intent.component?.className)
        val screen = open(UserBuyVegetablesActivity::class.java, intent)
        // The cart must be ready as well as the list, since taps are dropped until it is.
        waitFor { "西红柿" in texts(screen.window.decorView) && vegetablesCart().isReady() }
        // a tap on a type tab selects that tab alone and shows its list
        val tabs = rows<BuyVegetablesTypesItemView>(screen.findViewById(R.id.rv_types_list))
        tabs[1].performClick()
        waitFor { "鸡蛋" in texts(screen.window.decorView) && "西红柿" !in texts(screen.window.decorView) }
        // Selection is read from each tab's first child TextView; only the tapped tab may be
        // selected.
        assertEquals(listOf(false, true), tabs.map { (it.getChildAt(0) as TextView).isSelected })
        tabs[0].performClick()
        waitFor { "西红柿" in texts(screen.window.decorView) }
        val tomato = rows<BuyVegetablesListItemView>(screen.window.decorView)
            .single { it.at<TextView>(R.id.tv_name).text == "西红柿" }
        // The tomato row must be drawn on screen, not only present in the view tree.
        assertTrue(tomato.getGlobalVisibleRect(Rect()))
        // aged 60: the member price shows and the origin price is marked
        assertEquals("会员价 ¥3.9", tomato.at<TextView>(R.id.tv_member_price).text.toString())
        assertEquals("4.5", tomato.at<TextView>(R.id.tv_origin_price).text.toString())

        tomato.at<View>(R.id.button_count_add).performClick()
        // The server cart holds one of product 101, the tomato.
        waitFor { cart().map { it.productId to it.quantity } == listOf(101 to 1) }
        // an added item reloads the cart, which drops taps until it is ready again
        waitFor { tomato.at<TextView>(R.id.tv_count).text == "1" && vegetablesCart().isReady() }
        tomato.at<View>(R.id.button_count_add).performClick()
        waitFor { cart().map { it.productId to it.quantity } == listOf(101 to 2) }
        // The cart badge at the bottom follows the server cart's total count.
        waitFor { screen.findViewById<TextView>(R.id.tv_car_count).text == "2" }
        // Reducing from 2 to 1 updates both the row and the cart badge.
        tomato.at<View>(R.id.button_count_reduce).performClick()
        waitFor { tomato.at<TextView>(R.id.tv_count).text == "1" && screen.findViewById<TextView>(R.id.tv_car_count).text == "1" }
        tomato.at<View>(R.id.button_count_reduce).performClick()
        // Reducing from 1 to 0 removes the item from the server cart altogether.
        waitFor { cart().isEmpty() && screen.findViewById<TextView>(R.id.tv_car_count).text == "0" }
        tomato.at<View>(R.id.button_count_add).performClick()
        waitFor { screen.findViewById<TextView>(R.id.tv_car_count).text == "1" }

        screen.findViewById<View>(R.id.button_shopping_car).performClick()
        ShadowLooper.idleMainLooper()
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(UserShoppingCarActivity::class.java.name, next.component?.className)
        // The cart opens with the order type's name as a string extra.
        assertEquals("BUY_VEGETABLES", next.getStringExtra("type"))
    }

    @Test
    fun housekeepingPutsAPickedServiceIntoTheCart() {
        logIn("13700000012", 40)
        val intent = tapHomeTile("13700000012", AppR.id.fl_third_entry)
        assertEquals(UserHouseKeepingActivity::class.java.name, intent.component?.className)
        val screen = open(UserHouseKeepingActivity::class.java, intent)
        waitFor { "日常保洁" in texts(screen.window.decorView) &&
            screen.supportFragmentManager.fragments.filterIsInstance<UserHouseKeepingFragment>().single().carManager.isReady() }
        screen.findViewById<View>(R.id.button_count_add).performClick()
        waitFor { cart(1).isNotEmpty() && screen.findViewById<TextView>(R.id.tv_car_count).text == "1" }
        // aged 40: the origin price
        assertEquals(listOf(Triple(201, 1, 45.0)), cart(1).map { Triple(it.productId, it.quantity, it.price) })
        assertEquals("45.0", screen.findViewById<TextView>(R.id.tv_total_money).text.toString())
    }

    @Test
    fun endingAFinishedHousekeepingServiceConfirmsItOnTheServer() {
        logIn("13700000013", 60)
        val order = newOrder(201, 1)
        // The order is paid, then a rider client assigns and finishes it, leaving the order ready
        // for the user to end the service.
        server.payNotify(order.id)
        val rider = ApiClient(server.baseUrl)
        rider.logIn(rider.api(LoginApi::class.java)
            .login(params("telephone" to "13900000001", "password" to "rider123", "type" to "1")).reply().data)
        rider.api(RiderOrderApi::class.java).makeOrder(params("riderId" to "1", "orderId" to "${order.id}")).reply()
        rider.api(RiderOrderApi::class.java).finishOrder(params("orderId" to "${order.id}")).reply()

        val screen = Robolectric.buildActivity(UserHouseKeepingEndActivity::class.java,
            Intent().putExtra("orderId", order.id)).setup().get()
        // Waits for the text Test name, which shows the order's data has loaded before the end
        // button is pressed.
        waitFor { "Test name" in texts(screen.window.decorView) }
        screen.findViewById<View>(R.id.button_end_service).performClick()
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { screen.isFinishing }
        // Ending the service returns RESULT_OK, and the server records confirmStatus 1 on the
        // user's only order.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(1, orders().single().confirmStatus)
    }

    @Test
    fun cartChangesQuantitiesSettlesAndDeletesInEditMode() {
        logIn("13700000014", 60)
        addToCart(101, 2)
        addToCart(103, 1)
        // reached from 买菜, whose cart is loaded already, its delivery fee too (3.9 × 2 + 11.8 + 3.0)
        val vegetables = open(UserBuyVegetablesActivity::class.java, tapHomeTile("13700000014", AppR.id.fl_second_entry))
        // Seeing 22.6 on the vegetables screen shows the cart and its fee loaded before the cart
        // opens.
        waitFor { vegetablesCart().isReady() && "22.6" in texts(vegetables.window.decorView) }
        vegetables.findViewById<View>(R.id.button_shopping_car).performClick()
        ShadowLooper.idleMainLooper()
        // The cart screen is built from the intent the cart button started.
        val screen = Robolectric.buildActivity(UserShoppingCarActivity::class.java, shadowOf(vegetables).nextStartedActivity).setup().get()
        waitFor { rows<ShoppingCarListItemView>(screen.window.decorView).size == 2 }
        val total = screen.findViewById<PrefixTextView>(R.id.tv_total_money)
        // 3.9 × 2 + 11.8 and the delivery fee of 3.0 (below 38)
        waitFor { total.getText().toString() == "22.6" }
        // the fee line keeps the fee while the window is shown (which the host does not report) and minutes pass
        val fee = screen.findViewById<TextView>(R.id.tv_delivery_money)
        // Calling onVisibilityAggregated(true) marks the fee view as shown; idling one minute then
        // runs any timed update, and the fee must still read 3.0.
        fee.onVisibilityAggregated(true)
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES)
        assertEquals("配送费：¥3.0", fee.text.toString())

        val tomato = rows<ShoppingCarListItemView>(screen.window.decorView)
            .single { it.at<TextView>(R.id.tv_name).text == "西红柿" }
        tomato.at<View>(R.id.button_count_add).performClick()
        waitFor { cart().single { it.productId == 101 }.quantity == 3 }
        // One more tomato: 3.9 × 3 + 11.8 + 3.0 = 26.5.
        waitFor { total.getText().toString() == "26.5" }

        screen.findViewById<View>(R.id.button_attempt_settlement).performClick()
        ShadowLooper.idleMainLooper()
        val settle = shadowOf(screen).nextStartedActivity
        assertEquals(UserPublishServiceActivity::class.java.name, settle.component?.className)
        // The settlement intent carries the cart items as a JSON string that includes the tomato.
        assertTrue(settle.getStringExtra("cartItems")!!.contains("西红柿"))

        // the title's 编辑 item enters edit mode
        val edit = screen.window.decorView.findViewById<TextView>(R.id.button_edit)
        // The 编辑 item is looked up from the window's decor view, since it sits in the title and
        // not in the page's own views.
        assertTrue(edit.isShown)
        assertEquals("编辑", edit.text.toString())
        edit.performClick()
        ShadowLooper.idleMainLooper()
        // Only the shown select-all box is the edit-mode one; it starts checked.
        val selectAll = rows<CheckBox>(screen.window.decorView).single { it.id == R.id.box_select_all && it.isShown }
        assertTrue(selectAll.isChecked)
        // Unchecking all disables delete; checking again re-enables it, and delete then empties
        // the server cart.
        selectAll.performClick()
        val delete = screen.findViewById<Button>(R.id.button_attempt_delete)
        assertTrue(!delete.isEnabled)
        selectAll.performClick()
        delete.performClick()
        waitFor { cart().isEmpty() }
    }

    @Test
    fun checkoutTakesAddressDateTimeAndRemarkAndThePayScreenGeneratesTheOrder() {
        logIn("13700000015", 40)
        addToCart(201, 2)
        // The checkout is opened directly with the housekeeping type, buyNow set to false and the
        // server cart as JSON.
        val intent = Intent().putExtra("type", "HOUSE_KEEPING").putExtra("buyNow", false)
            .putExtra("cartItems", toJson2(cart(1)))
        val screen = open(UserPublishServiceActivity::class.java, intent)
        // no address kept yet: the address list opens, and the picked one comes back
        var pick: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept inside the wait for
        // receiveResult.
        waitFor { pick = shadowOf(screen).nextStartedActivity; pick != null }
        val address = AddressInfo(30.28, 120.16, "文一路18号3幢", "李梅", "13700000015", 0, 0, 1)
        shadowOf(screen).receiveResult(pick!!, Activity.RESULT_OK, Intent().putExtra("detailsAddress", toJson2(address)))
        waitFor { screen.findViewById<EditText>(R.id.edit_location).text.toString() == "文一路18号3幢" }
        val total = screen.findViewById<PrefixTextView>(R.id.tv_total_money)
        // publishing waits for the delivery fee
        waitFor { total.getText().toString() == "90.0" && page<UserPublishServiceFragment>(screen).transportFeeInfo != null }

        // updateDate counts months from 0, so month 0 is January and the date reads 2030-01-02.
        screen.findViewById<View>(R.id.tv_date).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2030, 0, 2) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        screen.findViewById<View>(R.id.tv_time).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(9, 30) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("2030-01-02", screen.findViewById<TextView>(R.id.tv_date).text.toString())
        assertEquals("09:30", screen.findViewById<TextView>(R.id.tv_time).text.toString())
        screen.findViewById<EditText>(R.id.edit_remarks).setText("请带清洁剂")

        screen.findViewById<View>(R.id.button_publish).performClick()
        ShadowLooper.idleMainLooper()
        val payIntent = shadowOf(screen).nextStartedActivity
        assertEquals(AppPayActivity::class.java.name, payIntent.component?.className)
        // Publishing only opens the pay screen; no order exists until pay is tapped.
        assertTrue(orders().isEmpty())

        val pay = Robolectric.buildActivity(AppPayActivity::class.java, payIntent).setup().get()
        // The pay button is tapped only once the pay screen has the user and the card settings.
        waitForPayScreen(pay)
        pay.findViewById<View>(R.id.button_pay).performClick()
        waitFor { orders().isNotEmpty() }
        val order = orders().single()
        // The order keeps the picked date, time, remark and address, with status 0 before any
        // payment.
        assertEquals(listOf<Any?>(90.0, "2030-01-02", "09:30", "请带清洁剂", "文一路18号3幢", 0),
            listOf(order.payAmount, order.serviceDate, order.serviceTime, order.note, order.receiverDetailAddress, order.status))
        // The type-1 cart is empty once the pay screen has generated the order.
        assertTrue(cart(1).isEmpty())
    }

    /**
     * From home's 买菜, [count] 西红柿 bought now at an address: the pay screen once it has the user and the
     * card settings. [price] sees the row's shown price.
     */
    private fun buyTomatoesNow(phone: String, count: Int, price: (TextView) -> Unit): FragmentActivity {
        val screen = open(UserBuyVegetablesActivity::class.java, tapHomeTile(phone, AppR.id.fl_second_entry))
        waitFor { "西红柿" in texts(screen.window.decorView) && vegetablesCart().isReady() }
        val tomato = rows<BuyVegetablesListItemView>(screen.window.decorView).single { it.at<TextView>(R.id.tv_name).text == "西红柿" }
        price(tomato.at(R.id.tv_member_price))
        // Each add waits for the count and a ready cart before the next, since the cart drops taps
        // while it reloads.
        for (n in 1..count) {
            tomato.at<View>(R.id.button_count_add).performClick()
            waitFor { tomato.at<TextView>(R.id.tv_count).text == "$n" && vegetablesCart().isReady() }
        }
        // Buy now is switched on before publishing, so checkout charges the buy-now fee.
        screen.findViewById<SwitchCompat>(R.id.box_buy_now).isChecked = true
        screen.findViewById<View>(R.id.button_publish).performClick()
        ShadowLooper.idleMainLooper()
        val checkout = open(UserPublishServiceActivity::class.java, shadowOf(screen).nextStartedActivity)
        var pick: Intent? = null
        // With no address kept, checkout starts the address list; the address is handed back
        // through receiveResult.
        waitFor { pick = shadowOf(checkout).nextStartedActivity; pick != null }
        val address = AddressInfo(22.81, 108.36, "民族大道100号", "李梅", phone, 0, 0, 1)
        shadowOf(checkout).receiveResult(pick!!, Activity.RESULT_OK, Intent().putExtra("detailsAddress", toJson2(address)))
        waitFor { page<UserPublishServiceFragment>(checkout).transportFeeInfo != null }
        checkout.findViewById<View>(R.id.button_publish).performClick()
        ShadowLooper.idleMainLooper()
        // The pay screen is returned only after waitForPayScreen, so callers can tap pay at once.
        return open(AppPayActivity::class.java, shadowOf(checkout).nextStartedActivity).also { waitForPayScreen(it) }
    }

    @Test
    fun buyingNowChargesWhatTheOrderCostsAfterAQuantityChangeAndWithTheMonthCard() {
        logIn("13700000017", 60)
        // 3.9 × 4 and the delivery fee of 5.0 for buying now; ticked by a user without a card, the card's 29.9 is added
        val pay = buyTomatoesNow("13700000017", 4) { price -> waitFor { price.isShown && price.text == "会员价 ¥3.9" } }
        val amount = pay.findViewById<TextView>(R.id.tv_pay_money)
        // 3.9 × 4 = 15.6, plus the buy-now fee of 5.0, gives 20.6.
        assertEquals("20.6", amount.text.toString())
        pay.findViewById<CheckBox>(R.id.box_use_month_card).performClick()
        // Ticking the card adds its 29.9 at once: 20.6 + 29.9 = 50.5.
        assertEquals("50.5", amount.text.toString())
        pay.findViewById<View>(R.id.button_pay).performClick()
        waitFor { orders().isNotEmpty() }
        assertEquals(50.5, orders().single().payAmount, 0.0)

        // once paid, the card holds for a month: the My page shows until when, 买菜 the card price, and on the
        // next pay screen the ticked box adds nothing, as on the server
        server.payNotify(orders().single().id)
        val my = page<UserMyFragment>(Robolectric.buildActivity(UserMyActivity::class.java).setup().get())
        // Waits for the My page to load a user whose card is not expired.
        waitFor { my.user?.isMonthCardExpired == false }
        // The label shows the first 16 characters of the expiration.
        assertEquals("月卡有效期至" + my.user!!.monthCardExpiration!!.take(16), my.binding.tvMonthCard.text.toString())
        // With the card, the row shows 3.5, so 3.5 + 5.0 = 8.5, and the ticked box adds nothing.
        val next = buyTomatoesNow("13700000017", 1) { price -> waitFor { price.isShown && price.text == "月卡价 ¥3.5" } }
        next.findViewById<CheckBox>(R.id.box_use_month_card).isChecked = true
        assertEquals("8.5", next.findViewById<TextView>(R.id.tv_pay_money).text.toString())
        next.findViewById<View>(R.id.button_pay).performClick()
        waitFor { orders().size == 2 }
        // The new order comes first in the server's list.
        assertEquals(8.5, orders().first().payAmount, 0.0)
    }

    /** The pay screen for an order of vegetables already generated. */
    private fun openPayScreen(order: app.data.OrderInfo) = Robolectric.buildActivity(AppPayActivity::class.java,
        Intent().putExtra("payArgs", toJson2(PayArgs(order.id, order.orderSn!!, order.payAmount, "买菜")))
            .putExtra("orderId", order.id)).setup()

    @Test
    fun payingAnOrderWithoutWeChatShowsItsMessageAndTheOrderStaysUnpaid() {
        logIn("13700000016", 60)
        val order = newOrder(101, 0)
        val pay = openPayScreen(order).get()
        // the order's amount and the 15-minute window
        assertTrue("${order.payAmount}" in texts(pay.window.decorView))
        // The countdown reads 14:xx or 15:xx while the 15-minute window is fresh.
        waitFor { texts(pay.window.decorView).any { it.matches(Regex("1[45]:\\d\\d")) } }
        pay.findViewById<View>(R.id.button_pay).performClick()
        // the server gives the WeChat pay request; the phone has no WeChat
        waitFor { ShadowToast.getTextOfLatestToast() == "未安装微信" }
        // The order's status stays 0, as it was when generated.
        assertEquals(0, orders().single().status)
    }

    @Test
    fun anOrderLeftForLongerThanItsPayWindowCanNoLongerBePaid() {
        logIn("13700000018", 60)
        val controller = openPayScreen(newOrder(101, 0))
        val pay = controller.get()
        waitFor { texts(pay.window.decorView).any { it.matches(Regex("1[45]:\\d\\d")) } }
        val button = pay.findViewById<View>(R.id.button_pay)
        assertTrue(button.isEnabled)
        // paused 16 minutes ago (the timer keeps the moment of the pause): the 15-minute window ends on the way back
        controller.pause()
        // The timer's startTime is moved back 16 minutes while paused, so more than 15 minutes
        // have passed when the screen resumes.
        page<AppPayFragment>(pay).mPayTimer.startTime -= TimeUnit.MINUTES.toMillis(16)
        controller.resume()
        // Resume disables the button and shows the timeout toast at once, with no idling needed.
        assertFalse(button.isEnabled)
        assertEquals("支付超时，订单已关闭", ShadowToast.getTextOfLatestToast())
    }
}
