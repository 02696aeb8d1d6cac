/*
 * Inflates fragment_app_setting or wraps an existing tree of it, exposing the settings entries and
 * the logout button as fields. inflate defers every lookup to bind, so both paths yield the same
 * binding. The constructor is public, so a caller can also assemble a binding from views it found
 * by other means.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import norsatix.yoom.solladex.user.R;

/**
 * Views of fragment_app_setting: the settings entries and the logout button.
 */
public final class FragmentAppSettingBinding {
    private final LinearLayout rootView;
    public final TextView buttonAddressManage;
    public final TextView buttonInfoManage;
    public final Button buttonLogout;
    public final TextView buttonPrivacy;
    public final TextView buttonUpdatePassword;

    public FragmentAppSettingBinding(LinearLayout rootView, TextView buttonAddressManage, TextView buttonInfoManage, Button buttonLogout, TextView buttonPrivacy, TextView buttonUpdatePassword) {
        this.rootView = rootView;
        this.buttonAddressManage = buttonAddressManage;
        this.buttonInfoManage = buttonInfoManage;
        this.buttonLogout = buttonLogout;
        this.buttonPrivacy = buttonPrivacy;
        this.buttonUpdatePassword = buttonUpdatePassword;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAppSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater takes parent only for layout params here, so the view is not added yet and
        // cannot be added twice.
        View root = inflater.inflate(R.layout.fragment_app_setting, parent, false);
        if (attachToParent && parent != null) {
            // The add happens only when attachToParent is true and parent is non-null. Otherwise
            // the caller adds the returned root.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAppSettingBinding bind(@NonNull View rootView) {
        // A root other than a LinearLayout throws ClassCastException. A missing id yields a null
        // field rather than an error.
        return new FragmentAppSettingBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.button_address_manage),
                rootView.findViewById(R.id.button_info_manage),
                rootView.findViewById(R.id.button_logout),
                rootView.findViewById(R.id.button_privacy),
                rootView.findViewById(R.id.button_update_password));
    }
}
