/*
 * Runnable that is run on the UI thread with a string for a WebViewFragment. Code 0 treats the
 * string as HTML, turns loading off and loads it into the fragment's WebView, and any other code
 * shows the string as the error text.
 */
package solladex.user.listeners;

import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;
import norsatix.yoom.solladex.user.fragment.WebViewFragment;

public final class WebViewLoadRunnable implements Runnable {
    public final int action;
    public final String content;
    public final WebViewFragment fragment;

    public WebViewLoadRunnable(WebViewFragment webViewFragment, String str, int i) {
        action = i;
        fragment = webViewFragment;
        // Holds either the page HTML or an error message, depending on the action code.
        content = str;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                loadHtml(fragment, content);
                return;
            default:
                showMessage(fragment, content);
                return;
        }
    }

    private static final void loadHtml(WebViewFragment fragment, String htmlValue) {
        int i = WebViewFragment.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Throws naming $htmlValue if the content is null, so a null text never reaches the
        // WebView.
        Intrinsics.checkNotNullParameter(htmlValue, "$htmlValue");
        // Loading is cleared before the WebView is touched. If the webView check below throws,
        // loading therefore stays off anyway.
        fragment.showLoading(false);
        WebView webView = fragment.webView;
        if (webView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        // The HTML is loaded with a null base URL and a null history URL, so relative links in the
        // page have nothing to resolve against. The data is declared as text/html in UTF-8.
        webView.loadDataWithBaseURL(null, htmlValue, "text/html", kotlin.text.Charsets.UTF_8.name(), null);
    }

    private static final void showMessage(WebViewFragment fragment, String message) {
        int i = FragmentWebViewClient.DEFAULT_CODE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(message, "$message");
        int i2 = WebViewFragment.INITIAL_VALUE;
        // The message is shown as the error text exactly as given, with no lookup.
        fragment.showErrorState(message);
    }
}
