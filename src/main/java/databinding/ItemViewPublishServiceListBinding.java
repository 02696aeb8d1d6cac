/*
 * Groups one service row's views: a rounded picture, name, price, and a service-people label with
 * its value. The caller passes them all to the constructor.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;
import com.calsano.views.RoundImageView;

/**
 * Views of one service row (item_view_publish_service_list).
 */
public final class ItemViewPublishServiceListBinding {
    public final LinearLayout root;
    public final RoundImageView ivPicture;
    public final TextView labelServicePeople;
    public final TextView tvName;
    public final TextView tvPrice;
    public final TextView tvServicePeople;

    /**
     * No lookup or inflation happens here, so each field is whatever view the caller passed, null
     * included.
     */
    public ItemViewPublishServiceListBinding(LinearLayout root, RoundImageView ivPicture, TextView labelServicePeople, TextView tvName, TextView tvPrice, TextView tvServicePeople) {
        this.root = root;
        this.ivPicture = ivPicture;
        this.labelServicePeople = labelServicePeople;
        this.tvName = tvName;
        this.tvPrice = tvPrice;
        this.tvServicePeople = tvServicePeople;
    }
}
