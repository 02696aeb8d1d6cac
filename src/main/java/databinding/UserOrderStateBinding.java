package databinding;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of header_fragment_user_orders_list: the order-state tabs above the rider's order history.
 */
public final class UserOrderStateBinding {
    private final LinearLayout rootView;
    public final RecyclerView recyclerView;

    public UserOrderStateBinding(LinearLayout root, RecyclerView recyclerView) {
        this.rootView = root;
        this.recyclerView = recyclerView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
