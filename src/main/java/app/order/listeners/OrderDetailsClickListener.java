/*
 * Handles two buttons of RiderOrderDetailsProcessingFragment, chosen by mode: 0 closes the host
 * activity and any other value starts completion of the selected task. Completion goes ahead only
 * for a selected task that is not yet completed. It passes the fragment, its activity, two string
 * resources and a CompleteTaskConfirmListener for that task to m_2.c1.
 */
package app.order.listeners;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.data.OrderInfo;
import kotlin.jvm.internal.Intrinsics;
import norsatix.yoom.solladex.order.R;
import norsatix.yoom.solladex.order.fragment.RiderOrderDetailsProcessingFragment;

/* 按钮点击，RiderOrderDetailsProcessingFragment */
public final class OrderDetailsClickListener implements View.OnClickListener {

    /**
     * 0 selects the close action; every other value selects task completion.
     */
    public final int mode;
    public final RiderOrderDetailsProcessingFragment fragment;

    public OrderDetailsClickListener(RiderOrderDetailsProcessingFragment riderOrderDetailsProcessingFragment, int i) {
        this.mode = i;
        this.fragment = riderOrderDetailsProcessingFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                Fragment this$0 = this.fragment;
                int i = RiderOrderDetailsProcessingFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Activity activity = this$0.getActivity();
                // getActivity returns null once the fragment is detached, and the click then does
                // nothing.
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
            }
            default: {
                RiderOrderDetailsProcessingFragment this$0 = this.fragment;
                int i = RiderOrderDetailsProcessingFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                OrderInfo selectedTask = this$0.selectedTask;
                // No selected task, or one that is already completed, makes the click a no-op.
                if (selectedTask != null && !selectedTask.isCompleted()) {
                    // requireActivity throws IllegalStateException if the fragment is not
                    // attached, so the check below only asserts a non-null result.
                    FragmentActivity activity = this$0.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                    // The task object is captured here, so reassigning selectedTask afterwards
                    // does not change which task this listener was built for.
                    androidx.appcompat.widget.m_2.c1(this$0, activity, null, this$0.getString(R.string.prompt_rider_order_details_complete_check), this$0.getString(R.string.text_rider_order_details_complete), new CompleteTaskConfirmListener(this$0, selectedTask), 408);
                    return;
                }
                return;
            }
        }
    }
}
