/*
 * Dispatches a click to one of two fragment actions picked by the code given at construction. Code
 * 0 checks and submits the edited info of a UserCompleteInfoFragment, and any other code hands the
 * privacy page route to a_2.m for a UserSettingsFragment. The stored BaseFragment is cast to the
 * type the chosen branch needs, so the code and the fragment must be paired correctly when the
 * listener is built, or the click fails with a ClassCastException.
 */
package solladex.user.listeners;

import android.view.View;

import androidx.appcompat.widget.m_2;
import androidx.preference.a_2;

import app.account.ProfileContract;
import binding.UserCompleteInfoBinding;
import app.data.UserInfo;
import app.data.WebViewArgs;
import router.NavigationRouter;
import router.RouteParamsWrapper;
import com.calsano.retrofit_common.fragment.BaseFragment;
import kotlin.jvm.internal.Intrinsics;
import norsatix.yoom.solladex.user.R;
import norsatix.yoom.solladex.user.fragment.UserCompleteInfoFragment;
import norsatix.yoom.solladex.user.fragment.UserSettingsFragment;

public final class FragmentClickListener implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 submits the info, and every other value opens the privacy
     * page.
     */
    public final int action;
    public final BaseFragment fragment;

    public FragmentClickListener(BaseFragment baseFragment, int i) {
        this.action = i;
        this.fragment = baseFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                FragmentClickListener.submitCompleteInfo((UserCompleteInfoFragment) this.fragment, view);
                return;
            default:
                FragmentClickListener.openPrivacyPolicy((UserSettingsFragment) this.fragment, view);
                return;
        }
    }

    /**
     * Does nothing unless the save button is enabled. It then requires a birthday before it
     * submits, and throws Kotlin's uninitialized-property exception if binding or mUpdateInfo has
     * not been set yet.
     */
    private static final void submitCompleteInfo(UserCompleteInfoFragment fragment, View view) {
        int i = UserCompleteInfoFragment.defaultFlag;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        UserCompleteInfoBinding binding = fragment.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        if (binding.buttonSave.isEnabled()) {
            UserInfo userInfo = fragment.mUpdateInfo;
            if (userInfo == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mUpdateInfo");
                throw null;
            }
            String birthday = userInfo.birthday;
            boolean hasBirthday = false;
            // Null and empty both count as missing, so a birthday of "" leaves hasBirthday false
            // and takes the prompt path.
            if (birthday != null && birthday.length() > 0) {
                hasBirthday = true;
            }
            if (!hasBirthday) {
                m_2.r1(fragment, fragment.getString(R.string.prompt_user_complete_info_birthday));
                // Returns after opening the picker, so nothing is sent and the button stays
                // enabled for the next try.
                fragment.showBirthdayPicker();
                return;
            }
            UserCompleteInfoBinding binding2 = fragment.binding;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // Disabling the button before the presenter call makes a second tap fail the isEnabled
            // check above, so one tap sends at most one update until the button is enabled again.
            binding2.buttonSave.setEnabled(false);
            ProfileContract profileContract = (ProfileContract) fragment.getPresenter3();
            // With no presenter attached, the button stays disabled and no update is sent.
            if (profileContract != null) {
                UserInfo userInfo2 = fragment.mUpdateInfo;
                if (userInfo2 != null) {
                    profileContract.updateInfo(userInfo2);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mUpdateInfo");
                    throw null;
                }
            }
        }
    }

    private static final void openPrivacyPolicy(UserSettingsFragment fragment, View view) {
        int i = UserSettingsFragment.DEFAULT_CODE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // The localized title and a fixed page address go into WebViewArgs. These are wrapped in
        // RouteParamsWrapper and passed together with the web-view activity route path.
        String title = fragment.getString(R.string.text_simple_value_privacy_protection);
        NavigationRouter navigationRouter = NavigationRouter.INSTANCE;
        WebViewArgs args = new WebViewArgs(title, "https://www.app-vendor.example/privacy.html");
        navigationRouter.getClass();
        a_2.m("/RouteUser/web/view/activity", new RouteParamsWrapper(args));
    }
}
