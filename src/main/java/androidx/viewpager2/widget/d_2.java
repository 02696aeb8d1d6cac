package androidx.viewpager2.widget;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.lorvitra.solladex.R;

/**
 * Binding of a horizontal row with two views: order_item_in_process (b = tv_name, c = tv_tag) and
 * footer_fragment_user_going_out_publish (b = button_publish, c = button_publish_now).
 */
public final class d_2 {
    @NonNull
    public final LinearLayout a;
    @NonNull
    public final View b;
    @NonNull
    public final View c;

    public d_2(@NonNull LinearLayout root, @NonNull View first, @NonNull View second) {
        this.a = root;
        this.b = first;
        this.c = second;
    }

    @NonNull
    public LinearLayout getRoot() {
        return a;
    }

    /**
     * Binds whichever of the two layouts {@code root} is; throws when it is neither.
     */
    @NonNull
    public static d_2 bind(@NonNull View root) {
        int[][] pairs = {
                {R.id.tv_name, R.id.tv_tag},
                {R.id.button_publish, R.id.button_publish_now},
        };
        for (int[] pair : pairs) {
            View first = root.findViewById(pair[0]);
            View second = root.findViewById(pair[1]);
            if (first != null && second != null) {
                return new d_2((LinearLayout) root, first, second);
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                + root.getResources().getResourceName(R.id.tv_name));
    }
}
