/*
 * Each instance carries one click behaviour. The constructor stores an action index and a target,
 * and onClick switches on that index, casts the target to the type the branch expects and acts on
 * it. The thirty branches close dialogs, toggle or reset views, open routed screens with result
 * handlers, dial a phone number, or forward list-item data to that item view's own listener. Many
 * branches end quietly when a listener, item datum or required state is absent, while a branch
 * whose route launcher was never assigned throws.
 */
package app.ui.click;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.github.chrisbanes.photoview.PhotoView;
import com.calsano.retrofit_common.widget.PageTitleSearchView;
import com.calsano.views.FilesPreTitleMenuView;
import com.lorvitra.solladex.HomeFragment;

import app.order.listeners.AddressPoiResultHandler;
import app.order.listeners.BuyVegetablesPoiResultHandler;
import app.order.listeners.GoingOutEndHandler;
import app.order.listeners.HouseKeepingBundleInitializer;
import app.order.listeners.HouseKeepingCarResultHandler;
import app.order.listeners.HouseKeepingEndHandler;

import app.data.OrderInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import mapselect.TimeDurationPickerDialog;
import app.page.PageTitleBar;
import app.page.RouteNavigator;
import app.page.ScrollTopController;
import kotlin.text.Regex;
import app.ui.base.TitleBarHost;
import app.util.PhoneDialer;
import shop.cart.AddressInfo;
import shop.cart.BuyVegetablesItem;
import shop.cart.MergeOrderItem;
import shop.cart.ShoppingCarItem;

