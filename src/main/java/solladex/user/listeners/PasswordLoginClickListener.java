/*
 * Handles clicks on a PasswordLoginFragment by the action code fixed at construction. Code 0 asks
 * the fragment to submit its login, and any other code starts the fragment's update-password route
 * with no extras.
 */
package solladex.user.listeners;

import android.view.View;

import app.page.RouteNavigator;
import kotlin.jvm.internal.Intrinsics;
import norsatix.yoom.solladex.user.fragment.PasswordLoginFragment;

public final class PasswordLoginClickListener implements View.OnClickListener {
    public final int action;
    public final PasswordLoginFragment fragment;

    public PasswordLoginClickListener(PasswordLoginFragment passwordLoginFragment, int i) {
        action = i;
        fragment = passwordLoginFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                submitLogin(fragment, view);
                return;
            default:
                openUpdatePassword(fragment, view);
                return;
        }
    }

    private static final void submitLogin(PasswordLoginFragment fragment, View view) {
        int i = PasswordLoginFragment.ROLE_NONE;
        // Intrinsics throws a NullPointerException naming this$0 if no fragment was supplied.
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.submitLogin();
    }

    private static final void openUpdatePassword(PasswordLoginFragment fragment, View view) {
        int i = PasswordLoginFragment.ROLE_NONE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The route must be set up before a click. While it is null, the uninitialized-property
        // exception names mUpdatePsdLauncher, and no navigation happens.
        RouteNavigator routeNavigator = fragment.updatePasswordRoute;
        if (routeNavigator != null) {
            routeNavigator.navigate(null);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mUpdatePsdLauncher");
            throw null;
        }
    }
}
