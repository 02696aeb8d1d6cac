/*
 * Handles two settings entries on a UserSettingsFragment by action code. Code 0 opens the
 * receive-address route with no extras, and any other code opens update-password for a result
 * handled by EmptyResultHandlerFour. The two differ when the launcher is missing: receive-address
 * ignores the click, while update-password throws.
 */
package solladex.user.listeners;

import android.view.View;

import app.page.RouteNavigator;
import kotlin.jvm.internal.Intrinsics;
import norsatix.yoom.solladex.user.fragment.UserSettingsFragment;

public final class UserSettingsClickListener implements View.OnClickListener {
    public final int action;
    public final UserSettingsFragment fragment;

    public UserSettingsClickListener(UserSettingsFragment userSettingsFragment, int i) {
        action = i;
        fragment = userSettingsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                openReceiveAddress(fragment, view);
                return;
            default:
                openUpdatePassword(fragment, view);
                return;
        }
    }

    private static final void openReceiveAddress(UserSettingsFragment fragment, View view) {
        int i = UserSettingsFragment.DEFAULT_CODE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // A null launcher here means the tap is simply ignored, with no exception.
        RouteNavigator routeNavigator = fragment.receiveAddressLauncher;
        if (routeNavigator != null) {
            routeNavigator.navigate(null);
        }
    }

    private static final void openUpdatePassword(UserSettingsFragment fragment, View view) {
        int i = UserSettingsFragment.DEFAULT_CODE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Unlike the branch above, a null launcher throws, naming mUpdatePsdLauncher.
        RouteNavigator routeNavigator = fragment.updatePasswordLauncher;
        if (routeNavigator != null) {
            routeNavigator.navigateForResult(EmptyResultHandlerFour.INSTANCE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mUpdatePsdLauncher");
            throw null;
        }
    }
}
