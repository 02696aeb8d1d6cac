/*
 * Handles two entries on a UserMyFragment by action code. Code 0 opens the top-up route for a
 * result handled by the shared EmptyResultHandler, and any other code opens orders with argument
 * 2.
 */
package solladex.user.listeners;

import android.view.View;

import app.page.RouteNavigator;
import kotlin.jvm.internal.Intrinsics;
import norsatix.yoom.solladex.user.fragment.UserMyFragment;

public final class UserMyTopUpClickListener implements View.OnClickListener {
    public final int action;
    public final UserMyFragment fragment;

    public UserMyTopUpClickListener(UserMyFragment userMyFragment, int i) {
        action = i;
        fragment = userMyFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                openTopUp(fragment, view);
                return;
            default:
                openPendingOrders(fragment, view);
                return;
        }
    }

    private static final void openTopUp(UserMyFragment fragment, View view) {
        int i = UserMyFragment.UNUSED_CODE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Throws the uninitialized-property exception naming mTopUpLauncher if the launcher was
        // never set, so it must be assigned before the view can be clicked.
        RouteNavigator routeNavigator = fragment.topUpLauncher;
        if (routeNavigator != null) {
            routeNavigator.navigateForResult(EmptyResultHandler.INSTANCE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mTopUpLauncher");
            throw null;
        }
    }

    private static final void openPendingOrders(UserMyFragment fragment, View view) {
        int i = UserMyFragment.UNUSED_CODE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Argument 2 is this page's value for launchOrders; the sibling entries use -1 and 3.
        fragment.launchOrders(2);
    }
}
