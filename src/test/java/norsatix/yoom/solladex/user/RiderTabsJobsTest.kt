/*
 * Robolectric tests of the rider home's 晋级, 我的 (cash out) and 消息 tabs, logged in before each test
 * as the seeded rider through the real LoginApi. A single AppServer serves the whole class; client
 * is logged in too, so the tests can set up server data directly, such as a bound payout account
 * and a withdrawal. Each test builds RiderHomeActivity, switches tabs with openTab, waits until
 * the rider info service has cached the rider, and then checks visible texts or follows a started
 * intent into the next screen. forgetRider clears LoginStore, the rider info cache and the WeChat
 * receiver after each test.
 */
package norsatix.yoom.solladex.user

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.LoginApi
import app.account.WithdrawApi
import app.login.WxLoginHelper
import app.util.LoginStore
import com.calsano.retrofit_common.widget.TitleTabImageView
import com.lorvitra.solladex.AppProcess
import com.lorvitra.solladex.R as AppR
import com.lorvitra.solladex.rider.RiderApp
import com.lorvitra.solladex.rider.RiderHomeActivity
import norsatix.yoom.solladex.user.activity.RiderCashOutActivity
import norsatix.yoom.solladex.user.activity.RiderCashOutListActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import router.NavigationRouter
import server.ApiClient
import server.AppServer
import server.params
import server.reply

/** Rider jobs of the 晋级, 我的 (cash out) and 消息 tabs, as the seeded rider 13900000001. */
@RunWith(RobolectricTestRunner::class)
// The WeChat SDK's classes carry no stack map frames; instrumenting them gives the JVM verifier its frames.
@Config(application = RiderApp::class, instrumentedPackages = ["com.tencent.mm.opensdk"])
class RiderTabsJobsTest : AppProcess() {
    /** One server for the class: the rider info service, like the process, outlives a test and keeps its address. */
    companion object {
        /**
         * Created once, when the companion is first used, and stopped only in stopServer after the
         * last test.
         */
        private val server = AppServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    /**
     * Each test instance gets its own client, pointed at the shared server.
     */
    private val client = ApiClient(server.baseUrl)

    @Before
    fun logInRider() {
        System.setProperty("solladex.baseUrl", server.baseUrl)
        // "type" to "1" logs in on the rider side, as in the other rider tests.
        LoginStore.currentUser = client.api(LoginApi::class.java)
            .login(params("telephone" to "13900000001", "password" to "rider123", "type" to "1")).reply().data
        // Gives the test's own client the rider's credentials, so the withdraw calls below act as
        // this rider.
        client.logIn(LoginStore.currentUser)
    }

    @After
    fun forgetRider() {
        // Logged out first: the pages still listening then clear without starting another load.
        LoginStore.currentUser = null
        NavigationRouter.getRiderInfoService().reset()
        WxLoginHelper.receiver = null
    }

    /**
     * Clicks the tab and runs its posted work, so the new page is attached before it is inspected.
     */
    private fun openTab(home: RiderHomeActivity, tab: Int) {
        home.findViewById<RadioButton>(tab)!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Walks the view tree depth-first and collects the text of each TextView that is actually
     * shown; hidden views such as a spent loading label are left out.
     */
    private fun Activity.texts(): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v is TextView && v.isShown) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(window.decorView)
        return out
    }

    @Test
    fun forwardPanelShowsTheCachedRiderAndWantOrderGoesToTheOrdersTab() {
        val home = Robolectric.buildActivity(RiderHomeActivity::class.java).setup().get()
        openTab(home, AppR.id.tab_rider_mine)
        // The 我的 tab loads the rider into the shared info service; the forward tab is opened only
        // after that cache is filled.
        assertTrue(waitFor { NavigationRouter.getRiderInfoService().getInfo() != null })
        openTab(home, AppR.id.tab_rider_forward)
        // The one visible fragment is the forward tab's page, so the lookups below cannot hit the
        // hidden tabs' views of the same id.
        val page = home.supportFragmentManager.fragments.single { it.isVisible }.requireView()
        assertTrue(waitFor { page.findViewById<TextView>(R.id.tv_name)!!.text == "王师傅" })
        // With the seeded rider, zero experience remains to the next level.
        assertEquals("距离下一等级还需0经验", page.findViewById<TextView>(R.id.tv_upgrade_description)!!.text.toString())
        page.findViewById<View>(R.id.button_want_order)!!.performClick()
        ShadowLooper.idleMainLooper()
        // The button does not open a screen; it checks the home tab in the same RadioGroup.
        assertEquals(AppR.id.tab_rider_home, home.findViewById<RadioGroup>(AppR.id.rider_home_tabs)!!.checkedRadioButtonId)
    }

