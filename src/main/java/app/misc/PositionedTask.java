/*
 * Packs a small UI action into a Runnable so it can be posted and run later. The kind field
 * selects the branch that run takes, and target is cast to the object that branch expects. The int
 * slot carries a list position, soft-input flags or a state value, depending on the branch. Kinds
 * 0 to 5 have their own branches and every other value falls to the order-state branch. A kind
 * that does not match its target therefore fails with a ClassCastException when run, not when the
 * task is built.
 */
package app.misc;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calsano.swipe_layout.widget.AutoLoadRecyclerView;
import com.calsano.swipe_layout.widget.SwipeLayout;
import com.calsano.views.FilesPreListView;
import com.calsano.views.FilesPreListWrapper;

import app.fenlevel.FilesPreListPagerAdapter;

import java.io.File;

import norsatix.yoom.solladex.order.widget.UserOrderStateListItemView;

import recycler.RecyclerListener;

import app.ui.ScrollListener;

import app.order.RiderOrderPresenter;

public final class PositionedTask implements Runnable {

    public final int kind;
    public final Object target;
    /**
     * Kind 1 reuses this as soft-input flags and the default branch reuses it as the selected
     * state.
     */
    public final int position;

    /**
     * Argument order differs from the field order: position comes first and kind last.
     */
    public PositionedTask(int position, Object target, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void run() {
        switch(kind) {
            case 0: {
                final RiderOrderPresenter.TypefaceCallback callback = (RiderOrderPresenter.TypefaceCallback) target;
                final int position = this.position;

                callback.onPositionSelected(position);
                return;
            }

            case 1: {
                final EditText focusView = (EditText) target;
                final int inputFlags = this.position;

                Context context = focusView.getContext();

                // A missing service, or one of another type, leaves imm null, and the branch then
                // does nothing.
                Object systemService = context.getSystemService("input_method");
                InputMethodManager inputMethodManager;
                if (systemService instanceof InputMethodManager) {
                    inputMethodManager = (InputMethodManager) systemService;
                } else {
                    inputMethodManager = null;
                }

                InputMethodManager imm = inputMethodManager;
                // Skipped when the input method already serves this view, so a repeated post does
                // not request the keyboard again.
                if (imm != null && !imm.isActive(focusView)) {
                    // Receive events
                    if (!focusView.isFocusable()) {
                        focusView.setFocusable(true);
                    }
                    // Receive touch mode events
                    if (!focusView.isFocusableInTouchMode()) {
                        focusView.setFocusableInTouchMode(true);
                    }

                    // showSoftInput targets the focused view, so focusability and focus are set up
                    // before it is called.
                    if (!focusView.isFocused()) {
                        focusView.requestFocus();
                    }

                    // request keyboard display
                    imm.showSoftInput(focusView, inputFlags);
                }
                return;
            }

            case 2: {
                final AutoLoadRecyclerView recyclerView = (AutoLoadRecyclerView) target;
                final int position = this.position;
                final int mask = AutoLoadRecyclerView.DEFAULT_STATE;

                // The stored position is shifted down by one, so 5 scrolls to index 4.
                recyclerView.scrollToPosition(position - 1);
                return;
            }

            case 3: {
                final SwipeLayout swipeLayout = (SwipeLayout) target;
                final int position = this.position;
                final int mask = SwipeLayout.FLAG_NONE;

                final ScrollListener swipeChangeListener = swipeLayout.swipeChangeListener;
                // With no listener registered, the event is dropped.
                if (swipeChangeListener == null) {
                    return;
                }
                swipeChangeListener.onScrollDown(position);
                return;
            }

            case 4: {
                final RecyclerListener listener = (RecyclerListener) target;
                final int position = this.position;

                listener.notifyPosition(position);
                return;
            }

            case 5: {
                final int position = this.position;
                final FilesPreListPagerAdapter adapter = (FilesPreListPagerAdapter) target;

                // Out-of-range positions are ignored, and a missing wrapper or list view ends the
                // branch silently. The directory, pendingPosition and recursive values are read
                // from the adapter when the task runs, not when it is built.
                if (position >= 0 && position < adapter.dirStack.size()) {
                    Object object = adapter.dirStack.get(position);
                    File dir = (File) object;
                    FilesPreListWrapper wrapper = (FilesPreListWrapper) adapter.wrappers.get(position);
                    if (wrapper != null) {
                        FilesPreListView listView = wrapper.getListView();
                        if (listView != null) {
                            listView.loadDir(dir, adapter.pendingPosition, adapter.recursive);
                        }
                    }
                }
                return;
            }

            // Reached for any kind other than 0 to 5.
            default: {
                final UserOrderStateListItemView itemView = (UserOrderStateListItemView) target;
                final int state = position;
                final int mask = UserOrderStateListItemView.DEFAULT_INDEX;

                final UserOrderStateListItemView.OrderStateSelectListener listener = itemView.getOnStateSelectListener();
                if (listener != null) {
                    // Reports the state carried in position together with the item view's own
                    // position.
                    listener.onStateChanged(state, itemView.getPosition());
                }
            }
        }
    }

    /**
     * Fixes kind to 5, the directory-loading branch.
     */
    public PositionedTask(int position, FilesPreListPagerAdapter adapter) {
        this.kind = 5;
        this.position = position;
        this.target = adapter;
    }
}
