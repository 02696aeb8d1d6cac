/*
 * Robolectric tests that drive the rider app's account flows (password login, registration, then
 * SMS-code login, and a rejected password) against the shared test server. Each test starts from
 * RiderHomeActivity or the LoginActivity it launches, types into fields, clicks, and then polls
 * with waitFor until the asynchronous server round trip settles. It then checks
 * LoginStore.currentUser, a toast, or whether the screen finished. openLogin builds LoginActivity
 * from the intent the home screen actually started, so the login screen gets the same extras a
 * real launch would. forgetRider runs after every test and clears the process-wide singletons, so
 * a logged-in rider, cached rider info or a fixed location cannot leak into the next test.
 */
package norsatix.yoom.solladex.user

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.login.WxLoginHelper
import app.util.LoginStore
import com.amap.api.location.AMapLocationClient
import com.lorvitra.solladex.R as AppR
import com.lorvitra.solladex.rider.RiderApp
import com.lorvitra.solladex.rider.RiderHomeActivity
import norsatix.yoom.solladex.user.activity.LoginActivity
import norsatix.yoom.solladex.user.activity.RegisterActivity
import norsatix.yoom.solladex.user.fragment.CodeLoginFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import router.NavigationRouter

/** Rider account jobs from RiderHomeActivity: the login screen it opens, password login, SMS login, register. */
@RunWith(RobolectricTestRunner::class)
@Config(application = RiderApp::class)
class RiderAccountJobsTest : ServerJobs() {

    /**
     * Runs after each test, because these stores are process-wide objects that the next test in
     * the same process would otherwise still see.
     */
    @After
    fun forgetRider() {
        // Logged out first: the pages still listening then clear without starting another load.
        LoginStore.currentUser = null
        // Drops the cached rider info, so a later test's home page cannot show this test's rider
        // before it has loaded one itself.
        NavigationRouter.getRiderInfoService().reset()
        // Clears the WeChat login receiver a login screen may have registered, so it cannot
        // outlive its screen.
        WxLoginHelper.receiver = null
        // Null removes the fixed location set by the password-login test, so other tests get no
        // location fix unless they set one.
        AMapLocationClient.setStandInLocation(null)
    }

    /** The login screen as the rider home opens it when a logged-out rider opens the 晋级 tab. */
    private fun openLogin(): Activity {
        // setup() runs create, start and resume, so the home page is fully shown before the tab is
        // clicked.
        val home = Robolectric.buildActivity(RiderHomeActivity::class.java).setup().get()
        // For a logged-out rider this tab click leads to a request to start the login screen.
        home.findViewById<RadioButton>(AppR.id.tab_rider_forward)!!.performClick()
        // peekNextStartedActivity does not consume the intent, so it can be polled repeatedly; the
        // following nextStartedActivity call removes it.
        assertTrue(waitFor { shadowOf(home).peekNextStartedActivity() != null })
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component?.className)
        // Idling the main looper runs the work LoginActivity posted during setup, so its fields
        // are ready before the caller types into them.
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    /**
     * Sets the text directly rather than sending key events, which is enough for code that reads
     * the field when the button is clicked.
     */
    private fun Activity.type(id: Int, text: String) {
        findViewById<TextView>(id)!!.text = text
    }

