/*
 * Reads a local HTML file named by a WebViewFragment's args and posts the result to the UI thread.
 * Code 0 does the read, and any other code shows the invalid-file prompt. The read runs on the
 * thread that calls run, and every UI change goes through runOnUiThread, so each change is skipped
 * once the fragment has no activity. An empty path posts WebViewErrorRunnable code 0, an
 * unreadable file posts this class with code 1, a successful read posts WebViewLoadRunnable with
 * the text, and any exception posts WebViewErrorRunnable code 1.
 */
package solladex.user.listeners;

import android.app.Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import androidx.appcompat.widget.m_2;
import app.data.WebViewArgs;
import app.log.CloseableUtils;
import kotlin.jvm.internal.Intrinsics;
import norsatix.yoom.solladex.user.R;
import norsatix.yoom.solladex.user.fragment.WebViewFragment;

public final class WebViewFileLoadRunnable implements Runnable {
    public final int action;
    public final WebViewFragment fragment;

    public WebViewFileLoadRunnable(WebViewFragment webViewFragment, int i) {
        action = i;
        fragment = webViewFragment;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                loadFileResource(fragment);
                return;
            default:
                showInvalidFile(fragment);
                return;
        }
    }

    private static final void loadFileResource(WebViewFragment fragment) {
        int i = WebViewFragment.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Activity activity = fragment.getActivity();
        if (activity != null) {
            // Loading is turned on before the read starts. The success path and the exception path
            // both turn it off again.
            activity.runOnUiThread(() -> fragment.showLoading(true));
        }
        try {
            WebViewArgs args = fragment.args;
            if (args == null) {
                // Throws naming mArgs if the args were never set. This is itself an exception, so
                // it ends up on the load-failure path below.
                Intrinsics.throwUninitializedPropertyAccessException("mArgs");
                throw null;
            }
            String filePath = args.getPathname();
            // A null or empty pathname is rejected before the file system is touched.
            if (filePath == null || filePath.length() <= 0) {
                Activity current = fragment.getActivity();
                if (current != null) {
                    current.runOnUiThread(new WebViewErrorRunnable(fragment, 0));
                }
                return;
            }
            File file = new File(filePath);
            // Directories, missing files and unreadable files all stop here; for example, a folder
            // path gives isFile false.
            if (!file.isFile() || !file.canRead()) {
                Activity current = fragment.getActivity();
                if (current != null) {
                    current.runOnUiThread(new WebViewFileLoadRunnable(fragment, 1));
                }
                return;
            }
            // Opening can still fail, for example if the file is removed after the check above,
            // and that failure reaches the outer catch.
            FileInputStream stream = new FileInputStream(file);
            String html;
            // Reader and stream are each closed with the failure that ended their use, if any
            try {
                // Without an explicit charset the reader uses the platform default, which is UTF-8
                // on Android. That matches the encoding WebViewLoadRunnable declares.
                InputStreamReader reader = new InputStreamReader(stream);
                try {
                    html = m_2.L0(reader);
                } catch (Throwable e) {
                    CloseableUtils.closeFinally(reader, e);
                    throw e;
                }
                // On success the reader is closed first and then the stream, both before any UI
                // work is posted.
                CloseableUtils.closeFinally(reader, null);
            } catch (Throwable e) {
                CloseableUtils.closeFinally(stream, e);
                throw e;
            }
            CloseableUtils.closeFinally(stream, null);
            Activity current = fragment.getActivity();
            if (current != null) {
                current.runOnUiThread(new WebViewLoadRunnable(fragment, html, 0));
            }
        } catch (Exception e) {
            Activity current = fragment.getActivity();
            if (current != null) {
                current.runOnUiThread(new WebViewErrorRunnable(fragment, 1));
            }
        }
    }

    private static final void showInvalidFile(WebViewFragment fragment) {
        int i = WebViewFragment.INITIAL_VALUE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Same prompt as WebViewErrorRunnable code 0, and it also leaves the loading state as it
        // is.
        fragment.showErrorState(fragment.getString(R.string.prompt_web_view_invalid_html_file));
    }
}
