/*
 * Gathers the views of one in-processing order item into immutable public fields. The constructor
 * copies its eight arguments straight in, with no lookup or validation, so whoever builds it
 * decides which view fills each slot.
 */
package views;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of item_rider_order_details_in_processing; tv_content holds the delivery address.
 */
public final class OrderDetailsBinding {
    public final ImageView callButton;
    public final ProgressBar progressBar;
    public final RecyclerView moreListView;
    public final TextView addressText;
    public final TextView nameText;
    public final TextView tagText;
    public final TextView timeCostText;
    public final TextView timeTotalText;

    /**
     * Five parameters share the TextView type, so a swapped argument compiles and only shows up as
     * text in the wrong place. Keep the call site's order aligned with this list.
     */
    public OrderDetailsBinding(ImageView callButton, ProgressBar progressBar, RecyclerView moreListView,
                               TextView addressText, TextView nameText, TextView tagText, TextView timeCostText,
                               TextView timeTotalText) {
        this.callButton = callButton;
        this.progressBar = progressBar;
        this.moreListView = moreListView;
        this.addressText = addressText;
        this.nameText = nameText;
        this.tagText = tagText;
        this.timeCostText = timeCostText;
        this.timeTotalText = timeTotalText;
    }
}
