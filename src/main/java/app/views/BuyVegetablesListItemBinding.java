/*
 * Holds the views of one vegetables list row. It does no inflating or lookup of its own, so
 * whoever builds it passes in every view already found.
 */
package app.views;

import android.widget.LinearLayout;
import android.widget.TextView;
import com.calsano.views.RoundImageView;
import norsatix.yoom.solladex.order.widget.PriceTextView;

/**
 * Views of one vegetables row (item_view_buy_vegetables_list).
 */
public final class BuyVegetablesListItemBinding {
    /**
     * The add and reduce count buttons are plain TextViews, so any tap handling is attached to
     * them from outside this class.
     */
    public final TextView buttonCountAdd;
    public final TextView buttonCountReduce;
    /**
     * ivPicture is a RoundImageView, not a plain ImageView.
     */
    public final RoundImageView ivPicture;
    public final LinearLayout memberPriceContainer;
    public final TextView tvCount;
    public final TextView tvMemberPrice;
    public final TextView tvMemberPriceUnit;
    public final TextView tvName;
    public final TextView tvNameDesc;
    /**
     * The origin price is a PriceTextView, while the member price and both unit labels are plain
     * TextViews.
     */
    public final PriceTextView tvOriginPrice;
    public final TextView tvOriginPriceUnit;

    /**
     * Arguments map to the fields in declaration order and are stored as given, with no null
     * check. A null view fails only when its field is used.
     */
    public BuyVegetablesListItemBinding(TextView buttonCountAdd, TextView buttonCountReduce, RoundImageView ivPicture, LinearLayout memberPriceContainer, TextView tvCount, TextView tvMemberPrice, TextView tvMemberPriceUnit, TextView tvName, TextView tvNameDesc, PriceTextView tvOriginPrice, TextView tvOriginPriceUnit) {
        this.buttonCountAdd = buttonCountAdd;
        this.buttonCountReduce = buttonCountReduce;
        this.ivPicture = ivPicture;
        this.memberPriceContainer = memberPriceContainer;
        this.tvCount = tvCount;
        this.tvMemberPrice = tvMemberPrice;
        this.tvMemberPriceUnit = tvMemberPriceUnit;
        this.tvName = tvName;
        this.tvNameDesc = tvNameDesc;
        this.tvOriginPrice = tvOriginPrice;
        this.tvOriginPriceUnit = tvOriginPriceUnit;
    }
}
