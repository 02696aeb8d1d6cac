/*
 * Runs the going-out trip flow end to end against the server from ServerJobs. A user picks the
 * start and end on the trip map, adds a companion, sets the time and duration, and pays. After the
 * payment notice, a rider takes the order, reports his position and finishes, and then the user
 * confirms the end. Each screen is built from the intent that the previous screen started. A fixed
 * location is set through AMapLocationClient for the map and cleared after each test. The second
 * test expects the map to refuse a search without a position.
 */
package norsatix.yoom.solladex.order

import norsatix.yoom.solladex.user.texts
import android.Manifest
import android.app.AlertDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentActivity
import app.account.ProfileApi
import app.order.OrderApi
import app.address.CartManagerProvider
import app.data.OrderType
import app.order.RiderOrderApi
import app.account.LoginApi
import shop.cart.RiderLocationRequest
import com.amap.api.location.AMapLocationClient
import com.amap.api.services.core.PoiItem
import com.lorvitra.solladex.HomeActivity
import norsatix.yoom.solladex.order.activity.UserBuyVegetablesActivity
import norsatix.yoom.solladex.order.activity.UserGoingOutPublishActivity
import norsatix.yoom.solladex.order.activity.UserGoingOutPublishTaskActivity
import norsatix.yoom.solladex.order.fragment.UserGoingOutPublishFragment
import norsatix.yoom.solladex.order.fragment.UserGoingOutPublishTaskFragment
import norsatix.yoom.solladex.order.widget.BuyVegetablesListItemView
import norsatix.yoom.solladex.user.ServerJobs
import norsatix.yoom.solladex.user.logInNewUser
import norsatix.yoom.solladex.user.waitFor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import norsatix.yoom.solladex.order.activity.UserGoingOutDetailsActivity
import norsatix.yoom.solladex.order.activity.UserGoingOutEndActivity
import norsatix.yoom.solladex.order.fragment.UserGoingOutEndFragment
import norsatix.yoom.solladex.order.fragment.UserGoingOutDetailsFragment
import norsatix.yoom.solladex.pay.activity.AppPayActivity
import norsatix.yoom.solladex.pay.fragment.AppPayFragment
import server.ApiClient
import server.params
import server.reply
import com.lorvitra.solladex.R as AppR

@RunWith(RobolectricTestRunner::class)
class GoingOutJobsTest : ServerJobs() {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The test calls the server directly through this client to set up the user and to read orders
     * back. The rider uses a client of his own.
     */
    private val client = ApiClient(server.baseUrl)

    @After
    fun forget() = AMapLocationClient.setStandInLocation(null)


