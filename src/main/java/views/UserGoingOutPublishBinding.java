/*
 * Keeps the views of the going-out publish page in final public fields, filled once by the
 * constructor. Code elsewhere gets one object through which to reach the three text inputs, the
 * companion list and the time and money labels.
 */
package views;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import norsatix.yoom.solladex.common.widget.PrefixTextView;

/**
 * Views of the going-out publish page (fragment_user_going_out_publish).
 */
public final class UserGoingOutPublishBinding {
    public final LinearLayout root;
    public final EditText endLocation;
    public final EditText remarks;
    public final EditText startLocation;
    public final RecyclerView accompanyList;
    public final TextView deliveryMoney;
    public final TextView time;
    public final TextView timeDuration;
    public final PrefixTextView totalMoneyView;

    /**
     * The three EditTexts and the three TextViews each share one type. Only argument order keeps
     * start and end locations, or time and duration, from being swapped, and the constructor does
     * no checking.
     */
    public UserGoingOutPublishBinding(LinearLayout root, EditText endLocation, EditText remarks, EditText startLocation, RecyclerView accompanyList, TextView deliveryMoney, TextView time, TextView timeDuration, PrefixTextView totalMoneyView) {
        this.root = root;
        this.endLocation = endLocation;
        this.remarks = remarks;
        this.startLocation = startLocation;
        this.accompanyList = accompanyList;
        this.deliveryMoney = deliveryMoney;
        this.time = time;
        this.timeDuration = timeDuration;
        this.totalMoneyView = totalMoneyView;
    }
}