import norsatix.yoom.solladex.common.widget.PhoneTextView;
import norsatix.yoom.solladex.order.R;
import norsatix.yoom.solladex.order.fragment.AddNewReceiveAddressFragment;
import norsatix.yoom.solladex.order.fragment.RiderOrderDetailsProcessingFragment;
import norsatix.yoom.solladex.order.fragment.UserBuyVegetablesDetailsFragment;
import norsatix.yoom.solladex.order.fragment.UserBuyVegetablesFragment;
import norsatix.yoom.solladex.order.fragment.UserGoingOutDetailsFragment;
import norsatix.yoom.solladex.order.fragment.UserGoingOutEndFragment;
import norsatix.yoom.solladex.order.fragment.UserGoingOutPublishFragment;
import norsatix.yoom.solladex.order.fragment.UserGoingOutPublishTaskFragment;
import norsatix.yoom.solladex.order.fragment.UserHouseKeepingEndFragment;
import norsatix.yoom.solladex.order.fragment.UserHouseKeepingFragment;
import norsatix.yoom.solladex.order.fragment.UserPublishServiceFragment;
import norsatix.yoom.solladex.order.fragment.UserShoppingCarFragment;
import norsatix.yoom.solladex.order.widget.BuyVegetablesListItemView;
import norsatix.yoom.solladex.order.widget.HouseKeepingListItemView;
import norsatix.yoom.solladex.order.widget.ReceiveAddressListItemView;
import norsatix.yoom.solladex.order.widget.RiderHomeGrabMergeOrderItemView;
import norsatix.yoom.solladex.order.widget.RiderOrderHistoryItemView;
import norsatix.yoom.solladex.order.widget.ShoppingCarListItemView;
import norsatix.yoom.solladex.order.widget.UserOrdersListItemView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shared click listener; the action index selects which target type and handler is used.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 28 have their own cases, and any other value,
     * negative ones included, falls through to the order-list item branch.
     */
    public final int action;
    /**
     * Object the chosen branch acts on. Its runtime type must match the action or the cast in
     * onClick throws ClassCastException, and a null target fails the Kotlin not-null check before
     * any work is done.
     */
    public final Object target;

    /**
     * Stores both values as given. Nothing ties mode to the type of obj, so a mismatch only shows
     * up when the view is clicked.
     */
    public ActionClickListener(int mode, Object obj) {
        this.action = mode;
        this.target = obj;
    }

    /**
     * Runs on each click. The clicked view is used only by the title-menu and inflate-callback
     * branches, which hand it on unchanged.
     */
    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                ConfirmDialog confirmDialog = (ConfirmDialog) target;
                Intrinsics.checkNotNullParameter(confirmDialog, "this$0");
                // The flag is set before dismiss(), so anything run during the dismissal already
                // sees confirmed as true.
                confirmDialog.confirmed = true;
                confirmDialog.dismiss();
                break;
            case 1:
                ListenerDialog datePickerDialog = (DatePickerDialog2) target;
                int datePickerState = DatePickerDialog2.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(datePickerDialog, "this$0");
                datePickerDialog.dismiss();
                break;
            case 2:
                ErrorMessageDialog errorDialog = (ErrorMessageDialog) target;
                Intrinsics.checkNotNullParameter(errorDialog, "this$0");
                // Replace any pending message 2 with one sent right away
                synchronized (errorDialog) {
                    synchronized (errorDialog) {
                        // When the handler is null, neither the removal nor the resend happens and
                        // the click has no effect.
                        Handler handler = errorDialog.messageHandler;
                        if (handler != null) {
                            handler.removeMessages(2);
                        }
                    }
                    Handler handler = errorDialog.messageHandler;
                    if (handler != null) {
                        // The delay is Math.max(0L, 0L), which is 0 ms, so the message is queued
                        // for handling as soon as the handler's looper reaches it.
                        handler.sendEmptyMessageDelayed(2, Math.max(0L, 0L));
                    }
                }
                break;
            case 3:
                ImagePreviewDialog previewDialog = (ImagePreviewDialog) target;
                Intrinsics.checkNotNullParameter(previewDialog, "this$0");
                // A zoomed image is reset to 1x first; only an unzoomed image closes the dialog
                if (previewDialog.imageView.getScale() != 1.0f) {
                    PhotoView photoView = previewDialog.imageView;
                    if (photoView.getScale() != 1.0f) {
                        // Animates back to 1x around (getRight()/2, getBottom()/2) using integer
                        // division; for right 1080 and bottom 1921 the pivot is (540, 960).
                        photoView.setScale(1.0f, photoView.getRight() / 2, photoView.getBottom() / 2, true);
                    }
                } else {
                    previewDialog.dismiss();
                }
                break;
            case 4:
                PageTitleBar titleBar = (PageTitleBar) target;
                Intrinsics.checkNotNullParameter(titleBar, "this$0");
                // With no title-bar listener registered, the click does nothing.
                TitleBarHost.TitleBarClickListener titleBarClickListener = titleBar.getListener();
                if (titleBarClickListener != null) {
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    titleBarClickListener.onTitleMenuClicked(view);
                    break;
                }
                break;
            case 5:
                ScrollTopController scrollTopController = (ScrollTopController) target;
                Intrinsics.checkNotNullParameter(scrollTopController, "this$0");
                // The callback receives the clicked view itself; if no callback is set, the click
                // is ignored.
                Function1<View, Unit> callback = scrollTopController.getOnInflated();
                if (callback != null) {
                    callback.invoke(view);
                    break;
                }
                break;
            case 6:
                PageTitleSearchView searchView = (PageTitleSearchView) target;
                Intrinsics.checkNotNullParameter(searchView, "this$0");
                // The search view passes itself as the argument to its own dismissSearch.
                searchView.dismissSearch(searchView);
                searchView.getClass();
                break;
            case 7:
                FilesPreTitleMenuView menuView = (FilesPreTitleMenuView) target;
                int menuVisibility = FilesPreTitleMenuView.DEFAULT_VISIBILITY;
                Intrinsics.checkNotNullParameter(menuView, "this$0");
                menuView.getClass();
                break;
            case 8:
                HomeFragment homeFragment = (HomeFragment) this.target;
                int homeFlag = HomeFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                // ensureLoggedIn(true) gates the route; when it returns false, no screen opens.
                if (homeFragment.ensureLoggedIn(true)) {
                    RouteNavigator houseKeepingLauncher = homeFragment.houseKeepingLauncher;
                    if (houseKeepingLauncher != null) {
                        // Opens the route with a null argument and without a result handler.
                        houseKeepingLauncher.navigate(null);
                        break;
                    } else {
                        // The launcher must be assigned before the first click, otherwise this
                        // branch throws UninitializedPropertyAccessException.
                        Intrinsics.throwUninitializedPropertyAccessException("mHouseKeepingLauncher");
                        throw null;
                    }
                }
                break;
            case 9:
                PhoneTextView phoneTextView = (PhoneTextView) target;
                int phoneTextIndex = PhoneTextView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(phoneTextView, "this$0");
                // The selection state is flipped first so that updateMaskedText works from the new
                // state; each click alternates between the two states.
                phoneTextView.setSelected(!phoneTextView.isSelected());
                phoneTextView.updateMaskedText();
                break;
            case 10:
                TimeDurationPickerDialog durationPickerDialog = (TimeDurationPickerDialog) target;
                int durationPickerValue = TimeDurationPickerDialog.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(durationPickerDialog, "this$0");
                durationPickerDialog.dismiss();
                break;
            case 11:
                AddNewReceiveAddressFragment addAddressFragment = (AddNewReceiveAddressFragment) target;
                int addAddressState = AddNewReceiveAddressFragment.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(addAddressFragment, "this$0");
                RouteNavigator locationLauncher = addAddressFragment.mSelectLocationLauncher;
                if (locationLauncher != null) {
                    // A result handler built around this fragment is passed with the navigation
                    // request.
                    locationLauncher.navigateForResult(new AddressPoiResultHandler(addAddressFragment));
                    break;
                } else {
                    // Same rule as the other launchers: an unassigned mSelectLocationLauncher
                    // makes the click throw.
                    Intrinsics.throwUninitializedPropertyAccessException("mSelectLocationLauncher");
                    throw null;
                }
            case 12:
                RiderOrderDetailsProcessingFragment processingFragment = (RiderOrderDetailsProcessingFragment) target;
                int processingIndex = RiderOrderDetailsProcessingFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(processingFragment, "this$0");
                // The whole action is left to the fragment's own onActionClicked.
                processingFragment.onActionClicked();
                break;
            case 13:
                UserBuyVegetablesDetailsFragment vegetablesDetailsFragment = (UserBuyVegetablesDetailsFragment) target;
                int vegetablesDetailsUnset = UserBuyVegetablesDetailsFragment.UNSET_VALUE;
                Intrinsics.checkNotNullParameter(vegetablesDetailsFragment, "this$0");
                OrderInfo orderDetails = vegetablesDetailsFragment.details;
                // Only status 2 proceeds. A null details object or any other status ends the
                // click; for example, status 3 does nothing.
                if (((orderDetails == null || orderDetails.getStatus() != 2) ? 0 : 1) != 0) {
                    String str = orderDetails.getRiderPhone();
                    // A null or empty rider phone skips dialing entirely.
                    if ((str != null && str.length() > 0) == true) {
                        Regex phoneRegex = PhoneDialer.INSTANCE.getPHONE_PATTERN();
                        FragmentActivity dialActivity = vegetablesDetailsFragment.requireActivity();
                        Intrinsics.checkNotNullExpressionValue(dialActivity, "requireActivity()");
                        // Dialing needs the host activity, and requireActivity() throws
                        // IllegalStateException when the fragment is not attached.
                        PhoneDialer.INSTANCE.dialPhone(dialActivity, str);
                        break;
                    }
                }
                break;
            case 14:
                UserBuyVegetablesFragment buyVegetablesFragment = (UserBuyVegetablesFragment) target;
                int buyVegetablesResultCode = UserBuyVegetablesFragment.RESULT_CODE_DEFAULT;
                Intrinsics.checkNotNullParameter(buyVegetablesFragment, "this$0");
                // While locating is true, the click is ignored and the location selector is not
                // opened.
                if (!buyVegetablesFragment.locating) {
                    RouteNavigator locationSelectorLauncher = buyVegetablesFragment.locationSelectorLauncher;
                    if (locationSelectorLauncher != null) {
                        locationSelectorLauncher.navigateForResult(new BuyVegetablesPoiResultHandler(buyVegetablesFragment));
                        break;
                    } else {
                        // An unassigned selector launcher makes the click throw instead of
                        // silently doing nothing.
                        Intrinsics.throwUninitializedPropertyAccessException("mLocationSelector");
                        throw null;
                    }
                }
                break;
            case 15:
                UserGoingOutDetailsFragment goingOutDetailsFragment = (UserGoingOutDetailsFragment) target;
                int goingOutDetailsValue = UserGoingOutDetailsFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(goingOutDetailsFragment, "this$0");
                // getActivity() returns null once the fragment is detached, and in that case
                // finish is skipped.
                Activity activity = goingOutDetailsFragment.getActivity();
                if (activity != null) {
                    activity.finish();
                    break;
                }
                break;
            case 16:
                UserGoingOutEndFragment goingOutEndFragment = (UserGoingOutEndFragment) target;
                int goingOutEndValue = UserGoingOutEndFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(goingOutEndFragment, "this$0");
                // Without loaded details, the click does nothing.
                if (goingOutEndFragment.getDetails() != null) {
                    FragmentActivity goingOutActivity = goingOutEndFragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(goingOutActivity, "requireActivity()");
                    // Passes the fragment, its activity, null, the end-check prompt, the end
                    // button label, a GoingOutEndHandler for this fragment and the constant 408.
                    androidx.appcompat.widget.m_2.c1(goingOutEndFragment, goingOutActivity, null, goingOutEndFragment.getString(R.string.prompt_user_going_out_end_check), goingOutEndFragment.getString(R.string.text_button_user_going_out_end), new GoingOutEndHandler(goingOutEndFragment), 408);
                    break;
                }
                break;
            case 17:
                UserGoingOutPublishFragment goingOutPublishFragment = (UserGoingOutPublishFragment) target;
                int goingOutPublishValue = UserGoingOutPublishFragment.NONE;
                Intrinsics.checkNotNullParameter(goingOutPublishFragment, "this$0");
                // Same behaviour as action 21: the button opens the fragment's time picker.
                goingOutPublishFragment.showTimePicker();
                break;
            case 18:
                UserGoingOutPublishTaskFragment publishTaskFragment = (UserGoingOutPublishTaskFragment) target;
                int publishTaskSearchType = UserGoingOutPublishTaskFragment.DEFAULT_SEARCH_TYPE;
                Intrinsics.checkNotNullParameter(publishTaskFragment, "this$0");
                publishTaskFragment.locateCurrentPosition();
                break;
            case 19:
                UserHouseKeepingEndFragment houseKeepingEndFragment = (UserHouseKeepingEndFragment) target;
                int houseKeepingEndValue = UserHouseKeepingEndFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(houseKeepingEndFragment, "this$0");
                // Mirrors action 16 with the house-keeping prompt, button label and handler; it is
                // skipped while details is null.
                if (houseKeepingEndFragment.details != null) {
                    FragmentActivity houseKeepingActivity = houseKeepingEndFragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(houseKeepingActivity, "requireActivity()");
                    androidx.appcompat.widget.m_2.c1(houseKeepingEndFragment, houseKeepingActivity, null, houseKeepingEndFragment.getString(R.string.prompt_user_end_service_check), houseKeepingEndFragment.getString(R.string.text_button_user_house_keeping_end), new HouseKeepingEndHandler(houseKeepingEndFragment), 408);
                    break;
                }
                break;
            case 20:
                UserHouseKeepingFragment houseKeepingFragment = (UserHouseKeepingFragment) target;
                int houseKeepingValue = UserHouseKeepingFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(houseKeepingFragment, "this$0");
                RouteNavigator shoppingCarRouter = houseKeepingFragment.shoppingCarRouter;
                if (shoppingCarRouter != null) {
                    // Passes the shared HouseKeepingBundleInitializer.INSTANCE and a result
                    // handler built on this fragment to navigateWithExtras.
                    shoppingCarRouter.navigateWithExtras(HouseKeepingBundleInitializer.INSTANCE, new HouseKeepingCarResultHandler(houseKeepingFragment));
                    break;
                } else {
                    // The shopping-car launcher must be set before the first click, otherwise this
                    // throws.
                    Intrinsics.throwUninitializedPropertyAccessException("mShoppingCarLauncher");
                    throw null;
                }
            case 21:
                UserPublishServiceFragment publishServiceFragment = (UserPublishServiceFragment) target;
                int publishServiceIndex = UserPublishServiceFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(publishServiceFragment, "this$0");
                publishServiceFragment.showTimePicker();
                break;
            case 22:
                UserShoppingCarFragment shoppingCarFragment = (UserShoppingCarFragment) target;
                int shoppingCarValue = UserShoppingCarFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(shoppingCarFragment, "this$0");
                // Removes whatever selectedItems holds at the moment of the click.
                shoppingCarFragment.removeItems(shoppingCarFragment.selectedItems);
                break;
            case 23:
                BuyVegetablesListItemView vegetablesItemView = (BuyVegetablesListItemView) target;
                int vegetablesDefaultCount = BuyVegetablesListItemView.DEFAULT_COUNT;
                Intrinsics.checkNotNullParameter(vegetablesItemView, "this$0");
                // Adds one to the count. The new count is only reported; the view's count field is
                // not written here. For example, count 4 reports 5.
                int increasedCount = vegetablesItemView.count + 1;
                // Guards against wrap-around: at Integer.MAX_VALUE the sum becomes negative and
                // the click does nothing.
                if (increasedCount >= 0) {
                    BuyVegetablesItem buyVegetablesItem = (BuyVegetablesItem) vegetablesItemView.getItemData();
                    if (buyVegetablesItem != null) {
                        BuyVegetablesListItemView.OnVegetablesListener onVegetablesListener = vegetablesItemView.listener;
                        if (onVegetablesListener != null) {
                            // The listener receives the item and the proposed count; with no item
                            // data or no listener, no change is reported.
                            onVegetablesListener.onItemChanged(buyVegetablesItem, increasedCount);
                            break;
                        }
                    } else {
                        break;
                    }
                }
                break;
            case 24:
                HouseKeepingListItemView houseKeepingItemView = (HouseKeepingListItemView) target;
                int houseKeepingItemValue = HouseKeepingListItemView.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(houseKeepingItemView, "this$0");
                // Subtracts one from the count. Count 1 reports 0, while count 0 gives -1, fails
                // the check below and is dropped, so this button never reports a negative count.
                int houseKeepingCount = houseKeepingItemView.count - 1;
                if (houseKeepingCount >= 0) {
                    // The item data is cast to BuyVegetablesItem, so a house-keeping row must hold
                    // that type or the cast throws.
                    BuyVegetablesItem houseKeepingItem = (BuyVegetablesItem) houseKeepingItemView.getItemData();
                    if (houseKeepingItem != null) {
                        HouseKeepingListItemView.OnCountChangeListener onCountChangeListener = houseKeepingItemView.listener;
                        if (onCountChangeListener != null) {
                            onCountChangeListener.onCountChanged(houseKeepingItem, houseKeepingCount);
                            break;
                        }
                    } else {
                        break;
                    }
                }
                break;
            case 25:
                ReceiveAddressListItemView addressItemView = (ReceiveAddressListItemView) target;
                int addressItemValue = ReceiveAddressListItemView.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(addressItemView, "this$0");
                // The delete request carries this row's AddressInfo; rows without data or without
                // a listener ignore the click.
                AddressInfo addressInfo = (AddressInfo) addressItemView.getItemData();
                if (addressInfo != null) {
                    ReceiveAddressListItemView.OnAddressListener onAddressListener = addressItemView.listener;
                    if (onAddressListener != null) {
                        onAddressListener.onDeleteAddress(addressInfo);
                        break;
                    }
                }
                break;
            case 26:
                RiderHomeGrabMergeOrderItemView mergeOrderItemView = (RiderHomeGrabMergeOrderItemView) target;
                int mergeOrderType = RiderHomeGrabMergeOrderItemView.DEFAULT_TYPE;
                Intrinsics.checkNotNullParameter(mergeOrderItemView, "this$0");
                MergeOrderItem mergeOrderItem = (MergeOrderItem) mergeOrderItemView.getItemData();
                if (mergeOrderItem != null) {
                    RiderHomeGrabMergeOrderItemView.OnGrabOrderListener onGrabOrderListener = mergeOrderItemView.getOnGrabOrderListener();
                    if (onGrabOrderListener != null) {
                        mergeOrderItemView.getPosition();
                        // Forwards the merged order bound to this row; nothing happens without
                        // item data or a listener.
                        onGrabOrderListener.onOrderClick(mergeOrderItem);
                        break;
                    }
                }
                break;
            case 27:
                RiderOrderHistoryItemView historyItemView = (RiderOrderHistoryItemView) target;
                int historyIndex = RiderOrderHistoryItemView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(historyItemView, "this$0");
                OrderInfo orderInfo = (OrderInfo) historyItemView.getItemData();
                if (orderInfo != null) {
                    int status = orderInfo.getStatus();
                    // Only statuses 2 and 3 report completion; for example, status 1 or 4 makes
                    // the click a no-op.
                    if (status == 2 || status == 3) {
                        RiderOrderHistoryItemView.OrderActionListener orderActionListener = historyItemView.getOnOrderActionListener();
                        if (orderActionListener != null) {
                            orderActionListener.onItemComplete(orderInfo);
                            break;
                        }
                    }
                }
                break;
            case 28:
                ShoppingCarListItemView shoppingCarItemView = (ShoppingCarListItemView) target;
                int shoppingCarIndex = ShoppingCarListItemView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(shoppingCarItemView, "this$0");
                // Decrements like the other counter rows: count 3 reports 2, while count 0 yields
                // -1 and is dropped.
                int shoppingCarCount = shoppingCarItemView.count - 1;
                if (shoppingCarCount >= 0) {
                    ShoppingCarItem shoppingCarItem = (ShoppingCarItem) shoppingCarItemView.getItemData();
                    if (shoppingCarItem != null) {
                        // The listener gets the ShoppingCarItem and the lowered count, and the
                        // view's own count is left as it is.
                        ShoppingCarListItemView.ShoppingCarListener shoppingCarListener = shoppingCarItemView.getOnShoppingCarListener();
                        if (shoppingCarListener != null) {
                            shoppingCarListener.onCountChange(shoppingCarItem, shoppingCarCount);
                            break;
                        }
                    } else {
                        break;
                    }
                }
                break;
            default:
                // Every action outside 0 to 28 lands here, so the target must then be a
                // UserOrdersListItemView.
                UserOrdersListItemView userOrderItemView = (UserOrdersListItemView) target;
                int userOrderIndex = UserOrdersListItemView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(userOrderItemView, "this$0");
                OrderInfo userOrder = (OrderInfo) userOrderItemView.getItemData();
                if (userOrder != null) {
                    UserOrdersListItemView.OrderActionListener userOrderListener = userOrderItemView.getOnOrderActionListener();
                    if (userOrderListener != null) {
                        // Asks the listener to evaluate the bound order; missing data or a missing
                        // listener ends the click.
                        userOrderListener.onEvaluateOrder(userOrder);
                        break;
                    }
                }
                break;
        }
    }
}
