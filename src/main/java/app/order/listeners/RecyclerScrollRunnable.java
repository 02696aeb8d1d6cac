/*
 * Runnable that jumps a RecyclerView to a stored position when run. mode only chooses which
 * fragment's constant is read, and both branches scroll the same way.
 */
package app.order.listeners;

import androidx.recyclerview.widget.RecyclerView;

import norsatix.yoom.solladex.order.fragment.RiderOrderHistoryFragment;
import norsatix.yoom.solladex.order.fragment.UserOrdersFragment;

public final class RecyclerScrollRunnable implements Runnable {

    public final int mode;
    public final RecyclerView view;
    /**
     * Adapter position passed unchanged to scrollToPosition, which moves the list without
     * animation.
     */
    public final int position;

    public RecyclerScrollRunnable(RecyclerView view, int position, int i) {
        this.mode = i;
        this.view = view;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (mode) {
            case 0: {
                RecyclerView recyclerView = this.view;
                int target = this.position;
                int defaultValue = RiderOrderHistoryFragment.DEFAULT_INT;
                recyclerView.scrollToPosition(target);
                break;
            }
            default: {
                RecyclerView recyclerView = this.view;
                int target = this.position;
                int defaultState = UserOrdersFragment.DEFAULT_STATE;
                recyclerView.scrollToPosition(target);
                break;
            }
        }
    }
}
