package solladex.user.listeners;

import ca.q_2;
import norsatix.yoom.solladex.user.fragment.UserMyFragment;

public final class UserMyRunnable implements Runnable {
    public final int action;
    public final UserMyFragment fragment;
    public final q_2 value;

    public UserMyRunnable(UserMyFragment userMyFragment, q_2 result, int i) {
        action = i;
        fragment = userMyFragment;
        value = result;
    }

    @Override
    public final void run() {
        // Every action value takes this one branch: the stored result is handed to showQrBitmap
        // for this fragment.
        switch (action) {
            default:
                UserMyFragment.showQrBitmap(fragment, value);
                return;
        }
    }
}
