/*
 * Inflates the code-login layout, or wraps an existing tree of it, and keeps final references to
 * the phone field, the code field and three buttons. inflate builds the view tree and passes it to
 * bind. bind looks up each view by id once, so callers read fields instead of repeating
 * findViewById. The root must be a LinearLayout, or the cast in bind throws ClassCastException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calsano.views.ClearEditText;

import norsatix.yoom.solladex.user.R;

/**
 * Views of fragment_app_code_login: phone number, SMS code and the login buttons.
 */
public final class FragmentAppCodeLoginBinding {
    private final LinearLayout rootView;
    public final TextView buttonGetVerifyCode;
    public final Button buttonLogin;
    public final TextView buttonLoginByPassword;
    public final ClearEditText editPhoneNumber;
    public final EditText editVerifyCode;

    private FragmentAppCodeLoginBinding(LinearLayout rootView, TextView buttonGetVerifyCode, Button buttonLogin,
                                        TextView buttonLoginByPassword, ClearEditText editPhoneNumber,
                                        EditText editVerifyCode) {
        this.rootView = rootView;
        this.buttonGetVerifyCode = buttonGetVerifyCode;
        this.buttonLogin = buttonLogin;
        this.buttonLoginByPassword = buttonLoginByPassword;
        this.editPhoneNumber = editPhoneNumber;
        this.editVerifyCode = editVerifyCode;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAppCodeLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params from parent
        // without adding the view. Adding happens just below, and only on request.
        View root = inflater.inflate(R.layout.fragment_app_code_login, parent, false);
        // Both conditions must hold: inflate(inflater, null, true) skips addView and returns the
        // view detached.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAppCodeLoginBinding bind(@NonNull View rootView) {
        // Each findViewById result is stored unchecked, so an id the layout lacks leaves its field
        // null.
        return new FragmentAppCodeLoginBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.button_get_verify_code),
                rootView.findViewById(R.id.button_login),
                rootView.findViewById(R.id.button_login_by_password),
                rootView.findViewById(R.id.edit_phone_number),
                rootView.findViewById(R.id.edit_verify_code));
    }
}
