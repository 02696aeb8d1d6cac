/*
 * Runnable that is posted to the UI thread to show an error on a WebViewFragment. Code 0 shows the
 * invalid-HTML-file prompt, and any other code turns loading off and then shows the load-failure
 * text.
 */
package solladex.user.listeners;

import kotlin.jvm.internal.Intrinsics;
import norsatix.yoom.solladex.user.R;
import norsatix.yoom.solladex.user.fragment.WebViewFragment;

public final class WebViewErrorRunnable implements Runnable {
    public final int action;
    public final WebViewFragment fragment;

    public WebViewErrorRunnable(WebViewFragment webViewFragment, int i) {
        action = i;
        fragment = webViewFragment;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                // Code 0 leaves the loading state untouched and changes only the error text.
                showInvalidFile(fragment);
                return;
            default:
                showLoadFailure(fragment);
                return;
        }
    }

    private static final void showLoadFailure(WebViewFragment fragment) {
        int i = WebViewFragment.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Loading is turned off before the error state is shown, because this path follows a read
        // that had turned loading on.
        fragment.showLoading(false);
        fragment.showErrorState(fragment.getString(R.string.text_web_view_load_fail));
    }

    private static final void showInvalidFile(WebViewFragment fragment) {
        int i = WebViewFragment.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.showErrorState(fragment.getString(R.string.prompt_web_view_invalid_html_file));
    }
}
