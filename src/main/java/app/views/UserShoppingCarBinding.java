/*
 * Holds the settlement bar's views in public final fields that the constructor sets once. It looks
 * nothing up itself, so the caller finds each view and passes it in. Nothing here checks the views
 * for null.
 */
package app.views;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import norsatix.yoom.solladex.common.widget.PrefixTextView;

/**
 * Views of the shopping car settlement bar (fragment_user_shopping_car_settlement).
 */
public final class UserShoppingCarBinding {
    public final LinearLayout root;
    public final CheckBox selectAll;
    public final Button settleButton;
    public final TextView deliveryFee;
    public final PrefixTextView totalMoney;

    public UserShoppingCarBinding(LinearLayout root, CheckBox selectAll, Button settleButton, TextView deliveryFee, PrefixTextView totalMoney) {
        this.root = root;
        this.selectAll = selectAll;
        this.settleButton = settleButton;
        this.deliveryFee = deliveryFee;
        this.totalMoney = totalMoney;
    }
}
