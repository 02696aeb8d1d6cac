/*
 * Wraps the views of fragment_user_top_up: inflate creates the layout and hands its root to bind,
 * which looks up the two views by id and stamps the result with type 5.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import norsatix.yoom.solladex.user.R;

/**
 * Binding of a layout with two bound views under a LinearLayout root; type names the layout
 * (5 = fragment_user_top_up: firstView = button_top_up_now, secondView = rv_money_list).
 */
public final class ViewPairBinding {
    private final LinearLayout rootView;
    public final View firstView;
    public final View secondView;
    /**
     * bind always passes 5; the public constructor accepts any value.
     */
    public final int type;

    public ViewPairBinding(LinearLayout rootView, View firstView, View secondView, int type) {
        this.rootView = rootView;
        this.firstView = firstView;
        this.secondView = secondView;
        this.type = type;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /** Inflates fragment_user_top_up (type 5). */
    @NonNull
    public static ViewPairBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating unattached and adding by hand keeps the returned view the layout's own root,
        // not parent, which matters because bind casts it to LinearLayout.
        View root = inflater.inflate(R.layout.fragment_user_top_up, parent, false);
        // With attachToParent true but a null parent, the view simply stays unattached.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPairBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException when the root is not a LinearLayout; findViewById
        // returns null for an absent id, and that null is stored as is.
        return new ViewPairBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.button_top_up_now),
                rootView.findViewById(R.id.rv_money_list), 5);
    }
}
