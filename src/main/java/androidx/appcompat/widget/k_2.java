package androidx.appcompat.widget;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Binding shared by layouts of the same shape: a root and one bound view b.
 * Layouts: item_view_pay_type_sub_list (b = box_card_name), fragment_rider_home_message
 * (b = edit_search), item_view_can_receive_order_types (b = tv_content) and
 * item_view_user_buy_vegetables_types (the root TextView is also b).
 */
public final class k_2 {
    @NonNull
    public final View a;
    @NonNull
    public final View b;

    public k_2(@NonNull View root, @NonNull View b) {
        this.a = root;
        this.b = b;
    }

    @NonNull
    public View getRoot() {
        return a;
    }
}
