package com.google.android.material.datepicker;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * Binding shared by layouts of the same shape: a root and seven views, c to i in layout order.
 * kind names the layout: 2 fragment_rider_home_process_tasks, 3 item_view_house_keeping_list,
 * 4 item_view_user_receive_addtress_list, 5 fragment_rider_cash_out.
 */
public final class b_2 {
    public final int kind;
    public final ViewGroup b;
    public final View c;
    public final View d;
    public final View e;
    public final View f;
    public final View g;
    public final View h;
    public final View i;

    public b_2(@NonNull ViewGroup root, @NonNull View c, @NonNull View d, @NonNull View e, @NonNull View f,
               @NonNull View g, @NonNull View h, @NonNull View i, int kind) {
        this.b = root;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.kind = kind;
    }

    /** The layout root. */
    @NonNull
    public ViewGroup a() {
        return b;
    }
}
