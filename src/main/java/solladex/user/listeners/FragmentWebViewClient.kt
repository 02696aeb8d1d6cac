/*
 * Drives a WebViewFragment's loading bar and loading state from page events and posts load and
 * HTTP errors back to the fragment on the UI thread. onPageStarted sets the bar to 0 and turns
 * loading on, and onPageFinished sets it to 100 and turns loading off. Links load inside the same
 * WebView, and SSL errors cancel the load.
 */
package solladex.user.listeners

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.m_2
import app.capture.UiActionTask
import norsatix.yoom.solladex.user.fragment.WebViewFragment
import java.io.InputStreamReader

class FragmentWebViewClient(private val fragment: WebViewFragment) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        m_2.D("WebViewFragment", "onPageFinished")
        (fragment.binding.viewLoadingBar as ProgressBar).progress = 100
        fragment.showLoading(false)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        m_2.D("WebViewFragment", "onPageStarted")
        (fragment.binding.viewLoadingBar as ProgressBar).progress = 0
        fragment.showLoading(true)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        m_2.D("WebViewFragment", "onReceivedError")
        // WebResourceError.getDescription needs API 23 (M), so on older devices this error is
        // dropped without notice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val description = error?.description
            // A null or empty description posts nothing, and a null activity skips the post as
            // well.
            if (null != description && description.isNotEmpty()) {
                fragment.activity?.runOnUiThread(
                    UiActionTask(
                        14, fragment, description
                    )
                )
            }
        }
    }

    /**
     * If the response, its body or the text from m_2.L0 is null, the method returns before
     * posting; otherwise the text goes to WebViewLoadRunnable with the value 1.
     */
    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        m_2.D("WebViewFragment", "onReceivedHttpError")
        // The body is read and both streams are closed before it is posted to the UI thread
        val readText = errorResponse?.data?.use { data ->
            InputStreamReader(data).use {
                m_2.L0(it)
            }
        } ?: return
        fragment.activity?.runOnUiThread(WebViewLoadRunnable(fragment, readText, 1))
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        m_2.D("WebViewFragment", "onReceivedSslError")
        // Cancelling the handler stops the load on any certificate error.
        handler?.cancel()
    }

    /**
     * Each non-null URL is loaded in this same view with the request's headers and reported as
     * handled; url is non-null only when request is, so the !! cannot throw.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url?.toString()
        m_2.D("WebViewFragment", "shouldOverrideUrlLoading: $url")
        if (url != null) {
            view?.loadUrl(url, request!!.requestHeaders)
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    companion object {

        const val DEFAULT_CODE = 0
    }
}
