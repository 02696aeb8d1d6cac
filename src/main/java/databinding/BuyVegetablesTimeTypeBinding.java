/*
 * Holds a row's root LinearLayout and its RecyclerView, both handed in through the constructor,
 * since nothing here inflates a layout or looks views up.
 */
package databinding;

import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the orders list header (header_fragment_user_orders_list).
 */
public final class BuyVegetablesTimeTypeBinding {
    public final LinearLayout root;
    public final RecyclerView rvTypesList;

    public BuyVegetablesTimeTypeBinding(LinearLayout root, RecyclerView rvTypesList) {
        this.root = root;
        this.rvTypesList = rvTypesList;
    }
}
