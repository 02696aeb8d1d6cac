/*
 * Holds the views of the vegetables order details page, passed in already found.
 */
package app.views;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsano.views.CircleImageView;

/**
 * Views of the buy-vegetables order details page (fragment_user_buy_vegetables_details).
 */
public final class UserBuyVegetablesDetailsBinding {
    /**
     * The root LinearLayout is public here, not wrapped in a getter.
     */
    public final LinearLayout root;
    public final ImageView buttonContactRider;
    public final Button buttonReceiveConfirm;
    public final LinearLayout contactRiderContainer;
    public final FrameLayout flListContainer;
    /**
     * The rider picture is a CircleImageView, not a plain ImageView.
     */
    public final CircleImageView ivRiderPicture;
    public final TextView tvArriveTime;
    public final TextView tvRiderName;
    public final TextView tvTotalCount;
    public final TextView tvTotalMoney;

    /**
     * Fields are filled in parameter order with no checks. A null argument surfaces only when its
     * field is read.
     */
    public UserBuyVegetablesDetailsBinding(LinearLayout root, ImageView buttonContactRider, Button buttonReceiveConfirm, LinearLayout contactRiderContainer, FrameLayout flListContainer, CircleImageView ivRiderPicture, TextView tvArriveTime, TextView tvRiderName, TextView tvTotalCount, TextView tvTotalMoney) {
        this.root = root;
        this.buttonContactRider = buttonContactRider;
        this.buttonReceiveConfirm = buttonReceiveConfirm;
        this.contactRiderContainer = contactRiderContainer;
        this.flListContainer = flListContainer;
        this.ivRiderPicture = ivRiderPicture;
        this.tvArriveTime = tvArriveTime;
        this.tvRiderName = tvRiderName;
        this.tvTotalCount = tvTotalCount;
        this.tvTotalMoney = tvTotalMoney;
    }
}
