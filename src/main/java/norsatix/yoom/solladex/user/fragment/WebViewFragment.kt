/*
 * Hosts a WebView page described by a WebViewArgs taken from the fragment's page arguments, and
 * shows a loading bar, an error panel with a reload button, or the page. onCreateView builds the
 * binding, and onViewCreated reads the arguments, creates the WebView with its client callbacks
 * and hides the error panel. onLazyLoad then loads the URL or, if there is none, runs a
 * file-loading task on a single-thread executor. The pendingLoad flag keeps the panel toggles from
 * repeating, and onDestroyView clears and destroys the WebView and shuts the executor down.
 */
package norsatix.yoom.solladex.user.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.m_2
import app.data.WebViewArgs
import app.page.PageArgs
import app.views.WebViewBinding
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import norsatix.yoom.solladex.common.fragment.OHBaseFragment
import norsatix.yoom.solladex.user.R
import solladex.user.listeners.FragmentChromeClient
import solladex.user.listeners.FragmentWebViewClient
import solladex.user.listeners.WebViewFileLoadRunnable

class WebViewFragment : OHBaseFragment() {

    /**
     * binding is set in onCreateView, while webView and args are set in onViewCreated; onLazyLoad,
     * onPause, onResume and onDestroyView assume both have run.
     */
    lateinit var binding: WebViewBinding
    lateinit var webView: WebView
    lateinit var args: WebViewArgs
    /**
     * Created in onViewCreated, recreated in onLazyLoad when null or shut down, and nulled in
     * onDestroyView.
     */
    var executor: ExecutorService? = null

    // 错误提示是否正在显示
    var pendingLoad = true

    /**
     * A non-empty URL shows the loading bar and loads directly, while a null or empty one hands
     * this fragment to WebViewFileLoadRunnable off the main thread.
     */
    override fun onLazyLoad() {
        val url = args.url
        if (!url.isNullOrEmpty()) {
            showLoading(true)
            webView.loadUrl(url)
        } else {
            // A shut-down executor rejects new tasks, so a fresh one is made whenever the field is
            // null or already shut down.
            if (executor == null || executor!!.isShutdown) {
                executor = Executors.newSingleThreadExecutor()
            }
            executor?.execute(WebViewFileLoadRunnable(this, 0))
        }
    }

    /**
     * 显示错误提示
     */
    fun showErrorState(message: CharSequence?) {
        // A null or empty message falls back to the generic load-failure text.
        var error: CharSequence? = message
        if (message.isNullOrEmpty()) {
            error = getString(R.string.text_web_view_load_fail)
        }
        binding.tvMessage.text = error

        // Visibility flips only on the first error after the panel was hidden; later errors just
        // replace the message text.
        if (!pendingLoad) {
            pendingLoad = true
            m_2.a1(binding.viewErrorContainer, true)
            binding.buttonReload.isEnabled = true
            m_2.a1(webView, false)
        }
    }

    fun showLoading(isLoading: Boolean) {
        m_2.a1(binding.viewLoadingBar, isLoading)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Each required view is fetched and null-checked in turn, and the first missing one throws
        // a NullPointerException naming its resource, so the binding is built only when all five
        // exist.
        val rootView = inflater.inflate(R.layout.fragment_web_view, container, false)
        val buttonReload = m_2.K(rootView, R.id.button_reload) as TextView?
        if (buttonReload != null) {
            val tvMessage = m_2.K(rootView, R.id.tv_message) as TextView?
            if (tvMessage != null) {
                val viewErrorContainer =
                    m_2.K(rootView, R.id.view_error_container) as LinearLayout?
                if (viewErrorContainer != null) {
                    val viewLoadingBar = m_2.K(rootView, R.id.view_loading_bar) as ProgressBar?
                    if (viewLoadingBar != null) {
                        val webContainer =
                            m_2.K(rootView, R.id.web_container) as FrameLayout?
                        if (webContainer != null) {
                            binding = WebViewBinding(
                                rootView as FrameLayout,
                                buttonReload,
                                tvMessage,
                                viewErrorContainer,
                                viewLoadingBar,
                                webContainer
                            )
                            return rootView
                        } else {
                            val msg = R.id.web_container
                            val msg2 = "Missing required view with ID: "
                            throw NullPointerException(msg2 + rootView.getResources().getResourceName(msg))
                        }
                    } else {
                        val msg3 = R.id.view_loading_bar
                        val msg4 = "Missing required view with ID: "
                        throw NullPointerException(msg4 + rootView.getResources().getResourceName(msg3))
                    }
                } else {
                    val msg5 = R.id.view_error_container
                    val msg6 = "Missing required view with ID: "
                    throw NullPointerException(msg6 + rootView.getResources().getResourceName(msg5))
                }
            } else {
                val msg7 = R.id.tv_message
                val msg8 = "Missing required view with ID: "
                throw NullPointerException(msg8 + rootView.getResources().getResourceName(msg7))
            }
        } else {
            val msg9 = R.id.button_reload
            val msg10 = "Missing required view with ID: "
            throw NullPointerException(msg10 + rootView.getResources().getResourceName(msg9))
        }
    }

    override fun onDestroyView() {
        // The WebView is cleared and destroyed before it is detached, and disk cache files are
        // removed too when clearCacheOnFinish is true.
        webView.clearCache(args.clearCacheOnFinish)
        webView.destroy()
        binding.webContainer.removeAllViews()
        try {
            val es = executor
            // The field is nulled first so a later onLazyLoad builds a new executor; shutdownNow
            // also tries to interrupt a running file-load task, and any exception is ignored.
            if (es != null) {
                executor = null
                es.shutdown()
                es.shutdownNow()
            }
        } catch (e: Exception) {
        }

        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // args comes from the user field of the PageArgs in agency, and a missing value throws
        // with the expected class name.
        args = (agency as PageArgs).user as WebViewArgs?
            ?: throw IllegalArgumentException("缺少参数: ${WebViewArgs::class.java.canonicalName}")

        // 设置页面标题
        if (!args.title.isNullOrEmpty()) {
            val activity = this.activity
            activity?.title = args.title
        }

        executor = Executors.newSingleThreadExecutor()

        // WebView 初始化
        webView = WebView(requireActivity().applicationContext)
        // The WebView uses the application context and fills its container, since -1 is
        // MATCH_PARENT for both width and height.
        binding.webContainer.addView(webView, ViewGroup.LayoutParams(-1, -1))
        webView.settings.setSupportZoom(true)
        webView.webViewClient = FragmentWebViewClient(this)
        webView.webChromeClient = FragmentChromeClient(this)

        // 隐藏错误提示
        if (pendingLoad) {
            // Because pendingLoad starts true, the first view creation hides the error panel,
            // disables reload and shows the WebView.
            pendingLoad = false
            m_2.a1(binding.viewErrorContainer, false)
            binding.buttonReload.setEnabled(false)
            m_2.a1(webView, true)
        }

        showLoading(false)
        setEnabled2(true)
    }

    companion object {
        const val INITIAL_VALUE = 0x0
    }
}
