/*
 * Plain holder of the switch's root and its label, filled once through the constructor and never
 * reassigned.
 */
package viewbinding;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the delivery time type switch (view_buy_vegetables_time_type).
 */
public final class BuyVegetablesTimeTypeBinding {
    public final LinearLayout root;
    public final TextView tvTypeName;

    public BuyVegetablesTimeTypeBinding(LinearLayout root, TextView tvTypeName) {
        this.root = root;
        this.tvTypeName = tvTypeName;
    }
}
