/*
 * Gives the login screen's views as final fields resolved once from the inflated tree: a
 * ViewPager2 of login pages, the privacy link, two third-party login image buttons and two
 * containers. inflate builds fragment_app_login and calls bind, and bind also accepts a view tree
 * that already exists. getRoot returns the LinearLayout root that bind cast.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import norsatix.yoom.solladex.user.R;

/**
 * Views of fragment_app_login: the login pages and the third-party login buttons.
 */
public final class FragmentAppLoginBinding {
    private final LinearLayout rootView;
    public final TextView buttonPrivacy;
    public final ImageView buttonQqLogin;
    public final ImageView buttonWxLogin;
    public final ViewPager2 contentPagers;
    public final LinearLayout llLogin3Container;
    public final LinearLayout testContainer;

    private FragmentAppLoginBinding(LinearLayout rootView, TextView buttonPrivacy, ImageView buttonQqLogin,
                                    ImageView buttonWxLogin, ViewPager2 contentPagers,
                                    LinearLayout llLogin3Container, LinearLayout testContainer) {
        this.rootView = rootView;
        this.buttonPrivacy = buttonPrivacy;
        this.buttonQqLogin = buttonQqLogin;
        this.buttonWxLogin = buttonWxLogin;
        this.contentPagers = contentPagers;
        this.llLogin3Container = llLogin3Container;
        this.testContainer = testContainer;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAppLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // With attachToRoot false, parent only supplies layout params; the returned view is the
        // layout's own root, which bind needs.
        View root = inflater.inflate(R.layout.fragment_app_login, parent, false);
        // A null parent skips the add even when attachToParent is true, so the view comes back
        // unattached.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAppLoginBinding bind(@NonNull View rootView) {
        // The cast needs a LinearLayout root. Lookups are stored unchecked, so any id absent from
        // the layout leaves its field null.
        return new FragmentAppLoginBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.button_privacy),
                rootView.findViewById(R.id.button_qq_login),
                rootView.findViewById(R.id.button_wx_login),
                rootView.findViewById(R.id.content_pagers),
                rootView.findViewById(R.id.ll_login_3_container),
                rootView.findViewById(R.id.test_container));
    }
}