    /**
     * Fails at once if the previous screen started another activity than expected, then runs the
     * given one through its lifecycle with that intent.
     */
    private fun <T : FragmentActivity> open(cls: Class<T>, intent: Intent): T {
        assertEquals(cls.name, intent.component?.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * single throws if the activity holds no fragment of type F, or more than one.
     */
    private inline fun <reified F> FragmentActivity.page(): F = supportFragmentManager.fragments.filterIsInstance<F>().single()

    @Test
    fun aTripPickedOnTheMapWithACompanionIsPublishedFollowedAndEnded() {
        // Logs the test client in with what logInNewUser returns for this phone number, then gives
        // that profile a nickname and age.
        client.logIn(server.logInNewUser("13700000131"))
        client.api(ProfileApi::class.java).updateMemberInfo("""{"nickname":"老周","age":70}"""
            .toRequestBody("application/json; charset=utf-8".toMediaType())).reply()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        AMapLocationClient.setStandInLocation(22.815194, 108.362243, "滨湖广场", "0771")
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val home = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
        // The home screen showing this phone number marks that the login reached the app, and the
        // fourth entry then starts the trip map.
        assertTrue(waitFor { home.findViewById<TextView>(AppR.id.tv_phone)!!.text == "13700000131" })
        home.findViewById<View>(AppR.id.fl_fourth_entry)!!.performClick()

        // The map: the start is looked up around the device, the end by keyword, and a drive route joins them.
        val task = open(UserGoingOutPublishTaskActivity::class.java, shadowOf(home).nextStartedActivity)
        val map = task.page<UserGoingOutPublishTaskFragment>()
        val list = map.binding.rvLocationList
        // Nearby results arrive asynchronously, so the list is polled before its titles are read.
        assertTrue(waitFor { list.adapter!!.itemCount > 0 })
        assertTrue(map.binding.tvStartLocation.text.endsWith("滨湖广场"))
        assertEquals("滨湖广场", list.titles()[0])
        // Tapping the first nearby row makes it the start, and the keyword search then refills the
        // same list with candidates for the end.
        list.tap(0)
        map.binding.editEndLocation.setText("南宁站")
        map.binding.editEndLocation.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertTrue(waitFor { list.titles().firstOrNull() == "南宁站" })
        list.tap(0)
        assertEquals(listOf("滨湖广场", "南宁站"), listOf(map.startPoiItem?.title, map.endPoiItem?.title))
        // A drawn polyline shows that the drive route between both points came back.
        assertTrue(waitFor { map.mPathPainter.polylines.isNotEmpty() })
        assertTrue(map.binding.buttonPublish.isEnabled)
        map.binding.buttonPublish.performClick()

        // Companions: one companion to the doctor, bought at once.
        val companions = open(UserBuyVegetablesActivity::class.java, shadowOf(task).nextStartedActivity)
        // The screen is used only once the companion item is listed and the going-out cart manager
        // is ready. The readiness check repeats after the count change, so the switch and publish
        // act after the cart update.
        assertTrue(waitFor { "陪同就医" in texts(companions.window.decorView) && CartManagerProvider.managers[OrderType.GOING_OUT]!!.isReady() })
        companions.findViewById<View>(R.id.button_count_add)!!.performClick()
        assertTrue(waitFor { companions.findViewById<TextView>(R.id.tv_car_count)!!.text == "1" })
        assertTrue(waitFor { CartManagerProvider.managers[OrderType.GOING_OUT]!!.isReady() })
        companions.findViewById<SwitchCompat>(R.id.box_buy_now)!!.isChecked = true
        companions.findViewById<View>(R.id.button_publish)!!.performClick()
        // Runs the posted work, so the publish screen has been started before its intent is read.
        ShadowLooper.idleMainLooper()

        // The form: start and end come filled in; start time, duration, and the fee with the travel service fee.
        val publish = open(UserGoingOutPublishActivity::class.java, shadowOf(companions).nextStartedActivity)
        val form = publish.page<UserGoingOutPublishFragment>()
        assertTrue(form.binding.startLocation.text.endsWith("滨湖广场") && form.binding.endLocation.text.endsWith("南宁站"))
        // The start time is set to 15:30 in the picker dialog and confirmed with its positive
        // button. It comes back later as the order's serviceTime.
        form.binding.time.performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).updateTime(15, 30)
        (ShadowDialog.getLatestDialog() as TimePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        form.binding.timeDuration.performClick()
        val duration = form.durationDialog!!
        // 2 h 30 min is 2 × 60 + 30 = 150 minutes, the timeType the order is later expected to
        // carry.
        duration.findViewById<NumberPicker>(R.id.view_hour)!!.value = 2
        duration.findViewById<NumberPicker>(R.id.view_minute)!!.value = 30
        duration.findViewById<View>(R.id.button_confirm)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(waitFor { form.binding.totalMoneyView.getText().toString() == "60.0" })
        publish.findViewById<View>(R.id.button_publish)!!.performClick()
        ShadowLooper.idleMainLooper()

        // Paying generates the order on the server, unpaid until WeChat reports the payment.
        val pay = open(AppPayActivity::class.java, shadowOf(publish).nextStartedActivity)
        val payPage = pay.supportFragmentManager.fragments.filterIsInstance<AppPayFragment>().single()
        // Paying waits until the pay page has loaded both the user info and the month card option.
        assertTrue(waitFor { payPage.curLoginUserInfo != null && payPage.monthCardOptionInfo != null })
        pay.findViewById<View>(R.id.button_pay)!!.performClick()
        val orders = client.api(OrderApi::class.java)
        // The pay click creates the order in the background, so the list is polled until it is not
        // empty. single then requires exactly one order for this user.
        assertTrue(waitFor { orders.listOrders(params()).reply().data!!.list!!.isNotEmpty() })
        val order = orders.listOrders(params()).reply().data!!.list!!.single()
        assertEquals(listOf<Any?>(OrderType.GOING_OUT, 0, 60.0, "22.82604", 150, "15:30"),
            listOf(order.orderType(), order.status, order.payAmount, order.targetLat, order.timeType, order.serviceTime))

        // Paid (WeChat's notice), taken by a rider who reports where he is: the details show him on the map.
        server.payNotify(order.id)
        // The rider logs in on his own client with the seeded rider account, type 1, so his calls
        // act for him and not for the user.
        val rider = ApiClient(server.baseUrl)
        rider.logIn(rider.api(LoginApi::class.java)
            .login(params("telephone" to "13900000001", "password" to "rider123", "type" to "1")).reply().data)
        val riderOrders = rider.api(RiderOrderApi::class.java)
        // makeOrder assigns the order to rider 1, and the track upload then gives the position
        // that the details map must show.
        assertTrue(riderOrders.makeOrder(params("riderId" to "1", "orderId" to "${order.id}")).reply().isOk)
        assertTrue(riderOrders.uploadDriverTrack(RiderLocationRequest(id = 1, riderId = 1, orderId = order.id, latitude = "22.8170", longitude = "108.3500")).reply().isOk)
        val details = Robolectric.buildActivity(UserGoingOutDetailsActivity::class.java, Intent().putExtra("orderId", order.id)).setup().get()
        val follow = details.page<UserGoingOutDetailsFragment>()
        // riderPoint is compared, as a latitude and longitude pair, with the uploaded track
        // values.
        assertTrue(waitFor { follow.riderPoint?.let { it.latitude to it.longitude } == 22.8170 to 108.3500 })
        assertTrue("骑手正在赶往您的位置" in texts(details.window.decorView))
        // the map takes the room that the rider's texts leave, and they stay on the screen
        assertTrue(details.findViewById<View>(R.id.map_view)!!.height > 0)
        assertTrue(details.findViewById<View>(R.id.tv_top_message)!!.getGlobalVisibleRect(Rect()))

        // The rider is done; the user ends the trip and the server keeps the confirmation.
        assertTrue(riderOrders.finishOrder(params("orderId" to "${order.id}")).reply().isOk)
        // The rider finishes on the server before the user presses the arrive button, which starts
        // the end screen.
        details.findViewById<View>(R.id.button_rider_arrive)!!.performClick()
        val end = open(UserGoingOutEndActivity::class.java, shadowOf(details).nextStartedActivity)
        assertTrue(waitFor { end.page<UserGoingOutEndFragment>().details != null })
        assertTrue(end.findViewById<View>(R.id.tv_service_duration)!!.getGlobalVisibleRect(Rect()))
        end.findViewById<View>(R.id.button_end_service)!!.performClick()
        // The end button raises a confirmation dialog, and its positive button sends the
        // confirmation after which the screen finishes.
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitFor { end.isFinishing })
        assertEquals(1, orders.listOrders(params()).reply().data!!.list!!.single().confirmStatus)
    }

    @Test
    fun withoutAPositionTheTripMapAsksForItBeforeSearching() {
        // No location is set in this test, so a keyword search must show the unknown-position
        // toast, leave the list empty and keep publish disabled.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val task = Robolectric.buildActivity(UserGoingOutPublishTaskActivity::class.java, Intent()).setup().get()
        val map = task.page<UserGoingOutPublishTaskFragment>()
        map.binding.editEndLocation.setText("南宁站")
        map.binding.editEndLocation.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("当前位置未知", ShadowToast.getTextOfLatestToast())
        assertTrue(map.binding.rvLocationList.adapter!!.itemCount == 0 && !map.binding.buttonPublish.isEnabled)
    }
}
