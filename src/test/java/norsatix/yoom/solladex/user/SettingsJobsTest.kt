/*
 * Robolectric tests of a logged-in user's settings page, reached the way a user reaches it: from
 * UserMyActivity's settings button. openSettings logs a new user in on the server, builds the "my"
 * page, clicks through, and returns the settings activity together with its fragment. started
 * reads the intent of the screen just opened, so each step builds the next screen from its real
 * intent. One test walks the address and profile entries and then logs out through the confirm
 * dialog; the other changes the password with an SMS code and checks the new password through a
 * direct API login.
 */
package norsatix.yoom.solladex.user

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.account.LoginApi2
import app.account.ProfileApi
import app.ui.click.ConfirmDialog
import app.util.LoginStore
import norsatix.yoom.solladex.order.activity.UserReceiveAddressActivity
import norsatix.yoom.solladex.user.activity.UpdatePasswordActivity
import norsatix.yoom.solladex.user.activity.UserCompleteInfoActivity
import norsatix.yoom.solladex.user.activity.UserMyActivity
import norsatix.yoom.solladex.user.activity.UserSettingsActivity
import norsatix.yoom.solladex.user.fragment.UserCompleteInfoFragment
import norsatix.yoom.solladex.user.fragment.UserMyFragment
import norsatix.yoom.solladex.user.fragment.UserSettingsFragment
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.ApiClient
import server.params
import server.reply

/** The settings page of a logged-in user, opened from the "my" page. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest : ServerJobs() {

    private fun openSettings(phone: String): Pair<UserSettingsActivity, UserSettingsFragment> {
        // A fresh phone per test gives each test its own account on the shared server.
        server.logInNewUser(phone)
        val my = Robolectric.buildActivity(UserMyActivity::class.java).setup().get()
        // The click records an intent instead of opening a screen; started() picks it up below.
        my.supportFragmentManager.fragments.filterIsInstance<UserMyFragment>().single().binding.buttonSettings.performClick()
        val settings = Robolectric.buildActivity(UserSettingsActivity::class.java, started(my, UserSettingsActivity::class.java)).setup().get()
        return settings to settings.supportFragmentManager.fragments.filterIsInstance<UserSettingsFragment>().single()
    }

    /** The intent of the screen [from] just opened, by its own launcher or by a route. */
    private fun started(from: Activity, cls: Class<out Activity>): Intent {
        // Screens opened by their own launcher show up on the activity, screens opened by a route
        // show up on the application, so both are checked in that order.
        val intent = shadowOf(from).nextStartedActivity ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // A null intent or a wrong class fails here, before the intent is used.
        assertEquals(cls.name, intent?.component?.className)
        return intent
    }

    @Test
    fun userEntriesOpenTheirScreensAndLogoutAfterConfirmLeavesTheUserLoggedOut() {
        val (settings, page) = openSettings("13700000104")
        page.binding.buttonAddressManage.performClick()
        // The call consumes the recorded intent, so the next started() call sees only the profile
        // screen's intent.
        started(settings, UserReceiveAddressActivity::class.java)
        // profile management opens the screen that loads and saves every field, filled with the profile
        val nickname = """{"nickname":"老李"}""".toRequestBody("application/json; charset=utf-8".toMediaType())
        // Sets the nickname on the server with the user's credentials, so the profile screen has a
        // known value to load.
        ApiClient(server.baseUrl).apply { logIn(LoginStore.currentUser) }.api(ProfileApi::class.java).updateMemberInfo(nickname).reply()
        page.binding.buttonInfoManage.performClick()
        val profile = Robolectric.buildActivity(UserCompleteInfoActivity::class.java, started(settings, UserCompleteInfoActivity::class.java)).setup().get()
        val info = profile.supportFragmentManager.fragments.filterIsInstance<UserCompleteInfoFragment>().single()
        // The profile screen loads the stored profile asynchronously; the field becomes "老李" once
        // that load is done.
        assertTrue(waitFor { info.binding.editNickname.text.toString() == "老李" })

        page.binding.buttonLogout.performClick()
        val confirm = ShadowDialog.getLatestDialog() as ConfirmDialog
        // The click only opens the confirm dialog; the user stays logged in until it is confirmed.
        assertTrue(confirm.isShowing && LoginStore.isLoggedIn)
        confirm.findViewById<View>(com.calsano.retrofit_common.R.id.button_confirm).performClick()
        // The logout button hides itself once logout completes.
        assertTrue(waitFor { page.binding.buttonLogout.visibility != View.VISIBLE })
        assertFalse(LoginStore.isLoggedIn)
        // The address and profile entries are hidden for a logged-out user.
        assertFalse(page.binding.buttonAddressManage.isShown || page.binding.buttonInfoManage.isShown)
        // Logout empties the stored login file instead of deleting it, so the file is still there
        // and reads as an empty string.
        assertEquals("", LoginStore.getLoggedInfoFile(settings)!!.readText())
    }

    @Test
    fun passwordIsChangedFromSettingsBySmsCode() {
        val (settings, page) = openSettings("13700000106")
        page.binding.buttonUpdatePassword.performClick()
        val screen = Robolectric.buildActivity(UpdatePasswordActivity::class.java,
            started(settings, UpdatePasswordActivity::class.java)).setup().get()
        // A local helper, since this screen is not reached through an Activity extension here.
        fun type(id: Int, text: String) { screen.findViewById<TextView>(id).text = text }
        type(R.id.edit_phone_number, "13700000106")
        screen.findViewById<View>(R.id.button_get_verify_code).performClick()
        // 3 picks out the code the server issued for this request, apart from codes of other
        // requests.
        assertTrue(waitFor { server.smsCode("13700000106", 3) != null })
        type(R.id.edit_verify_code, server.smsCode("13700000106", 3)!!)
        type(R.id.edit_password, "newpass6")
        type(R.id.edit_password_2, "newpass6")
        // The password screen's submit button has the id button_register.
        screen.findViewById<View>(R.id.button_register).performClick()
        assertTrue(waitFor { screen.isFinishing })
        val login = ApiClient(server.baseUrl).api(LoginApi2::class.java)
        // Logging in through the API with the new password shows the change reached the server.
        assertTrue(login.login(params("telephone" to "13700000106", "password" to "newpass6", "type" to "1")).reply().isOk)
    }
}
