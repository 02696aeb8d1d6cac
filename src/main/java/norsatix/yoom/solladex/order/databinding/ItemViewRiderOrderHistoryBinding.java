/*
 * Plain holder for the views of one rider order-history row. It has no inflate or bind, so the
 * caller builds it from views it has already found. Nothing here checks those views for null.
 */
package norsatix.yoom.solladex.order.databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsano.views.RoundImageView;

/**
 * Views of item_view_rider_order_history.
 */
public final class ItemViewRiderOrderHistoryBinding {
    private final LinearLayout rootView;
    public final Button buttonAction;
    public final Button buttonComplete;
    public final RoundImageView ivPicture;
    public final RecyclerView rvProductList;
    public final TextView tvState;
    public final TextView tvTotalMoney;

    /**
     * Public constructor: arguments are stored exactly as given, so a null passed in stays null
     * until a caller uses it.
     */
    public ItemViewRiderOrderHistoryBinding(LinearLayout rootView, Button buttonAction, Button buttonComplete,
                                            RoundImageView ivPicture, RecyclerView rvProductList, TextView tvState,
                                            TextView tvTotalMoney) {
        this.rootView = rootView;
        this.buttonAction = buttonAction;
        this.buttonComplete = buttonComplete;
        this.ivPicture = ivPicture;
        this.rvProductList = rvProductList;
        this.tvState = tvState;
        this.tvTotalMoney = tvTotalMoney;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
