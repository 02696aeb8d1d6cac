/*
 * Holds the helpers the user tests share, plus one profile test. ServerJobs starts a new AppServer
 * with each test instance and points the app at it through a system property. After each test it
 * clears LoginStore and stops the server. logInNewUser registers an account through the API and
 * stores its login the way the app does. waitFor and texts give tests a way to pump the main
 * looper and to read what a screen shows. ProfileJobsTest uses these to launch home as a new user,
 * fill in the complete-info form, and check that the server saved it.
 */
package norsatix.yoom.solladex.user

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.account.ProfileApi
import app.account.RegisterApi2
import app.core.getGson
import app.util.LoginStore
import com.lorvitra.solladex.AppProcess
import com.lorvitra.solladex.HomeActivity
import crypto.CipherUtils
import norsatix.yoom.solladex.common.bean.LoginUserInfo
import norsatix.yoom.solladex.user.activity.UserCompleteInfoActivity
import norsatix.yoom.solladex.user.fragment.UserCompleteInfoFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import server.ApiClient
import server.AppServer
import server.params
import server.reply
import java.time.LocalDate
import java.time.Period
import java.util.Calendar
import java.util.GregorianCalendar

/** Runs the main looper until [done] holds (network replies come back on it). */
fun waitFor(done: () -> Boolean): Boolean {
    // Allows at most 300 rounds of a 10 ms sleep plus a looper idle, so about 3 s. It returns the
    // last check instead of failing.
    repeat(300) {
        if (done()) return true
        Thread.sleep(10)
        ShadowLooper.idleMainLooper()
    }
    return done()
}

/** Every text shown under [view], in layout order. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Registers [phone] on the server and keeps its login as the app does after a login (file and current user). */
fun AppServer.logInNewUser(phone: String): LoginUserInfo {
    // Code type 2 is requested first, because the register call needs the code the server stores
    // under that type.
    val register = ApiClient(baseUrl).api(RegisterApi2::class.java)
    register.getAuthCode(params("telephone" to phone, "smsType" to "2")).reply()
    val info = register.register(params("telephone" to phone, "password" to "secret1", "authCode" to smsCode(phone, 2)!!)).reply().data!!
    // The login file holds the user info as JSON encrypted by CipherUtils. A screen reading it
    // later needs the same key.
    LoginStore.getLoggedInfoFile(RuntimeEnvironment.getApplication())!!.writeText(CipherUtils.encrypt(getGson().toJson(info)))
    LoginStore.currentUser = info
    return info
}

/** A server for one test, with the app pointed at it and the login cleared afterwards. */
abstract class ServerJobs : AppProcess() {
    /**
     * Runs when JUnit creates the test instance, which it does for each test method. Each test
     * therefore gets its own server, and the property is set before any activity is built.
     */
    val server: AppServer = AppServer.start().also { System.setProperty("solladex.baseUrl", it.baseUrl) }

    @After
    fun stopServer() {
        // LoginStore's fields are static and outlive the test instance, so they are cleared here.
        LoginStore.currentUser = null
        LoginStore.loginListener = null
        server.stop()
    }
}

@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest : ServerJobs() {

    @Test
    fun homeSendsANewUserToCompleteTheProfileAndTheServerKeepsIt() {
        val client = ApiClient(server.baseUrl)
        client.logIn(server.logInNewUser("13700000101"))
        val app = RuntimeEnvironment.getApplication()
        // A launcher intent for this package, as if the app were started from the home screen.
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val home = Robolectric.buildActivity(HomeActivity::class.java, launch).setup().get()
        var next: Intent? = null
        // `next` is assigned inside the lambda so the started intent can be used after the wait.
        assertTrue(waitFor { next = shadowOf(home).nextStartedActivity; next != null })
        assertEquals(UserCompleteInfoActivity::class.java.name, next!!.component!!.className)

        val screen = Robolectric.buildActivity(UserCompleteInfoActivity::class.java, next).setup().get()
        val page = screen.supportFragmentManager.fragments.filterIsInstance<UserCompleteInfoFragment>().single()
        // Waits until the age field has text before editing the form.
        assertTrue(waitFor { page.binding.editAge.text.isNotEmpty() })
        page.binding.editNickname.setText("老李")
        page.binding.buttonGenderWoman.performClick()
        page.binding.editCity.setText("杭州")
        page.binding.editJob.setText("教师")
        page.binding.editPersonal.setText("天天开心")
        page.binding.editBirthday.performClick()
        val dialog = page.dialog!!
        // Sets the picker to 15 March 1960 before confirming.
        dialog.datePicker.timeInMillis = GregorianCalendar(1960, Calendar.MARCH, 15).timeInMillis
        dialog.findViewById<View>(com.calsano.retrofit_common.R.id.button_confirm).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("1960-03-15", page.binding.editBirthday.text.toString())
        // Counts whole years only. On 14 March 2025 this gives 64, and on 15 March 2025 it gives
        // 65.
        val age = Period.between(LocalDate.of(1960, 3, 15), LocalDate.now()).years
        assertEquals("${age}岁", page.binding.editAge.text.toString())

        page.binding.buttonSave.performClick()
        assertTrue(waitFor { screen.isFinishing })
        val info = client.api(ProfileApi::class.java).getUserInfo(params()).reply().data!!
        // The server must return every field that was entered, with 2 as the gender after the
        // woman button was pressed.
        assertEquals(listOf<Any?>("老李", 2, "1960-03-15", age, "杭州", "教师", "天天开心"),
            listOf(info.nickname, info.gender, info.birthday, info.age, info.city, info.job, info.personalizedSignature))
    }
}
