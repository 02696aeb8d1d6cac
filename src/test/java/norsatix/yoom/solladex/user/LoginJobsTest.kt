/*
 * Drives the account screens end to end under Robolectric against the per-test server that
 * ServerJobs starts. Each test reaches LoginActivity the way a user does, by clicking the entry
 * tile on HomeActivity. It then types into views and clicks buttons, and waitFor pumps the main
 * looper until the server's reply has been handled. Accounts are set up first through `client`,
 * using the SMS code the server records. Results are then checked on the screens, in toasts, in
 * LoginStore, or by logging in again through LoginApi2. JUnit calls forgetCipherKey before each
 * test and dropWxReceiver after it, next to ServerJobs' own stopServer.
 */
package norsatix.yoom.solladex.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.account.LoginApi2
import app.account.RegisterApi2
import app.login.WxLoginHelper
import app.util.LoginStore
import com.lorvitra.solladex.HomeActivity
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import crypto.CipherUtils
import java.util.concurrent.TimeUnit
import norsatix.yoom.solladex.user.activity.LoginActivity
import norsatix.yoom.solladex.user.activity.RegisterActivity
import norsatix.yoom.solladex.user.activity.UpdatePasswordActivity
import norsatix.yoom.solladex.user.activity.WebViewActivity
import norsatix.yoom.solladex.user.fragment.CodeLoginFragment
import norsatix.yoom.solladex.user.widget.PrivacyTextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import server.ApiClient
import server.params
import server.reply

