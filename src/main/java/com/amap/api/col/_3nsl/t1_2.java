package com.amap.api.col._3nsl;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

/**
 * Binding shared by layouts of the same shape: a LinearLayout root and two views, b and c in
 * layout order. Layouts: item_view_pay_type_list (b = button_type, c = sub_list_stub),
 * fragment_user_shopping_car_edit (b = box_select_all, c = button_attempt_delete) and
 * item_rider_home_order_in_processing_more_list (b = iv_picture, c = tv_content).
 */
public final class t1_2 {
    @NonNull
    public final LinearLayout a;
    @NonNull
    public final View b;
    @NonNull
    public final View c;

    public t1_2(@NonNull LinearLayout root, @NonNull View b, @NonNull View c) {
        this.a = root;
        this.b = b;
        this.c = c;
    }

    @NonNull
    public LinearLayout getRoot() {
        return a;
    }
}
