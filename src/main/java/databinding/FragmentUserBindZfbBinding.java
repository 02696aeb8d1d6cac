/*
 * Binds the account-binding form: two ClearEditText fields and a bind button under a LinearLayout
 * root. inflate creates the tree and passes it to bind, which resolves each view once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.calsano.views.ClearEditText;
import norsatix.yoom.solladex.user.R;

/**
 * Views of fragment_user_bind_zfb: real name, Alipay account and the bind button.
 */
public final class FragmentUserBindZfbBinding {
    private final LinearLayout rootView;
    public final Button buttonBind;
    public final ClearEditText editPhone;
    public final ClearEditText editRealName;

    public FragmentUserBindZfbBinding(LinearLayout rootView, Button buttonBind, ClearEditText editPhone, ClearEditText editRealName) {
        this.rootView = rootView;
        this.buttonBind = buttonBind;
        this.editPhone = editPhone;
        this.editRealName = editRealName;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUserBindZfbBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated unattached so that the add below is the only place it joins parent.
        View root = inflater.inflate(R.layout.fragment_user_bind_zfb, parent, false);
        // With a null parent, nothing is added whatever attachToParent says.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUserBindZfbBinding bind(@NonNull View rootView) {
        // Lookups are not checked, so a view missing from the layout leaves its field null.
        return new FragmentUserBindZfbBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.button_bind),
                rootView.findViewById(R.id.edit_phone),
                rootView.findViewById(R.id.edit_real_name));
    }
}
