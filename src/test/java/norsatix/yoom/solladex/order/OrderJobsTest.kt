/*
 * Drives the user's order list against a local AppServer. A member is registered and logged in
 * through the server API, an unpaid order is generated for them, and UserOrdersActivity is then
 * driven through cancelling it. The server is started for each test instance and stopped in
 * stop(), which also clears LoginStore.currentUser so the next test starts logged out. The cancel
 * is confirmed twice: once by the server's order status and once by the row's state text.
 */
package norsatix.yoom.solladex.order

import norsatix.yoom.solladex.user.texts
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.account.ProfileApi
import app.account.RegisterApi2
import app.data.OrderGenRequest
import app.order.OrderApi
import app.util.LoginStore
import com.lorvitra.solladex.AppProcess
import norsatix.yoom.solladex.order.activity.UserOrdersActivity
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import payment.PayApi
import server.ApiClient
import server.AppServer
import server.params
import server.reply

@RunWith(RobolectricTestRunner::class)
class OrderJobsTest : AppProcess() {
    /**
     * The base URL is published as the solladex.baseUrl property when the test instance is
     * created, before any activity is built in a test.
     */
    private val server = AppServer.start().also { System.setProperty("solladex.baseUrl", it.baseUrl) }
    private val client = ApiClient(server.baseUrl)

    @After
    fun stop() {
        // Clearing the current user comes before stopping the server, so no later test inherits
        // this member.
        LoginStore.currentUser = null
        server.stop()
    }

    /** Registers a member aged 60 and hands the session to the app, as a finished login does. */
    private fun logIn(phone: String) {
        val register = client.api(RegisterApi2::class.java)
        register.getAuthCode(params("telephone" to phone, "smsType" to "2")).reply()
        // The SMS code is read back from the server with type 2, the same smsType sent to
        // getAuthCode just above; the !! fails the test if the server has no code for the phone.
        val info = register.register(params("telephone" to phone, "password" to "secret1",
            "authCode" to server.smsCode(phone, 2)!!)).reply().data
        // client.logIn comes before the profile update, so the update is made on the session of
        // the member just registered.
        client.logIn(info)
        client.api(ProfileApi::class.java).updateMemberInfo("""{"nickname":"老王","age":60}"""
            .toRequestBody("application/json; charset=utf-8".toMediaType())).reply()
        // LoginStore is set only after the server-side profile holds age 60.
        LoginStore.currentUser = info
    }

    private fun waitFor(cond: () -> Boolean) {
        // Checks cond before each 10 ms sleep and main-looper idle, up to 300 rounds, so about
        // three seconds in all; the final assert evaluates cond once more after the last idle.
        repeat(300) { if (cond()) return; Thread.sleep(10); ShadowLooper.idleMainLooper() }
        assertTrue("timed out", cond())
    }


    @Test
    fun myOrdersListsUnpaidOrderAndCancelReachesServer() {
        logIn("13700000101")
        val order = client.api(PayApi::class.java).generateOrder(OrderGenRequest(productIds = listOf(302),
            detailAddress = "文一路18号", targetLat = "30.28", targetLng = "120.16", orderType = 2)).reply().data!!.order!!

        val activity = Robolectric.buildActivity(UserOrdersActivity::class.java,
            Intent().putExtra("state", 0)).setup().get()
        // The order's pay amount appearing anywhere in the window shows that the list has loaded
        // the order just generated.
        waitFor { texts(activity.window.decorView).contains("${order.payAmount}") }

        activity.findViewById<View>(R.id.button_cancel).performClick()
        // Idling lets the confirmation dialog show before it is fetched as the latest dialog and
        // its positive button pressed.
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val orders = client.api(OrderApi::class.java)
        // Each poll asks the server again; single() also fails if this member has more than one
        // order.
        waitFor { orders.listOrders(params()).reply().data!!.list!!.single().status == 4 }
        // The row's state text is checked after the server, so the screen must reflect the cancel
        // without being reopened.
        waitFor { activity.findViewById<TextView>(R.id.tv_state).text == "已关闭" }
    }
}
