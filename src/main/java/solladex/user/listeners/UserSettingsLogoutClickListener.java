/*
 * Handles two entries on a UserSettingsFragment. Code 0 opens user info for a result that goes
 * back to this fragment, and any other code asks for logout confirmation in a dialog. The dialog
 * is shown through the fragment's CameraInfoProvider view, so the fragment must implement that
 * interface or the cast fails.
 */
package solladex.user.listeners;

import android.view.View;

import databinding.FragmentAppSettingBinding;
import app.camera.info.CameraInfoProvider;
import app.page.RouteNavigator;
import kotlin.jvm.internal.Intrinsics;
import norsatix.yoom.solladex.user.R;
import norsatix.yoom.solladex.user.fragment.UserSettingsFragment;

public final class UserSettingsLogoutClickListener implements View.OnClickListener {
    public final int action;
    public final UserSettingsFragment fragment;

    public UserSettingsLogoutClickListener(UserSettingsFragment userSettingsFragment, int i) {
        action = i;
        fragment = userSettingsFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                openUserInfo(fragment, view);
                return;
            default:
                confirmLogout(fragment, view);
                return;
        }
    }

    private static final void openUserInfo(UserSettingsFragment fragment, View view) {
        int i = UserSettingsFragment.DEFAULT_CODE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // A missing launcher makes the tap do nothing, with no exception.
        RouteNavigator routeNavigator = fragment.infoLauncher;
        if (routeNavigator != null) {
            // A new UserSettingsResultHandler bound to this fragment is made on each tap.
            routeNavigator.navigateForResult(new UserSettingsResultHandler(fragment));
        }
    }

    private static final void confirmLogout(UserSettingsFragment fragment, View view) {
        int i = UserSettingsFragment.DEFAULT_CODE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Throws naming binding if the view binding is not set, for example before the view is
        // created.
        FragmentAppSettingBinding binding = fragment.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The logout button's own label is passed first to the dialog, so a new button text also
        // changes the dialog.
        CharSequence text = binding.buttonLogout.getText();
        String string = fragment.getString(R.string.prompt_app_logout_message);
        // This handler is passed as the confirm listener, while the cancel listener slot gets
        // null.
        UserSettingsLoadHandler confirmListener = new UserSettingsLoadHandler(fragment);
        String string2 = fragment.getString(com.calsano.retrofit_common.R.string.mui_text_simple_cancel_text);
        // showAlert receives, in order, the button text, the logout message, the cancel label,
        // null, the confirm label, the confirm listener, and two true flags.
        String string3 = fragment.getString(com.calsano.retrofit_common.R.string.mui_text_simple_confirm_text);
        ((CameraInfoProvider) fragment).getCameraInfo().showAlert(text, string, string2, null, string3, confirmListener, true, true);
    }
}
