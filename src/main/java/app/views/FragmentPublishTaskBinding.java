/*
 * Holds the views of the fragment_app_register layout. inflate builds the layout and hands its
 * root to bind. bind looks up each child by id and passes them all to the constructor. getRoot
 * returns the root LinearLayout for use as the page's content.
 */
package app.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.calsano.views.ClearEditText;
import com.calsano.views.PasswordEditText;
import norsatix.yoom.solladex.user.R;

/**
 * Views of fragment_app_register: phone, SMS code, the two passwords and the register button.
 */
public final class FragmentPublishTaskBinding {
    /**
     * The root is private and reached only through getRoot.
     */
    private final LinearLayout rootView;
    public final TextView buttonGetVerifyCode;
    public final Button buttonRegister;
    public final PasswordEditText editPassword;
    public final PasswordEditText editPassword2;
    public final ClearEditText editPhoneNumber;
    public final ClearEditText editVerifyCode;

    /**
     * Each view is stored exactly as bind found it, including a null for an id the layout lacks.
     */
    public FragmentPublishTaskBinding(LinearLayout rootView, TextView buttonGetVerifyCode, Button buttonRegister, PasswordEditText editPassword, PasswordEditText editPassword2, ClearEditText editPhoneNumber, ClearEditText editVerifyCode) {
        this.rootView = rootView;
        this.buttonGetVerifyCode = buttonGetVerifyCode;
        this.buttonRegister = buttonRegister;
        this.editPassword = editPassword;
        this.editPassword2 = editPassword2;
        this.editPhoneNumber = editPhoneNumber;
        this.editVerifyCode = editVerifyCode;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPublishTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated unattached and added by hand. inflate then returns the layout's
        // own root rather than the parent, and that root is what bind needs.
        View root = inflater.inflate(R.layout.fragment_app_register, parent, false);
        // A true attachToParent with a null parent leaves the root detached instead of failing.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPublishTaskBinding bind(@NonNull View rootView) {
        // The root is cast to LinearLayout, so a layout with another root type throws
        // ClassCastException here. findViewById gives null for a missing id, and that null is
        // stored.
        return new FragmentPublishTaskBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.button_get_verify_code),
                rootView.findViewById(R.id.button_register),
                rootView.findViewById(R.id.edit_password),
                rootView.findViewById(R.id.edit_password_2),
                rootView.findViewById(R.id.edit_phone_number),
                rootView.findViewById(R.id.edit_verify_code));
    }
}
