/*
 * Feeds WebView progress and page titles to a WebViewFragment: each progress value goes straight
 * into the binding's loading bar, and each received title becomes the hosting activity's title.
 */
package solladex.user.listeners

import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.widget.m_2
import norsatix.yoom.solladex.user.fragment.WebViewFragment

class FragmentChromeClient(private val fragment: WebViewFragment) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        if (m_2.a) {
            m_2.D("WebViewFragment", "onProgressChanged: $newProgress")
        }

        (fragment.binding.viewLoadingBar as ProgressBar).progress = newProgress
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        m_2.D("WebViewFragment", "onReceivedTitle: $title")
        // A null activity, when the fragment is not attached, skips the title update.
        fragment.activity?.title = title
    }
}
