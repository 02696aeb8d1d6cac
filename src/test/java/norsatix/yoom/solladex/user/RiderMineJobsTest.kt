/*
 * Robolectric test of the rider app's 我的 tab, with a fresh AppServer for each test instance and a
 * rider logged in straight through LoginApi before each test. logInRider points the app at the
 * server with a system property and stores the returned user in LoginStore, so the home screen
 * opens already logged in. The test checks the rider's name and masked phone, then feeds the page
 * a certificate photo and clicks upload, which ends in the upload-failure toast. logOut resets the
 * rider info service and LoginStore and stops the server.
 */
package norsatix.yoom.solladex.user

import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.account.LoginApi
import app.util.LoginStore
import com.lorvitra.solladex.AppProcess
import com.lorvitra.solladex.R
import com.lorvitra.solladex.rider.RiderApp
import com.lorvitra.solladex.rider.RiderHomeActivity
import norsatix.yoom.solladex.user.fragment.RiderHomeMineFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import router.NavigationRouter
import server.ApiClient
import server.AppServer
import server.params
import server.reply

@RunWith(RobolectricTestRunner::class)
@Config(application = RiderApp::class)
class RiderMineJobsTest : AppProcess() {
    /**
     * JUnit creates a new instance for each test, so each test gets its own server, which logOut
     * stops.
     */
    private val server = AppServer.start()

    @Before
    fun logInRider() {
        // The app reads its base URL from this property, so it must be set before any screen is
        // built.
        System.setProperty("solladex.baseUrl", server.baseUrl)
        // Logging in through the API, not the UI, puts the seeded rider into LoginStore before the
        // home screen exists.
        LoginStore.currentUser = ApiClient(server.baseUrl).api(LoginApi::class.java)
            .login(params("telephone" to "13900000001", "password" to "rider123", "type" to "1")).reply().data
    }

    @After
    fun logOut() {
        // The rider info service keeps its cache across tests, so it is reset along with the
        // login.
        NavigationRouter.getRiderInfoService().reset()
        LoginStore.currentUser = null
        server.stop()
    }

    private fun waitFor(cond: () -> Boolean) {
        // Polls at most 300 times with 10 ms sleeps, idling the looper between checks; it returns
        // without failing, so a timeout shows up in the assertion that follows.
        repeat(300) { if (cond()) return; Thread.sleep(10); ShadowLooper.idleMainLooper() }
    }

    private fun openTab(tab: Int): RiderHomeActivity {
        val home = Robolectric.buildActivity(RiderHomeActivity::class.java).setup().get()
        // The RadioButton click switches the home screen to the given tab.
        home.findViewById<RadioButton>(tab).performClick()
        ShadowLooper.idleMainLooper()
        return home
    }

    /**
     * single { it.isVisible } fails unless exactly one fragment is visible, which is the tab just
     * opened.
     */
    private fun RiderHomeActivity.page(): Fragment = supportFragmentManager.fragments.single { it.isVisible }

    @Test
    fun mineTabShowsTheRiderAndTheCertificateUploadEndsAtTheMissingOssKeys() {
        val home = openTab(R.id.tab_rider_mine)
        val name = home.findViewById<TextView>(R.id.tv_name)
        waitFor { name.text.isNotEmpty() }
        assertEquals("王师傅", name.text.toString())
        // The server's phone is shown with its middle four digits masked.
        assertEquals("139****0001", home.findViewById<TextView>(R.id.tv_rider_phone).text.toString())

        val mine = home.page() as RiderHomeMineFragment
        // A one-byte file in the cache directory acts as the chosen photo; showCertificatePhoto
        // hands its path to the fragment as if a picture had been picked.
        RiderHomeMineFragment.showCertificatePhoto(mine, home.cacheDir.resolve("certificate.jpg").apply { writeBytes(byteArrayOf(1)) }.path)
        home.findViewById<Button>(R.id.button_certificate_upload).performClick()
        ShadowLooper.idleMainLooper()
        // The upload ends in the failure prompt taken from the app's own string resource.
        assertEquals(home.getString(R.string.prompt_rider_mine_uploading_certificate_fail), ShadowToast.getTextOfLatestToast())
    }
}
