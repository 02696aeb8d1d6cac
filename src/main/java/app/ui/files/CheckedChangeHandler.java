/*
 * Reacts to a compound button being toggled, with mode choosing what happens and owner cast to the
 * matching type. Mode 0 selects a file row unless a callback blocks it, then restyles the row.
 * Mode 1 expands or collapses the tracked order views and relabels the toggle. Modes 2 and 3 drive
 * select-all and per-item selection in a shopping cart. Mode 4 posts a task when checked, and any
 * other mode records a buy-card flag on a pay request.
 */
package app.ui.files;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.media.FileItem;
import app.order.adapter.OrderInProcessingPagerAdapter;
import app.order.adapter.ShoppingCarAdapter;
import app.recycler.base.BaseItemAdapter;
import app.swipe.listener.SwipeItemListener;

import com.calsano.views.FilesPreListItemView;

import java.util.Collection;

import norsatix.yoom.solladex.order.fragment.RiderHomeProcessTasksFragment;
import norsatix.yoom.solladex.order.fragment.UserShoppingCarFragment;
import norsatix.yoom.solladex.order.widget.RiderHomeOrderInProcessingItemView;
import norsatix.yoom.solladex.order.widget.ShoppingCarListItemView;
import norsatix.yoom.solladex.order.widget.UserOrderStateListItemView;
import norsatix.yoom.solladex.pay.fragment.AppPayFragment;
import app.data.OrderGenRequest;
import app.misc.PositionedTask;
import shop.cart.ShoppingCarItem;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final Object owner;

    public CheckedChangeHandler(int mode, Object owner) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The owner passed to the constructor must have the type used by its mode, or the cast
        // below throws.
        switch (mode) {
            case 0: {
                FilesPreListItemView itemView = (FilesPreListItemView) owner;
                FileItem fileItem = itemView.getFile();
                if (fileItem != null) {
                    // The model changes only when it differs from the new state, so a repeated
                    // callback with the same state never notifies the listener twice.
                    if (fileItem.getSelected() != isChecked) {
                        if (isChecked) {
                            FilesPreListItemView.SelectCallback limiter = itemView.getSelectCallback();
                            // A blocked selection unchecks the box and returns early, so the item
                            // stays unselected and the listener is not told.
                            if (limiter != null && limiter.isSelectionBlocked()) {
                                itemView.getCheckBox().setChecked(false);
                                return;
                            }
                        }
                        fileItem.setSelected(isChecked);
                        SwipeItemListener listener = itemView.getOnFileItemChangeListener();
                        if (listener != null) {
                            listener.onItemSelected(fileItem, isChecked);
                        }
                    }
                    // Styling runs even when the model already matched, which keeps the row's look
                    // in step with the box.
                    itemView.setBackgroundResource(isChecked ? com.calsano.views.R.drawable.mui_bg_item_files_preview_checked : 0);
                    // Icon mode is on only when the row is outside select mode and unchecked.
                    itemView.setIconMode(!itemView.getSelectMode() && !isChecked);
                }
                return;
            }
            case 1: {
                RiderHomeProcessTasksFragment fragment = (RiderHomeProcessTasksFragment) owner;
                OrderInProcessingPagerAdapter adapter = fragment.mAdapter;
                // The adapter's spread flag skips the loop when nothing changed; only views held
                // in viewsByPosition are updated.
                if (adapter.spread != isChecked) {
                    adapter.spread = isChecked;
                    for (RiderHomeOrderInProcessingItemView view : (Collection<RiderHomeOrderInProcessingItemView>) adapter.viewsByPosition.values()) {
                        view.setSpread(isChecked);
                    }
                }
                // The label is reset on every toggle, even when the spread state was unchanged.
                com.google.android.material.datepicker.b_2 binding = fragment.binding;
                ((CheckBox) binding.c)
                        .setText(isChecked ? norsatix.yoom.solladex.order.R.string.text_rider_home_pick_up_task : norsatix.yoom.solladex.order.R.string.text_rider_home_spread_task);
                return;
            }
            case 2: {
                UserShoppingCarFragment fragment = (UserShoppingCarFragment) owner;
                if (isChecked) {
                    ShoppingCarAdapter adapter = (ShoppingCarAdapter) fragment.getListAdapter();
                    if (adapter != null) {
                        adapter.setAllSelected(true, true);
                    }
                } else {
                    BaseItemAdapter adapter = (ShoppingCarAdapter) fragment.getListAdapter();
                    // unchecking "all" only clears the items while every item is still checked
                    if (adapter != null && fragment.selectedItems.size() == adapter.getDataCount()) {
                        ShoppingCarAdapter carAdapter = (ShoppingCarAdapter) fragment.getListAdapter();
                        if (carAdapter != null) {
                            carAdapter.setAllSelected(false, true);
                        }
                    }
                }
                return;
            }
            case 3: {
                ShoppingCarListItemView itemView = (ShoppingCarListItemView) owner;
                ShoppingCarItem itemData = (ShoppingCarItem) itemView.getItemData();
                // A change needs a listener that approves it; with no listener, or a refusal, the
                // box is flipped back. The callback that reports the restored state matches the
                // model and does nothing.
                if (itemData != null && itemData.getSelected() != isChecked) {
                    ShoppingCarListItemView.ShoppingCarListener listener = itemView.getOnShoppingCarListener();
                    if (listener != null && listener.onItemSelect(itemData, isChecked)) {
                        itemData.setSelected(isChecked);
                    } else {
                        ((CheckBox) itemView.getBinding().actionView).setChecked(!isChecked);
                    }
                }
                return;
            }
            case 4: {
                UserOrderStateListItemView itemView = (UserOrderStateListItemView) owner;
                // Only checking does anything here; the position task is posted to run after the
                // current event.
                if (isChecked) {
                    Integer itemData = (Integer) itemView.getItemData();
                    if (itemData != null) {
                        int position = itemData;
                        itemView.post(new PositionedTask(position, itemView, 6));
                    }
                }
                return;
            }
            default: {
                AppPayFragment fragment = (AppPayFragment) owner;
                fragment.loadPayArgsInfo();
                OrderGenRequest request = fragment.getTaxiOrderRequest();
                if (request != null) {
                    // The flag is stored as the string "1" or "0"; with no request, the toggle is
                    // ignored.
                    request.setBuyCard(String.valueOf(isChecked ? 1 : 0));
                }
                return;
            }
        }
    }
}