    @Test
    fun riderHomeOpensTheLoginAndTheRiderLogsInByPassword() {
        // Without these grants, the home page's location request would not proceed, and
        // tv_location would stay empty in the final check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // Gives the location client a fixed coordinate, place name and city code to report instead
        // of a real fix.
        AMapLocationClient.setStandInLocation(22.815194, 108.362243, "滨湖广场", "0771")
        // the 接单 tab of a logged-out rider asks for the login
        val home = Robolectric.buildActivity(RiderHomeActivity::class.java).setup()
        // No tab is clicked here: the home page starts the login screen on its own while no rider
        // is logged in.
        assertTrue(waitFor { shadowOf(home.get()).peekNextStartedActivity() != null })
        // The login screen is built from the intent the home page started, which consumes that
        // intent.
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(home.get()).nextStartedActivity).setup().get()
        login.type(R.id.edit_phone_number, "13900000001")
        login.type(R.id.edit_password, "rider123")
        login.findViewById<View>(R.id.button_login)!!.performClick()
        // A successful login finishes the login screen; polling on isFinishing waits out the
        // server call.
        assertTrue(waitFor { login.isFinishing })
        assertEquals("13900000001", LoginStore.currentUser?.phone)
        // back on home, its pages fill for the rider: the place and the orders to grab
        home.pause().resume()
        val root = home.get().window.decorView
        // Both the order address from the server and the location text must appear, so the
        // condition covers two separate loads.
        assertTrue(waitFor { "文一路18号3幢" in texts(root) && home.get().findViewById<TextView>(AppR.id.tv_location)!!.text.isNotEmpty() })
    }

    @Test
    fun newRiderRegistersOnTheRiderEndpointThenLogsInBySmsCode() {
        // The cast gives access to supportFragmentManager, which the code-login step below needs.
        val login = openLogin() as FragmentActivity
        login.findViewById<View>(R.id.button_register)!!.performClick()
        // Runs the click's posted work, so the register screen's intent is recorded before it is
        // read.
        ShadowLooper.idleMainLooper()
        val intent = shadowOf(login).nextStartedActivity
        assertEquals(RegisterActivity::class.java.name, intent.component?.className)
        val page = Robolectric.buildActivity(RegisterActivity::class.java, intent).setup().get()
        page.type(R.id.edit_phone_number, "13900000301")
        page.findViewById<View>(R.id.button_get_verify_code)!!.performClick()
        // Reads back the code the server issued to this phone, so the test types the real code and
        // no SMS is needed.
        assertTrue(waitFor { server.smsCode("13900000301", 2, rider = true) != null })
        page.type(R.id.edit_verify_code, server.smsCode("13900000301", 2, rider = true)!!)
        page.type(R.id.edit_password, "secret3")
        page.type(R.id.edit_password_2, "secret3")
        page.findViewById<View>(R.id.button_register)!!.performClick()
        // The register screen finishes only after the server accepts the registration.
        assertTrue(waitFor { page.isFinishing })

        // Switches the same login screen to code login instead of opening a new screen.
        login.findViewById<View>(R.id.button_login_by_code)!!.performClick()
        var code: View? = null
        assertTrue(waitFor {
            // The code-login fragment sits inside the login screen's single top fragment; single()
            // fails if that level holds more than one fragment, while singleOrNull() keeps the
            // poll going until the child is attached.
            code = login.supportFragmentManager.fragments.single().childFragmentManager.fragments
                .filterIsInstance<CodeLoginFragment>().singleOrNull()?.view
            code?.findViewById<View>(R.id.button_get_verify_code) != null
        })
        // code is a var captured by the lambda, so Kotlin cannot smart-cast it and each use needs
        // !!.
        code!!.findViewById<TextView>(R.id.edit_phone_number)!!.text = "13900000301"
        code!!.findViewById<View>(R.id.button_get_verify_code)!!.performClick()
        // This lookup uses 1 where registration used 2, so the assertion waits for the login code
        // and not the earlier registration code.
        assertTrue(waitFor { server.smsCode("13900000301", 1, rider = true) != null })
        code!!.findViewById<TextView>(R.id.edit_verify_code)!!.text = server.smsCode("13900000301", 1, rider = true)
        code!!.findViewById<View>(R.id.button_login)!!.performClick()
        assertTrue(waitFor { login.isFinishing })
        // The logged-in phone is the newly registered number, which shows that registration and
        // code login reached the same account.
        assertEquals("13900000301", LoginStore.currentUser?.phone)
    }

    @Test
    fun wrongRiderPasswordShowsTheServersMessage() {
        // The rider logs in with the seeded phone but a wrong password.
        val login = openLogin()
        login.type(R.id.edit_phone_number, "13900000001")
        login.type(R.id.edit_password, "rider124")
        login.findViewById<View>(R.id.button_login)!!.performClick()
        // The toast carries the server's error text, so this polls until the failed reply has been
        // handled.
        assertTrue(waitFor { ShadowToast.getTextOfLatestToast() == "手机号或密码错误" })
        // On failure the login screen stays open and no user is stored.
        assertFalse(login.isFinishing)
        assertFalse(LoginStore.isLoggedIn)
    }
}
