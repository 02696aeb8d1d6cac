/*
 * Binds the "my" page: the user picture and name, a month-card label, a top-up button, order and
 * service entries and an invite QR image. inflate creates fragment_user_my and hands it to bind,
 * which resolves all twelve views by id in one pass. Fields are final and public, so callers read
 * them directly. The constructor is public as well, so a binding can also be built from views
 * found elsewhere.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import norsatix.yoom.solladex.common.widget.PhoneTextView;
import norsatix.yoom.solladex.user.R;
import norsatix.yoom.solladex.user.widget.UserMyPictureView;

/**
 * Views of fragment_user_my: profile header, month card, order and service entries, invite QR code.
 */
public final class FragmentUserMyBinding {
    private final LinearLayout rootView;
    public final TextView buttonBindCard;
    public final TextView buttonBindZfb;
    public final TextView buttonInviteFriend;
    public final TextView buttonMyOrder;
    public final TextView buttonOrderCompleted;
    public final TextView buttonOrderUnderway;
    public final TextView buttonSettings;
    /**
     * Only the top-up entry is a Button; the other entries are TextViews, so click handling
     * differs only in what the layout declares.
     */
    public final Button buttonTopUp;
    public final ImageView ivInviteQrCode;
    public final UserMyPictureView ivUserPicture;
    public final TextView tvMonthCard;
    public final PhoneTextView tvUserName;

    public FragmentUserMyBinding(LinearLayout rootView, TextView buttonBindCard, TextView buttonBindZfb, TextView buttonInviteFriend, TextView buttonMyOrder, TextView buttonOrderCompleted, TextView buttonOrderUnderway, TextView buttonSettings, Button buttonTopUp, ImageView ivInviteQrCode, UserMyPictureView ivUserPicture, TextView tvMonthCard, PhoneTextView tvUserName) {
        this.rootView = rootView;
        this.buttonBindCard = buttonBindCard;
        this.buttonBindZfb = buttonBindZfb;
        this.buttonInviteFriend = buttonInviteFriend;
        this.buttonMyOrder = buttonMyOrder;
        this.buttonOrderCompleted = buttonOrderCompleted;
        this.buttonOrderUnderway = buttonOrderUnderway;
        this.buttonSettings = buttonSettings;
        this.buttonTopUp = buttonTopUp;
        this.ivInviteQrCode = ivInviteQrCode;
        this.ivUserPicture = ivUserPicture;
        this.tvMonthCard = tvMonthCard;
        this.tvUserName = tvUserName;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUserMyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is used only for layout params, so the add below is the single place the view
        // joins parent.
        View root = inflater.inflate(R.layout.fragment_user_my, parent, false);
        // With parent null, attachToParent has no effect.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentUserMyBinding bind(@NonNull View rootView) {
        // Each generic findViewById result is cast to its parameter type when passed in. A view of
        // the wrong class, such as a plain ImageView under iv_user_picture, throws
        // ClassCastException. An absent id simply leaves its field null.
        return new FragmentUserMyBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.button_bind_card),
                rootView.findViewById(R.id.button_bind_zfb),
                rootView.findViewById(R.id.button_invite_friend),
                rootView.findViewById(R.id.button_my_order),
                rootView.findViewById(R.id.button_order_completed),
                rootView.findViewById(R.id.button_order_underway),
                rootView.findViewById(R.id.button_settings),
                rootView.findViewById(R.id.button_top_up),
                rootView.findViewById(R.id.iv_invite_qr_code),
                rootView.findViewById(R.id.iv_user_picture),
                rootView.findViewById(R.id.tv_month_card),
                rootView.findViewById(R.id.tv_user_name));
    }
}
