/*
 * Routes clicks from several screens through one View.OnClickListener, where the action number
 * picks which fragment class the stored fragment is cast to and which of its methods runs. Action
 * 0 launches the pay fragment's bindCardRequest navigator, 1 submits a code login, 2 sends a
 * WeChat authorization request with a fresh random state, 3 attempts registration, and any other
 * value opens a birthday picker. The fragment and action are final, so a listener always performs
 * the same step, and callers must pair each action with a fragment of the matching class.
 */
package app.activity;

import android.util.Base64;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import app.page.RouteNavigator;
import app.random.AbstractRandom;

import com.calsano.retrofit_common.fragment.BaseFragment;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

import kotlin.text.Charsets;
import kotlin.text.Regex;
import wechat.WXApiProvider;

import norsatix.yoom.solladex.pay.fragment.AppPayFragment;
import norsatix.yoom.solladex.user.fragment.CodeLoginFragment;
import norsatix.yoom.solladex.user.fragment.LoginFragment;
import norsatix.yoom.solladex.user.fragment.RegisterFragment;
import norsatix.yoom.solladex.user.fragment.UserCompleteInfoFragment;

public final class FragmentClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; values other than 0 to 3 fall to the default branch.
     */
    public final int action;
    /**
     * Cast in onClick to the class the action expects, so a mismatched pair throws
     * ClassCastException at click time, not at construction.
     */
    public final BaseFragment fragment;

    public FragmentClickListener(BaseFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Each branch casts first and checks for null second, so a null fragment passes the cast
        // and then fails in checkNotNullParameter with a NullPointerException.
        switch (action) {
            case 0: {
                AppPayFragment data = (AppPayFragment) fragment;
                int i = AppPayFragment.DEFAULT_ZERO;
                Intrinsics.checkNotNullParameter(data, "this$0");
                RouteNavigator permission = data.bindCardRequest;
                if (permission != null) {
                    permission.navigateForResult(ActivityResultIgnorer.INSTANCE);
                    return;
                } else {
                    // An unset bindCardRequest throws UninitializedPropertyAccessException naming
                    // mBindCardLauncher; this call always throws, and the throw null after it only
                    // satisfies Java's flow rules.
                    Intrinsics.throwUninitializedPropertyAccessException("mBindCardLauncher");
                    throw null;
                }
            }
            case 1: {
                CodeLoginFragment data = (CodeLoginFragment) fragment;
                int i = CodeLoginFragment.defaultMode;
                Intrinsics.checkNotNullParameter(data, "this$0");
                data.submitLogin();
                return;
            }
            case 2: {
                LoginFragment data = (LoginFragment) fragment;
                String str = LoginFragment.sharedPhoneNumber;
                Intrinsics.checkNotNullParameter(data, "this$0");
                // Clears any code held from an earlier authorization before a new request goes
                // out.
                data.setWxAuthCode(null);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // The state comes from random bytes of the default random source, so each click
                // sends a different value.
                byte[] bytes = AbstractRandom.Companion.getDefaultRandom().nextBytes3();
                // Flag 0 is Base64.DEFAULT, whose output can hold '+', '/', '=' and a trailing
                // newline; the URL-encoding below escapes them, e.g. '+' becomes %2B, '/' %2F, '='
                // %3D and the newline %0A.
                byte[] encode = Base64.encode(bytes, 0);
                Intrinsics.checkNotNullExpressionValue(encode, "encode(bytes, Base64.DEFAULT)");
                Charset charset = Charsets.UTF_8;
                String state;
                try {
                    state = URLEncoder.encode(new String(encode, charset), charset.name());
                } catch (UnsupportedEncodingException e) {
                    throw sneakyThrow(e);
                }
                Intrinsics.checkNotNullExpressionValue(state, "encode(state, Charsets.UTF_8.name())");
                // The fragment keeps the exact state string that is placed in the request.
                data.setWxAuthState(state);
                req.state = state;
                // Sends through the shared WXApiProvider instance; onClick returns without waiting
                // for any reply.
                WXApiProvider.INSTANCE.getProvider().sendReq(req);
                return;
            }
            case 3: {
                RegisterFragment data = (RegisterFragment) fragment;
                Regex pattern = RegisterFragment.PHONE_PATTERN;
                Intrinsics.checkNotNullParameter(data, "this$0");
                data.attemptRegister();
                return;
            }
            // Catches every action value other than 0 to 3, negatives included.
            default: {
                UserCompleteInfoFragment data = (UserCompleteInfoFragment) fragment;
                int i = UserCompleteInfoFragment.defaultFlag;
                Intrinsics.checkNotNullParameter(data, "this$0");
                data.showBirthdayPicker();
                return;
            }
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
