/*
 * Handles clicks on a RiderHomeMineFragment by action code. Code 0 starts the fragment's
 * certificate upload, and any other code opens the cash-out route with a bundle initializer and a
 * result handler bound to this fragment.
 */
package solladex.user.listeners;

import android.view.View;

import app.page.RouteNavigator;
import kotlin.jvm.internal.Intrinsics;
import norsatix.yoom.solladex.user.fragment.RiderHomeMineFragment;

public final class RiderHomeMineClickListener implements View.OnClickListener {
    public final int action;
    public final RiderHomeMineFragment fragment;

    public RiderHomeMineClickListener(RiderHomeMineFragment riderHomeMineFragment, int i) {
        action = i;
        fragment = riderHomeMineFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                uploadCertificate(fragment, view);
                return;
            default:
                openCashOut(fragment, view);
                return;
        }
    }

    private static final void uploadCertificate(RiderHomeMineFragment fragment, View view) {
        int i = RiderHomeMineFragment.NO_SELECTION;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // All of the upload work happens inside the fragment; this method only forwards the click.
        fragment.uploadCertificate();
    }

    private static final void openCashOut(RiderHomeMineFragment fragment, View view) {
        int i = RiderHomeMineFragment.NO_SELECTION;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Throws the uninitialized-property exception naming mCashOutLauncher if the route was
        // never assigned.
        RouteNavigator routeNavigator = fragment.cashOutRoute;
        if (routeNavigator != null) {
            // A new RiderInfoResultHandler is built on each click and holds this fragment, so the
            // result comes back to the instance that started the route. The bundle initializer is
            // the single shared instance.
            routeNavigator.navigateWithExtras(BalanceBundleInitializer.INSTANCE, new RiderInfoResultHandler(fragment));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mCashOutLauncher");
            throw null;
        }
    }
}
