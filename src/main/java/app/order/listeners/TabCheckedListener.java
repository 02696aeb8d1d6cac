/*
 * RadioGroup listener that turns the checked button id into a page index on a
 * HorizontalRecyclerLayout. mode chooses whether the owner is a RiderHomeProcessTasksFragment or a
 * RiderOrderDetailsProcessingFragment. Both branches subtract one from the id, so a checked id of
 * 3 selects index 2.
 */
package app.order.listeners;

import android.widget.RadioGroup;

import app.views.RowViewHolder;
import kotlin.jvm.internal.Intrinsics;
import com.calsano.tools.recycler_layout.widget.HorizontalRecyclerLayout;
import norsatix.yoom.solladex.common.fragment.OHBaseMvpFragment;
import norsatix.yoom.solladex.order.fragment.RiderHomeProcessTasksFragment;
import norsatix.yoom.solladex.order.fragment.RiderOrderDetailsProcessingFragment;

public final class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {

    public final int mode;
    /**
     * Typed as the common base class; the cast in each branch throws ClassCastException if mode
     * and owner type don't match.
     */
    public final OHBaseMvpFragment fragment;

    public TabCheckedListener(OHBaseMvpFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // i is the checked id, and RadioGroup reports -1 when the check is cleared, which here
        // becomes index -2.
        switch (this.mode) {
            case 0: {
                RiderHomeProcessTasksFragment this$0 = (RiderHomeProcessTasksFragment) this.fragment;
                int defaultValue = RiderHomeProcessTasksFragment.DEFAULT_INT;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                com.google.android.material.datepicker.b_2 binding = this$0.binding;
                // The page layout is reached through the owner's binding, which must be assigned
                // before a tab change or UninitializedPropertyAccessException is thrown; the same
                // holds in the other branch.
                if (binding != null) {
                    ((HorizontalRecyclerLayout) binding.f).setCurrentItem(i - 1);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                break;
            }
            default: {
                RiderOrderDetailsProcessingFragment this$0 = (RiderOrderDetailsProcessingFragment) this.fragment;
                int defaultValue = RiderOrderDetailsProcessingFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                RowViewHolder rowViewHolder = this$0.binding;
                if (rowViewHolder != null) {
                    ((HorizontalRecyclerLayout) rowViewHolder.bottomView).setCurrentItem(i - 1);
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            }
        }
    }
}
