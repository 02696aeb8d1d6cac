/*
 * Holds the views of the publish-service page, passed in already found: the location and remarks
 * inputs, the service list, the date and time pickers, the money labels and a time-type view.
 */
package app.views;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import norsatix.yoom.solladex.common.widget.PrefixTextView;
import norsatix.yoom.solladex.order.widget.BuyVegetablesTimeTypeView;

/**
 * Views of the publish-service page (fragment_user_publish_service).
 */
public final class UserPublishServiceBinding {
    public final LinearLayout root;
    public final LinearLayout datePickerContainer;
    public final EditText editLocation;
    public final EditText editRemarks;
    /**
     * rvServicesList is a RecyclerView, filled through whatever adapter is set on it.
     */
    public final RecyclerView rvServicesList;
    public final LinearLayout timePickerContainer;
    public final TextView tvDate;
    public final TextView tvDeliveryMoney;
    public final TextView tvServiceDescription;
    public final TextView tvTime;
    /**
     * The total money is a PrefixTextView, unlike the plain TextView used for the delivery money.
     */
    public final PrefixTextView tvTotalMoney;
    /**
     * viewTimeType is a BuyVegetablesTimeTypeView, a widget from the order package.
     */
    public final BuyVegetablesTimeTypeView viewTimeType;

    /**
     * Arguments are stored in field order with no checks. Among them are four TextViews and two
     * EditTexts, so arguments of the same type must not be swapped.
     */
    public UserPublishServiceBinding(LinearLayout root, LinearLayout datePickerContainer, EditText editLocation, EditText editRemarks, RecyclerView rvServicesList, LinearLayout timePickerContainer, TextView tvDate, TextView tvDeliveryMoney, TextView tvServiceDescription, TextView tvTime, PrefixTextView tvTotalMoney, BuyVegetablesTimeTypeView viewTimeType) {
        this.root = root;
        this.datePickerContainer = datePickerContainer;
        this.editLocation = editLocation;
        this.editRemarks = editRemarks;
        this.rvServicesList = rvServicesList;
        this.timePickerContainer = timePickerContainer;
        this.tvDate = tvDate;
        this.tvDeliveryMoney = tvDeliveryMoney;
        this.tvServiceDescription = tvServiceDescription;
        this.tvTime = tvTime;
        this.tvTotalMoney = tvTotalMoney;
        this.viewTimeType = viewTimeType;
    }
}
