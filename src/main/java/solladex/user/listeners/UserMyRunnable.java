/*
 * Runnable that passes its UserMyFragment and the captured ObjectRef to
 * UserMyFragment.showQrBitmap. The switch has only a default branch, so every action code does the
 * same thing.
 */
package solladex.user.listeners;

import kotlin.jvm.internal.Ref.ObjectRef;
import norsatix.yoom.solladex.user.fragment.UserMyFragment;

public final class UserMyRunnable implements Runnable {
    public final int action;
    public final UserMyFragment fragment;
    /**
     * The ObjectRef holder itself is stored, not its content, so showQrBitmap gets the holder as
     * it stands when run executes.
     */
    public final ObjectRef value;

    public UserMyRunnable(UserMyFragment userMyFragment, ObjectRef result, int i) {
        action = i;
        fragment = userMyFragment;
        value = result;
    }

    @Override
    public final void run() {
        switch (action) {
            default:
                UserMyFragment.showQrBitmap(fragment, value);
                return;
        }
    }
}
