/*
 * Typed access to the grab-order page's single/merged radio buttons, their group and the list
 * container. inflate inflates the layout unattached, adds it to parent on request and calls bind.
 * bind checks the four views in a fixed order, so a returned binding has every view non-null.
 */
package norsatix.yoom.solladex.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import norsatix.yoom.solladex.order.R;

/**
 * View binding of fragment_rider_home_grob_order: the single/merged switch and the list container.
 */
public final class FragmentRiderHomeGrobOrderBinding {
    private final LinearLayout rootView;
    public final RadioGroup groupTypes;
    public final RadioButton buttonSingle;
    public final RadioButton buttonMerge;
    public final FrameLayout grobOrderContainer;

    private FragmentRiderHomeGrobOrderBinding(LinearLayout rootView, RadioGroup groupTypes, RadioButton buttonSingle,
                                              RadioButton buttonMerge, FrameLayout grobOrderContainer) {
        this.rootView = rootView;
        this.groupTypes = groupTypes;
        this.buttonSingle = buttonSingle;
        this.buttonMerge = buttonMerge;
        this.grobOrderContainer = grobOrderContainer;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentRiderHomeGrobOrderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root that bind expects;
        // parent gets it through addView instead.
        View root = inflater.inflate(R.layout.fragment_rider_home_grob_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws naming the first view the layout lacks. */
    public static FragmentRiderHomeGrobOrderBinding bind(View rootView) {
        // Each nested check runs only if the previous view was found, and id is updated just
        // before each lookup. If button_merge is absent, the throw names button_merge and
        // grob_order_container is never looked up.
        int id = R.id.group_types;
        RadioGroup groupTypes = rootView.findViewById(id);
        if (groupTypes != null) {
            id = R.id.button_single;
            RadioButton buttonSingle = rootView.findViewById(id);
            if (buttonSingle != null) {
                id = R.id.button_merge;
                RadioButton buttonMerge = rootView.findViewById(id);
                if (buttonMerge != null) {
                    id = R.id.grob_order_container;
                    FrameLayout grobOrderContainer = rootView.findViewById(id);
                    if (grobOrderContainer != null) {
                        // The innermost branch is the only success path; the root cast requires a
                        // LinearLayout.
                        return new FragmentRiderHomeGrobOrderBinding((LinearLayout) rootView, groupTypes, buttonSingle,
                                buttonMerge, grobOrderContainer);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