/** User account jobs from HomeActivity: log in by password or SMS code, and the saved login. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.tencent.mm.opensdk"])
class LoginJobsTest : ServerJobs() {
    /**
     * Talks to the same server directly, without any screen, so tests can create accounts and
     * check what the screens changed.
     */
    private val client = ApiClient(server.baseUrl)

    /**
     * Resets the shared static after each test, so a value set during one test is not seen by the
     * next.
     */
    @After
    fun dropWxReceiver() {
        WxLoginHelper.receiver = null
    }

    /** The cipher key cached in memory, which a new process reads again from prefs. */
    @Before
    fun forgetCipherKey() {
        // Uses reflection to null the private `secretKey` field. `CipherUtils` is passed as the
        // receiver, so it is a Kotlin object and is its own instance. The same call is made in the
        // middle of a test to act like a fresh process.
        CipherUtils::class.java.getDeclaredField("secretKey").apply { isAccessible = true }.set(CipherUtils, null)
    }

    /**
     * Unlike the top-level waitFor, this one allows up to 1000 rounds of a 10 ms sleep plus a
     * looper idle, so at least 10 s. It fails the test with "timed out" instead of returning
     * false.
     */
    private fun waitFor(cond: () -> Boolean) {
        repeat(1000) { if (cond()) return; Thread.sleep(10); ShadowLooper.idleMainLooper() }
        assertTrue("timed out", cond())
    }

    /**
     * The register request needs the code the server recorded under type 2, so the code request
     * must come first. The `!!` fails if no code was recorded. Other tests rely on the default
     * password being the old one.
     */
    private fun register(phone: String, password: String = "secret1") {
        val api = client.api(RegisterApi2::class.java)
        api.getAuthCode(params("telephone" to phone, "smsType" to "2")).reply()
        assertTrue(api.register(params("telephone" to phone, "password" to password,
            "authCode" to server.smsCode(phone, 2)!!)).reply().isOk)
    }

    /**
     * setup() takes the activity through create, start and resume. Idling the looper then runs
     * whatever those steps posted.
     */
    private fun openHome(): Activity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        return home
    }

    /** The login screen as the home's tile opens it. */
    private fun openLogin(home: Activity): Activity {
        // The click is repeated every round until some activity start is queued, so a click that
        // started nothing is tried again. peek leaves the intent in the queue for
        // nextStartedActivity to take below.
        waitFor {
            home.findViewById<View>(com.lorvitra.solladex.R.id.fl_second_entry).performClick()
            ShadowLooper.idleMainLooper()
            shadowOf(home).peekNextStartedActivity() != null
        }
        val intent: Intent = shadowOf(home).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, intent.component?.className)
        // LoginActivity is built with the captured intent, so it receives exactly the extras that
        // home sent.
        return Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    /**
     * Sets the text directly rather than typing key events; any TextWatchers still fire through
     * setText.
     */
    private fun Activity.type(id: Int, text: String) {
        findViewById<TextView>(id).text = text
    }

    @Test
    fun passwordLoginShowsThePhoneOnHomeAndSurvivesARestart() {
        // Registers with the same password that is typed below, so the server accepts the login.
        register("13700000201")
        val login = openLogin(openHome())
        login.type(R.id.edit_phone_number, "13700000201")
        login.type(R.id.edit_password, "secret1")
        login.findViewById<View>(R.id.button_login).performClick()
        waitFor { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)

        // a new process reads the saved login from its encrypted file, with the key from prefs
        LoginStore.currentUser = null
        // With the in-memory user and the cached key both cleared, home can only show the phone by
        // decrypting the saved file with the key read back from prefs.
        forgetCipherKey()
        val home = openHome()
        waitFor { home.findViewById<TextView>(com.lorvitra.solladex.R.id.tv_phone).text == "13700000201" }
        assertTrue(LoginStore.isLoggedIn)
    }

    @Test
    fun aWeChatReplyGoesToThisAppsLoginScreenAlone() {
        openLogin(openHome())
        // Only create() is run, which is enough to call onResp directly with a user-cancel reply.
        val entry = Robolectric.buildActivity(com.lorvitra.solladex.wxapi.WXEntryActivity::class.java).create().get()
        entry.onResp(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        val app = RuntimeEnvironment.getApplication()
        // The newest broadcast names this app's package, so the reply is limited to this app's
        // receivers.
        assertEquals(app.packageName, shadowOf(app).broadcastIntents.last().`package`)
        waitFor { ShadowToast.getTextOfLatestToast() == "微信未授权成功" }
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        // The account gets the default password, and a different one is typed below, so the server
        // rejects the login.
        register("13700000202")
        val login = openLogin(openHome())
        login.type(R.id.edit_phone_number, "13700000202")
        login.type(R.id.edit_password, "secret2")
        login.findViewById<View>(R.id.button_login).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "手机号或密码错误" }
        // A rejected login keeps the screen open and stores no user.
        assertFalse(login.isFinishing)
        assertFalse(LoginStore.isLoggedIn)
    }

    @Test
    fun smsCodeLoginRunsTheResendCountdownAndLogsIn() {
        register("13700000203")
        // Cast so that supportFragmentManager is available.
        val login = openLogin(openHome()) as FragmentActivity
        login.findViewById<View>(R.id.button_login_by_code).performClick()
        // Looks for CodeLoginFragment among the child fragments of the activity's only top-level
        // fragment. single() throws if there is not exactly one top-level fragment, and the result
        // is null until the code page exists.
        fun codePage() = login.supportFragmentManager.fragments.single().childFragmentManager.fragments
            .filterIsInstance<CodeLoginFragment>().singleOrNull()?.view
        waitFor { codePage()?.findViewById<View>(R.id.button_get_verify_code) != null }
        val page = codePage()!!
        page.findViewById<TextView>(R.id.edit_phone_number).text = "13700000203"
        val resend = page.findViewById<TextView>(R.id.button_get_verify_code)
        resend.performClick()
        // A code under type 1 appears only once the server has handled the send request.
        waitFor { server.smsCode("13700000203", 1) != null }
        ShadowLooper.idleMainLooper()
        // Right after the send, the button is disabled and its text ends in (60).
        assertFalse(resend.isEnabled)
        assertTrue(resend.text.toString(), resend.text.endsWith("(60)"))
        // Moving the main looper clock on by one second takes the countdown from (60) to (59).
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(resend.text.toString(), resend.text.endsWith("(59)"))
        // the lock the resend button took is saved under the page's tag
        val locks = login.getSharedPreferences("verify_code_get_lock", Context.MODE_PRIVATE)
        // A stored value above 0 under this key shows the lock was written.
        waitFor { locks.getLong("app_login_verify_code", 0) > 0 }
        // The code the server sent under type 1 is typed in and then submitted.
        page.findViewById<TextView>(R.id.edit_verify_code).text = server.smsCode("13700000203", 1)
        page.findViewById<View>(R.id.button_login).performClick()
        waitFor { login.isFinishing }
        assertEquals("13700000203", LoginStore.currentUser?.phone)
    }

    /**
     * Searches the view tree depth first and returns the first PrivacyTextView found, or null if
     * there is none.
     */
    private fun View.privacyText(): PrivacyTextView? = this as? PrivacyTextView
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).privacyText() } }

    /** A screen the login screen opens through its route. */
    private fun follow(from: Activity, button: Int, cls: Class<out Activity>): Activity {
        // Unlike openLogin, this clicks only once. If nothing was started, the intent is null and
        // the assertion fails on a null class name.
        from.findViewById<View>(button).performClick()
        ShadowLooper.idleMainLooper()
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent?.component?.className)
        return Robolectric.buildActivity(cls, intent).setup().get().also { ShadowLooper.idleMainLooper() }
    }

    @Test
    fun registerChecksTheNumberOpensThePrivacyPageAndRegistersWithTheSmsCode() {
        val login = openLogin(openHome())
        val page = follow(login, R.id.button_register, RegisterActivity::class.java)
        val privacy = page.window.decorView.privacyText()!!
        (privacy.text as Spanned).getSpans(0, privacy.text.length, ClickableSpan::class.java).last().onClick(privacy)
        val web = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component?.className)

        // A 10-digit number is rejected with a toast, before any code is requested.
        page.type(R.id.edit_phone_number, "1370000020")
        page.findViewById<View>(R.id.button_get_verify_code).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())

        page.type(R.id.edit_phone_number, "13700000204")
        page.findViewById<View>(R.id.button_get_verify_code).performClick()
        waitFor { server.smsCode("13700000204", 2) != null }
        page.type(R.id.edit_verify_code, server.smsCode("13700000204", 2)!!)
        page.type(R.id.edit_password, "secret4")
        page.type(R.id.edit_password_2, "secret4")
        page.findViewById<View>(R.id.button_register).performClick()
        waitFor { page.isFinishing }
        // Logging in with the new password through the API confirms the server created the
        // account.
        assertTrue(client.api(LoginApi2::class.java).login(params("telephone" to "13700000204",
            "password" to "secret4", "type" to "1")).reply().isOk)
        // back on the login screen, the new account is logged in
        shadowOf(login).receiveResult(page.intent, shadowOf(page).resultCode, shadowOf(page).resultIntent)
        waitFor { login.isFinishing }
        assertEquals("13700000204", LoginStore.currentUser?.phone)
    }

    @Test
    fun forgottenPasswordIsResetBySmsCode() {
        register("13700000205")
        // The reset page is reached through the forgot-password button, and its submit button
        // reuses the button_register id.
        val page = follow(openLogin(openHome()), R.id.button_forgot_password, UpdatePasswordActivity::class.java)
        page.type(R.id.edit_phone_number, "13700000205")
        page.findViewById<View>(R.id.button_get_verify_code).performClick()
        // Reset codes are recorded under type 3.
        waitFor { server.smsCode("13700000205", 3) != null }
        page.type(R.id.edit_verify_code, server.smsCode("13700000205", 3)!!)
        page.type(R.id.edit_password, "newpass5")
        page.type(R.id.edit_password_2, "newpass5")
        page.findViewById<View>(R.id.button_register).performClick()
        waitFor { page.isFinishing }
        val login = client.api(LoginApi2::class.java)
        // After the reset, the new password is accepted and the registration default is refused.
        assertTrue(login.login(params("telephone" to "13700000205", "password" to "newpass5", "type" to "1")).reply().isOk)
        assertFalse(login.login(params("telephone" to "13700000205", "password" to "secret1", "type" to "1")).reply().isOk)
    }
}