    /** The cash-out screen as the 我的 tab opens it. */
    private fun openCashOut(): Activity {
        val home = Robolectric.buildActivity(RiderHomeActivity::class.java).setup().get()
        openTab(home, AppR.id.tab_rider_mine)
        // The cash-out button needs the rider info, so the click waits until it is cached.
        assertTrue(waitFor { NavigationRouter.getRiderInfoService().getInfo() != null })
        home.findViewById<View>(R.id.button_cash_out)!!.performClick()
        ShadowLooper.idleMainLooper()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(RiderCashOutActivity::class.java.name, intent.component?.className)
        // Built from the recorded intent, so the screen gets the extras the 我的 tab passed.
        return Robolectric.buildActivity(RiderCashOutActivity::class.java, intent).setup().get()
    }

    /** Chooses the [row]th entry of the payout picker the screen has open. */
    private fun pickPayout(row: Int) {
        // The picker is the most recent dialog, and its entries are in the shared list view of the
        // common library.
        val menu = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(com.calsano.retrofit_common.R.id.rv_list_view)!!
        // Robolectric does not lay out the dialog's list by itself; without measure and layout the
        // RecyclerView has no children and getChildAt returns null.
        menu.measure(0, 0)
        menu.layout(0, 0, 400, 600)
        menu.getChildAt(row).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun cashOutWithoutWeChatEndsAtNotInstalledAndTheListShowsTheWithdrawals() {
        val withdraw = client.api(WithdrawApi::class.java)
        // Binds a payout account on the server for rider 1 before the screen opens.
        withdraw.bindRider(params("code" to "wx-auth-code", "riderId" to "1", "type" to "1")).reply()
        // This 12.5 withdrawal both lowers the balance the screen shows and gives the withdrawal
        // list its entry.
        assertTrue(withdraw.submitWithdraw(params("riderId" to "1", "amount" to "12.5", "type" to "1")).reply().isOk)

        val cashOut = openCashOut()
        val balance = cashOut.findViewById<TextView>(R.id.tv_cash_out_balance)!!
        // The balance arrives from the server, so the text is polled.
        assertTrue(waitFor { balance.text == "可提现余额：7.5元" })
        cashOut.findViewById<EditText>(R.id.edi_amount)!!.setText("5")
        cashOut.findViewById<View>(R.id.button_cash_out)!!.performClick()
        ShadowLooper.idleMainLooper()
        // Clicking cash out shows this prompt and opens the payout picker that pickPayout reads.
        assertEquals("请先绑定提现账户", ShadowToast.getTextOfLatestToast())
        pickPayout(0)
        // Row 0 goes through WeChat, which is not installed under Robolectric, so it ends in this
        // toast.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast())
        // The failed attempt leaves the balance as it was.
        assertEquals("可提现余额：7.5元", balance.text.toString())

        // The title bar's TitleTabImageView opens the withdrawal list.
        findAll(cashOut.window.decorView).first { it is TitleTabImageView }.performClick()
        val list = Robolectric.buildActivity(RiderCashOutListActivity::class.java, shadowOf(cashOut).nextStartedActivity).setup().get()
        // The list formats the 12.5 withdrawal with two decimals, as ¥12.50.
        assertTrue(waitFor { list.texts().contains("提现到微信 ¥12.50") })
    }

    @Test
    fun cancellingThePayoutPickerSaysNothing() {
        val cashOut = openCashOut()
        cashOut.findViewById<View>(R.id.button_cash_out_to)!!.performClick()
        ShadowLooper.idleMainLooper()
        // Clears earlier toasts, so any toast now could only come from picking the row.
        ShadowToast.reset()
        // Row 2 is the entry the test picks to close the picker.
        pickPayout(2)
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    /**
     * Returns v and all of its descendants in pre-order, hidden ones included, unlike texts().
     */
    private fun findAll(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { findAll(v.getChildAt(it)) } else emptyList()

    @Test
    fun messagesTabShowsTheSearchAndAnEmptyListOnceTheRiderIsKnown() {
        val home = Robolectric.buildActivity(RiderHomeActivity::class.java).setup().get()
        openTab(home, AppR.id.tab_rider_message)
        // "没有更多了" shows that the message list has loaded and is empty; both parts are polled
        // together.
        assertTrue(waitFor { NavigationRouter.getRiderInfoService().getInfo() != null && "没有更多了" in home.texts() })
        // Once the list has loaded, the loading text is no longer shown.
        assertFalse("正在加载…" in home.texts())
        assertTrue(home.findViewById<View>(norsatix.yoom.solladex.message.R.id.edit_search)!!.isShown)
    }
}
