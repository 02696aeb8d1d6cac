/*
 * Ties fragment_web_view's views to fields. inflate builds the layout and hands its root to bind.
 * bind casts the root to FrameLayout, looks up each child by id and passes them all to the
 * constructor. Callers can inflate a fresh layout or bind one that is already inflated; both paths
 * end in the same constructor.
 */
package app.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import norsatix.yoom.solladex.user.R;

/**
 * Views of fragment_web_view: the WebView container, the loading bar and the error panel.
 */
public final class WebViewBinding {
    private final FrameLayout rootView;
    public final TextView buttonReload;
    public final TextView tvMessage;
    public final LinearLayout viewErrorContainer;
    public final ProgressBar viewLoadingBar;
    public final FrameLayout webContainer;

    public WebViewBinding(FrameLayout rootView, TextView buttonReload, TextView tvMessage, LinearLayout viewErrorContainer, ProgressBar viewLoadingBar, FrameLayout webContainer) {
        this.rootView = rootView;
        this.buttonReload = buttonReload;
        this.tvMessage = tvMessage;
        this.viewErrorContainer = viewErrorContainer;
        this.viewLoadingBar = viewLoadingBar;
        this.webContainer = webContainer;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with false still lets the parent supply the root's layout params. Adding the
        // view by hand below means bind always gets the inflated root; inflating with true would
        // return the parent instead.
        View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebViewBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException if the layout root is not a FrameLayout. An id that
        // findViewById does not find leaves its field null.
        return new WebViewBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.button_reload),
                rootView.findViewById(R.id.tv_message),
                rootView.findViewById(R.id.view_error_container),
                rootView.findViewById(R.id.view_loading_bar),
                rootView.findViewById(R.id.web_container));
    }
}
