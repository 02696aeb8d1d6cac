/*
 * Typed access to the rider home layout's two page containers. inflate inflates the layout without
 * attaching it, adds it to parent if asked, then calls bind. bind returns only when both
 * containers are found and throws otherwise.
 */
package norsatix.yoom.solladex.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import norsatix.yoom.solladex.order.R;

/**
 * View binding of fragment_rider_home: the containers of the process-tasks and grab-order pages.
 */
public final class FragmentRiderHomeBinding {
    private final LinearLayout rootView;
    public final FrameLayout processTaskContainer;
    public final FrameLayout grabOrderContainer;

    private FragmentRiderHomeBinding(LinearLayout rootView, FrameLayout processTaskContainer, FrameLayout grabOrderContainer) {
        this.rootView = rootView;
        this.processTaskContainer = processTaskContainer;
        this.grabOrderContainer = grabOrderContainer;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentRiderHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Unattached inflation returns the layout root itself, which bind needs; addView attaches
        // it afterwards.
        View root = inflater.inflate(R.layout.fragment_rider_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws naming the first view the layout lacks. */
    public static FragmentRiderHomeBinding bind(View rootView) {
        // id always holds the ID being looked up, so the single throw at the end names the first
        // lookup that failed. If process_task_container is absent, the second lookup is never
        // tried.
        int id = R.id.process_task_container;
        FrameLayout processTaskContainer = rootView.findViewById(id);
        if (processTaskContainer != null) {
            id = R.id.grab_order_container;
            FrameLayout grabOrderContainer = rootView.findViewById(id);
            if (grabOrderContainer != null) {
                // Reached only when both lookups succeeded; the root must be a LinearLayout or the
                // cast throws.
                return new FragmentRiderHomeBinding((LinearLayout) rootView, processTaskContainer, grabOrderContainer);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
