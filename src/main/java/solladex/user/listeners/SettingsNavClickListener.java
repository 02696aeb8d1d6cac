/*
 * Both action codes do the same thing: they pass the user settings activity route path, with null
 * params, to a_2.m. Code 0 serves the rider page and other codes serve the user page. No fragment
 * is held, so the listener needs nothing but its code.
 */
package solladex.user.listeners;

import android.view.View;

import androidx.preference.a_2;

import router.NavigationRouter;
import norsatix.yoom.solladex.user.fragment.RiderHomeMineFragment;
import norsatix.yoom.solladex.user.fragment.UserMyFragment;

public final class SettingsNavClickListener implements View.OnClickListener {
    public final int action;

    public SettingsNavClickListener(int i) {
        this.action = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Both branches pass identical arguments, so changing the settings route means
                // editing both methods.
                openSettingsFromRider(view);
                return;
            default:
                openSettingsFromUser(view);
                return;
        }
    }

    private static final void openSettingsFromRider(View view) {
        int i = RiderHomeMineFragment.NO_SELECTION;
        NavigationRouter.INSTANCE.getClass();
        a_2.m("/RouteUser/user/settings/activity", null);
    }

    private static final void openSettingsFromUser(View view) {
        int i = UserMyFragment.UNUSED_CODE;
        NavigationRouter.INSTANCE.getClass();
        a_2.m("/RouteUser/user/settings/activity", null);
    }
}
