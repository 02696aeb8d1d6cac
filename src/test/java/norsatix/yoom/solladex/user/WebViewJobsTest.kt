/*
 * Robolectric tests of the web-view screen, opened the way the app opens it. The settings screen's
 * privacy button gives an intent for WebViewActivity. A copy of that intent carrying WebViewArgs
 * with a file path drives the local-file cases. Each check waits with waitFor, then reads what the
 * WebView shadow recorded, what text the window shows, or the fragment's error views.
 */
package norsatix.yoom.solladex.user

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.getGson
import app.data.WebViewArgs
import com.lorvitra.solladex.AppProcess
import norsatix.yoom.solladex.user.activity.UserSettingsActivity
import norsatix.yoom.solladex.user.activity.WebViewActivity
import norsatix.yoom.solladex.user.fragment.UserSettingsFragment
import norsatix.yoom.solladex.user.fragment.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class WebViewJobsTest : AppProcess() {

    /**
     * Clicks the privacy button of the settings screen's one UserSettingsFragment. It returns the
     * next activity start that the application shadow recorded, which is the intent the click
     * produced.
     */
    private fun privacyIntent(): Intent {
        val settings = Robolectric.buildActivity(UserSettingsActivity::class.java).setup().get()
        settings.supportFragmentManager.fragments.filterIsInstance<UserSettingsFragment>().single().binding.buttonPrivacy.performClick()
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    private fun open(intent: Intent): WebViewFragment =
        Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
            .supportFragmentManager.fragments.filterIsInstance<WebViewFragment>().single()

    /** True when this view or one inside it shows [text] (the title bar holds the page title). */
    private fun View.shows(text: String): Boolean = (this as? TextView)?.text?.toString() == text ||
        (this as? ViewGroup)?.let { group -> (0 until group.childCount).any { group.getChildAt(it).shows(text) } } == true

    /**
     * Copies the intent, which keeps its component, and adds WebViewArgs titled "关于" with the
     * given path. The args go in as Gson JSON under the WebViewArgs class name, replacing any
     * extra already under that key.
     */
    private fun withFile(intent: Intent, path: String) =
        Intent(intent).putExtra(WebViewArgs::class.java.name, getGson().toJson(WebViewArgs("关于", "", path)))

    @Test
    fun privacyPageLoadsItsUrlAndALocalHtmlFileLoads() {
        val intent = privacyIntent()
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        val page = open(intent)
        // The load is awaited rather than read at once; the privacy page is expected to arrive
        // through loadUrl.
        assertTrue(waitFor { shadowOf(page.webView).lastLoadedUrl != null })
        assertEquals("https://www.app-vendor.example/privacy.html", shadowOf(page.webView).lastLoadedUrl)
        assertTrue(page.requireActivity().window.decorView.shows("《隐私政策》"))

        val html = "<html><body>关于我们</body></html>"
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "about.html").apply { writeText(html) }
        val local = open(withFile(intent, file.path))
        // A local file is expected as data passed to loadDataWithBaseURL, holding the file's text.
        // The title comes from WebViewArgs, not from the page body.
        assertTrue(waitFor { shadowOf(local.webView).lastLoadDataWithBaseURL != null })
        assertEquals(html, shadowOf(local.webView).lastLoadDataWithBaseURL.data)
        assertTrue(local.requireActivity().window.decorView.shows("关于"))
    }

    @Test
    fun aMissingLocalFileShowsTheInvalidFilePrompt() {
        // The privacy intent only supplies the WebViewActivity component here; its args are
        // replaced by a path that does not exist.
        val page = open(withFile(privacyIntent(), "/no/such/page.html"))
        val prompt = page.getString(R.string.prompt_web_view_invalid_html_file)
        assertTrue(waitFor { page.binding.tvMessage.text.toString() == prompt })
        assertEquals(View.VISIBLE, page.binding.viewErrorContainer.visibility)
    }
}
