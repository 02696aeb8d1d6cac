/*
 * Reacts to the select-all check box of RiderOrderDetailsProcessingFragment. It stores the new
 * state in the owner's ready flag and asks every item view the pager adapter currently holds to
 * rebuild its list.
 */
package app.order.listeners;

import android.widget.CompoundButton;

import app.order.adapter.OrderDetailsCallPagerAdapter;
import kotlin.jvm.internal.Intrinsics;
import java.util.Collection;
import norsatix.yoom.solladex.order.fragment.RiderOrderDetailsProcessingFragment;
import norsatix.yoom.solladex.order.widget.RiderOrderDetailsInProcessingItemView;

public final class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final RiderOrderDetailsProcessingFragment owner;

    public SelectAllCheckListener(RiderOrderDetailsProcessingFragment riderOrderDetailsProcessingFragment) {
        this.owner = riderOrderDetailsProcessingFragment;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        RiderOrderDetailsProcessingFragment this$0 = this.owner;
        int i = RiderOrderDetailsProcessingFragment.defaultIndex;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Stored before the item views are updated, so any of them that read ready see the new
        // value.
        this$0.ready = checked;
        OrderDetailsCallPagerAdapter orderDetailsCallPagerAdapter = this$0.mAdapter;
        if (orderDetailsCallPagerAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        // Only views held in viewsByPosition are updated here. An unassigned mAdapter throws
        // UninitializedPropertyAccessException after ready has already changed.
        for (RiderOrderDetailsInProcessingItemView riderOrderDetailsInProcessingItemView : (Collection<RiderOrderDetailsInProcessingItemView>) orderDetailsCallPagerAdapter.viewsByPosition.values()) {
            riderOrderDetailsInProcessingItemView.updateMoreList();
        }
    }
}
