/*
 * Focus listener that, each time its view gains focus, writes 1 into the owner fragment's
 * LocationSearchedListView through setWhat. GoingOutLocationFocusListener writes 2 the same way,
 * so the last of the two to see a focus gain decides the value.
 */
package app.order.listeners;

import android.view.View;

import databinding.FragmentUserGoingOutPublishTaskBinding;
import kotlin.jvm.internal.Intrinsics;
import norsatix.yoom.solladex.order.fragment.UserGoingOutPublishTaskFragment;
import norsatix.yoom.solladex.order.widget.LocationSearchedListView;

// 获得焦点时把搜索列表的目标设为 1
public final class GoingOutFocusListener implements View.OnFocusChangeListener {

    public final UserGoingOutPublishTaskFragment owner;

    public GoingOutFocusListener(UserGoingOutPublishTaskFragment userGoingOutPublishTaskFragment) {
        this.owner = userGoingOutPublishTaskFragment;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean hasFocus) {
        UserGoingOutPublishTaskFragment this$0 = this.owner;
        int i = UserGoingOutPublishTaskFragment.DEFAULT_SEARCH_TYPE;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Losing focus changes nothing, so the value stays at whatever the last focus gain set.
        if (hasFocus) {
            FragmentUserGoingOutPublishTaskBinding fragmentPublishTaskBinding = this$0.binding;
            // The owner's binding must be assigned before the view can gain focus, otherwise
            // UninitializedPropertyAccessException naming binding is thrown.
            if (fragmentPublishTaskBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            ((LocationSearchedListView) fragmentPublishTaskBinding.rvLocationList).setWhat(1);
        }
    }
}
