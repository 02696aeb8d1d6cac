package norsatix.yoom.solladex.user.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import norsatix.yoom.solladex.common.activity.OHBaseInFragmentActivity
import norsatix.yoom.solladex.user.fragment.WebViewFragment

/**
 * Hosts a WebViewFragment built from this activity's intent extras.
 */
class WebViewActivity : OHBaseInFragmentActivity() {

    lateinit var webFragment: WebViewFragment

    override fun getFragment(): Fragment {
        val bundle1 = intent.extras
        val arguments = Bundle()
        if (bundle1 != null && !bundle1.isEmpty()) {
            arguments.putAll(bundle1)
        }

        val fragment = WebViewFragment::class.java.newInstance()
        fragment.arguments = arguments
        // Kept for onBackPressed, which needs getFragment to have run first because webFragment is
        // lateinit.
        webFragment = fragment
        return fragment
    }

    override fun onBackPressed() {
        // let the web page handle back navigation first
        if (webFragment.webView.canGoBack()) {
            webFragment.webView.goBack()
        } else {
            // Reached only once the page has no history left to go back through.
            super.onBackPressed()
        }
    }
}
