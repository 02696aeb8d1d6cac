/*
 * Handles three entries on a UserMyFragment by action code. Code 0 opens user info for a result
 * that refreshes the fragment, code 1 opens all orders, and any other code opens the bind-card
 * route for a result that is handled by EmptyResultHandlerTwo.
 */
package solladex.user.listeners;

import android.view.View;

import app.page.RouteNavigator;
import kotlin.jvm.internal.Intrinsics;
import norsatix.yoom.solladex.user.fragment.UserMyFragment;

public final class UserMyLaunchClickListener implements View.OnClickListener {
    public final int action;
    public final UserMyFragment fragment;

    public UserMyLaunchClickListener(UserMyFragment userMyFragment, int i) {
        action = i;
        fragment = userMyFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                openUserInfo(fragment, view);
                return;
            case 1:
                openAllOrders(fragment, view);
                return;
            default:
                openBindCard(fragment, view);
                return;
        }
    }

    private static final void openUserInfo(UserMyFragment fragment, View view) {
        int i = UserMyFragment.UNUSED_CODE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // If this launcher has not been assigned, the exception names mUserInfoLauncher.
        RouteNavigator routeNavigator = fragment.infoLauncher;
        if (routeNavigator != null) {
            // A fresh UserMyRefreshHandler is created on each click and keeps the fragment, so the
            // returned result reaches the page that asked for it.
            routeNavigator.navigateForResult(new UserMyRefreshHandler(fragment));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mUserInfoLauncher");
            throw null;
        }
    }

    private static final void openAllOrders(UserMyFragment fragment, View view) {
        int i = UserMyFragment.UNUSED_CODE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Passes -1 to launchOrders. For the same method, UserMyTopUpClickListener passes 2 and
        // UserMyShareClickListener passes 3, so this value is what sets this entry apart.
        fragment.launchOrders(-1);
    }

    private static final void openBindCard(UserMyFragment fragment, View view) {
        int i = UserMyFragment.UNUSED_CODE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        RouteNavigator routeNavigator = fragment.bindCardLauncher;
        if (routeNavigator != null) {
            // The handler is a shared singleton, so the result is not tied to this fragment.
            routeNavigator.navigateForResult(EmptyResultHandlerTwo.INSTANCE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mBindCardLauncher");
            throw null;
        }
    }
}
