/*
 * Connects child fragments of RiderHomeFragment to its two sibling pages as they attach. A child
 * that is a PoiSelectionSource gets mGrabOrderFragment as its POI listener when that fragment
 * implements the listener interface. Otherwise, a child that is an IndexSelectionSource gets
 * mProcessTasksFragment as its index listener under the same condition.
 */
package app.order.listeners;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentOnAttachListener;

import kotlin.jvm.internal.Intrinsics;
import norsatix.yoom.solladex.order.fragment.RiderHomeFragment;

/* Fragment listener，Fragment 间通信 */
public final class RiderHomeAttachListener implements FragmentOnAttachListener {

    public final RiderHomeFragment owner;

    public RiderHomeAttachListener(RiderHomeFragment riderHomeFragment) {
        this.owner = riderHomeFragment;
    }

    @Override // androidx.fragment.app.FragmentOnAttachListener
    public final void onAttachFragment(FragmentManager fragmentManager, Fragment fragment) {
        RiderHomeFragment this$0 = this.owner;
        int i = RiderHomeFragment.ZERO;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // handled makes the two wirings exclusive: a child implementing both interfaces is wired
        // for index selection only when the POI wiring did not happen.
        boolean handled = false;
        if (!(fragment instanceof PoiSelectionSource)) {
            handled = false;
        } else {
            Fragment grabOrderFragment = this$0.mGrabOrderFragment;
            // The owner must assign mGrabOrderFragment before any PoiSelectionSource child
            // attaches, or UninitializedPropertyAccessException is thrown; mProcessTasksFragment
            // has the same rule for IndexSelectionSource children.
            if (grabOrderFragment == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mGrabOrderFragment");
                throw null;
            } else if (!(grabOrderFragment instanceof PoiSelectionSource.OnPoiSelectedListener)) {
                handled = false;
            } else {
                ((PoiSelectionSource) fragment).setOnPoiSelectedListener((PoiSelectionSource.OnPoiSelectedListener) grabOrderFragment);
                handled = true;
            }
        }
        // A page that does not implement the matching listener interface is skipped silently,
        // leaving the child with no listener.
        if (!handled && (fragment instanceof IndexSelectionSource)) {
            Fragment processTasksFragment = this$0.mProcessTasksFragment;
            if (processTasksFragment == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mProcessTasksFragment");
                throw null;
            } else if (processTasksFragment instanceof IndexSelectionSource.OnIndexSelectedListener) {
                ((IndexSelectionSource) fragment).setOnIndexSelectedListener((IndexSelectionSource.OnIndexSelectedListener) processTasksFragment);
            }
        }
    }
}
