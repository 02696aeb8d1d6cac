/*
 * Dispatches view clicks for many screens through one OnClickListener class. Each instance is
 * built with an integer kind and a target object, and onClick switches on the kind, casts the
 * target to the type that kind expects and runs that screen's action. Kind and target must be
 * paired correctly when the listener is built, because a mismatched pair only fails with a
 * ClassCastException on the first click. Many branches read data or a listener from the target,
 * forward to it, and do nothing when that value is null. Others start navigation through a
 * RouteNavigator and pass handlers that are given the result.
 */
package app.ui.click;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.views.UserShoppingCarBinding;
import app.order.adapter.ShoppingCarAdapter;
import com.amap.api.services.core.PoiItem;
import com.calsano.views.FilesPreListItemView;
import com.calsano.views.FilesPreNavListView;
import com.calsano.views.FilesPreTitleMenuView;
import kotlin.NotImplementedError;
import app.swipe.listener.SwipeItemListener;
import app.media.FileItem;
import ixredex.ActivityResultHandler;
import ixredex.OrdersInProcessPresenter;
import ixredex.StateBundleWriter;
import java.io.File;
import java.util.concurrent.Executor;
import solladex.user.listeners.LoginListener;
import mapselect.RecordPopupWindow;
import mapselect.TimeDurationPickerDialog;
import norsatix.yoom.solladex.order.R;
import norsatix.yoom.solladex.order.fragment.AddNewReceiveAddressFragment;
import norsatix.yoom.solladex.order.fragment.MapSelectLocationFragment;
import norsatix.yoom.solladex.order.fragment.RiderOrderDetailsCompletedFragment;
import norsatix.yoom.solladex.order.fragment.UserBuyVegetablesDetailsFragment;
import norsatix.yoom.solladex.order.fragment.UserBuyVegetablesFragment;
import norsatix.yoom.solladex.order.fragment.UserGoingOutDetailsFragment;
import norsatix.yoom.solladex.order.fragment.UserHouseKeepingFragment;
import norsatix.yoom.solladex.order.fragment.UserReceiveAddressFragment;
import norsatix.yoom.solladex.order.fragment.UserShoppingCarFragment;
import norsatix.yoom.solladex.order.widget.BuyVegetablesTypesItemView;
import norsatix.yoom.solladex.order.widget.HouseKeepingListItemView;
import norsatix.yoom.solladex.order.widget.ReceiveAddressListItemView;
import norsatix.yoom.solladex.order.widget.RiderHomeGrabOrderItemView;
import norsatix.yoom.solladex.order.widget.RiderOrderDetailsInProcessingItemView;
import norsatix.yoom.solladex.order.widget.UserOrdersListItemView;
import norsatix.yoom.solladex.pay.fragment.AppPayFragment;
import norsatix.yoom.solladex.user.fragment.CodeLoginFragment;
import norsatix.yoom.solladex.user.fragment.PasswordLoginFragment;
import norsatix.yoom.solladex.user.fragment.RiderCashOutFragment;
import norsatix.yoom.solladex.user.fragment.RiderHomeMineFragment;
import norsatix.yoom.solladex.user.fragment.UserBindCardFragment;
import app.data.OrderInfo;
import app.order.listeners.BuyVegetablesDetailsSubmitHandler;
import app.order.listeners.GoingOutDetailsBundleHandler;
import app.order.listeners.GoingOutDetailsResultHandler;
import app.order.listeners.HouseKeepingPoiResultHandler;
import app.order.listeners.ReceiveAddressResultHandler;
import shop.cart.AddressInfo;
import shop.cart.BuyVegetablesItem;
import app.page.RouteNavigator;
import app.page.TitleBarController;
import app.map.AddItemTask;
import app.map.MapSelectLocationRecorder;
import app.recycler.base.BaseItemAdapter;
import app.ui.base.TitleBarHost;

/**
 * Instances are immutable. Kinds 0 to 28 each have their own case, and the pair of fields is the
 * whole state a click needs.
 */
public final class ClickListener implements android.view.View.OnClickListener {

    /**
     * Selects the branch in onClick and fixes the runtime type that target must have. For example,
     * kind 9 requires an AddNewReceiveAddressFragment and kind 17 a UserShoppingCarFragment.
     */
    public final int kind;
    /**
     * Typed as Object so one class can serve every kind. It is cast on each click rather than in
     * the constructor, so a wrong type surfaces only when the view is tapped.
     */
    public final Object target;

    public ClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The clicked view is used only by kind 2, which hands it to the title-bar listener, and kind
     * 7, which anchors the popup below it. Every other branch ignores it.
     */
    @Override
    public final void onClick(android.view.View view) {
        switch (kind) {
            case 0:
                {
                    DatePickerDialog2 owner = (DatePickerDialog2) target;
                    // Setting pendingShow before dismiss() lets DismissListener kind 0 know that
                    // this dismissal came from the confirm click, so it reports the picked date. A
                    // dismissal by any other route leaves the flag false and reports nothing.
                    owner.pendingShow = true;
                    owner.dismiss();
                    return;
                }

            case 1:
                {
                    MessageDialog owner = (MessageDialog) target;
                    synchronized (owner) {
                        synchronized (owner) {
                            Handler handler = owner.getMessageHandler();
                            if (handler != null) {
                                // Any queued copies of message 2 are removed first, so the send
                                // below leaves a single copy due immediately rather than one still
                                // waiting for an earlier delay.
                                handler.removeMessages(2);
                            }
                        }
                        // re-post the pending message without delay
                        Handler handler = owner.getMessageHandler();
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(2, Math.max(0L, 0L));
                        }
                    }
                    return;
                }

            case 2:
                {
                    TitleBarController owner = (TitleBarController) target;
                    TitleBarHost.TitleBarClickListener listener = owner.getListener();
                    if (listener != null) {
                        listener.onTitleBackClicked(view);
                    }
                    return;
                }

            case 3:
                {
                    FilesPreListItemView owner = (FilesPreListItemView) target;
                    // In select mode a row tap is redirected to the row's check box, so toggling
                    // goes through the check box's own click handling. Otherwise the file, if
                    // present, is reported to the change listener together with its position and
                    // true.
                    if (owner.getSelectMode()) {
                        owner.getCheckBox().performClick();
                    } else {
                        FileItem fileItem = owner.getFile();
                        if (fileItem != null) {
                            SwipeItemListener itemListener = owner.getOnFileItemChangeListener();
                            if (itemListener != null) {
                                itemListener.onItemStateChanged(owner.getPosition(), fileItem, true);
                            }
                        }
                    }
                    return;
                }

            case 4:
                {
                    FilesPreNavListView owner = (FilesPreNavListView) target;
                    // peekFirst reads the head without removing it and returns null on an empty
                    // stack instead of throwing, so a tap with no directory history does nothing.
                    File dir = owner.getDirStack().peekFirst();
                    if (dir != null) {
                        owner.setCurDir(dir);
                    }
                    return;
                }

            case 5:
                {
                    FilesPreTitleMenuView owner = (FilesPreTitleMenuView) target;
                    // no action is bound to this click
                    return;
                }

            case 6:
                {
                    OrdersInProcessPresenter owner = (OrdersInProcessPresenter) target;
                    int index = owner.getCurrentIndex();
                    // The bounds check skips a stale or unset index, for example index 3 after the
                    // list shrank to 2 orders, or a negative index. In those cases nothing is
                    // launched.
                    if (index >= 0 && index < owner.getOrders().size()) {
                        OrderInfo orderInfo = (OrderInfo) owner.getOrders().get(index);
                        RouteNavigator launcher = owner.getRouteLink();
                        if (launcher != null) {
                            // The selected order is wrapped in a StateBundleWriter for the extras.
                            // The presenter itself is wrapped in the ActivityResultHandler passed
                            // as the second argument.
                            launcher.navigateWithExtras(new StateBundleWriter(orderInfo), new ActivityResultHandler(owner));
                        }
                    }
                    return;
                }

            case 7:
                {
                    PopupWindow owner = (RecordPopupWindow) target;
                    owner.showAsDropDown(view);
                    return;
                }

            case 8:
                {
                    TimeDurationPickerDialog owner = (TimeDurationPickerDialog) target;
                    // Same pattern as kind 0: the pending flag is set before dismiss() is called,
                    // so it is already true when the dismissal is handled.
                    owner.setPending(true);
                    owner.dismiss();
                    return;
                }

            case 9:
                {
                    AddNewReceiveAddressFragment owner = (AddNewReceiveAddressFragment) target;
                    owner.submit();
                    return;
                }

            case 10:
                {
                    MapSelectLocationFragment owner = (MapSelectLocationFragment) target;
                    PoiItem poi = owner.getSelectedPoi();
                    // Without a selected POI the click does nothing and the screen stays open.
                    if (poi != null) {
                        RecordPopupWindow recordWindow = owner.getSearchHelper();
                        // remember the chosen POI in the record list
                        if (recordWindow != null) {
                            // Recording is best-effort. If the recorder has no context, the POI id
                            // is null or empty, or there is no executor, the POI is not recorded,
                            // but the result below is still returned.
                            MapSelectLocationRecorder recorder = recordWindow.getRecordLoader();
                            if (recorder.context != null) {
                                String poiId = poi.getPoiId();
                                if (poiId != null && poiId.length() > 0) {
                                    Executor executor = recorder.executor;
                                    if (executor != null) {
                                        executor.execute(new AddItemTask(recorder, poiId, poi, null));
                                    }
                                }
                            }
                        }
                        // The POI goes back under the "location" extra with result code -1, which
                        // is Activity.RESULT_OK. setResult must run before finish() for the caller
                        // to receive it.
                        Intent intent1 = new Intent();
                        intent1.putExtra("location", poi);
                        Activity activity = owner.getActivity();
                        if (activity != null) {
                            activity.setResult(-1, intent1);
                        }
                        Activity activity2 = owner.getActivity();
                        if (activity2 != null) {
                            activity2.finish();
                        }
                    }
                    return;
                }

            case 11:
                {
                    Fragment owner = (RiderOrderDetailsCompletedFragment) target;
                    Activity activity = owner.getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                    return;
                }

            case 12:
                {
                    UserBuyVegetablesDetailsFragment owner = (UserBuyVegetablesDetailsFragment) target;
                    OrderInfo orderInfo = owner.details;
                    // Only an order whose status is 2 gets the end-service confirmation. For any
                    // other status, or when details are null, the click is ignored.
                    // BuyVegetablesDetailsSubmitHandler receives both the fragment and this order.
                    if (orderInfo != null && orderInfo.getStatus() == 2) {
                        FragmentActivity activity = owner.requireActivity();
                        androidx.appcompat.widget.m_2.c1(owner, activity, null,
                                owner.getString(R.string.prompt_user_end_service_check),
                                owner.getString(R.string.text_button_user_house_keeping_end),
                                new BuyVegetablesDetailsSubmitHandler(owner, orderInfo), 408);
                    }
                    return;
                }

            case 13:
                {
                    UserBuyVegetablesFragment owner = (UserBuyVegetablesFragment) target;
                    owner.openCheckout(false);
                    return;
                }

            case 14:
                {
                    UserGoingOutDetailsFragment owner = (UserGoingOutDetailsFragment) target;
                    // The route is launched only once details are non-null. endActivityRoute is
                    // used without a null check, so it must be set before this listener can fire.
                    if (owner.getDetails() != null) {
                        RouteNavigator launcher = owner.endActivityRoute;
                        launcher.navigateWithExtras(new GoingOutDetailsBundleHandler(owner), new GoingOutDetailsResultHandler(owner));
                    }
                    return;
                }

            case 15:
                {
                    UserHouseKeepingFragment owner = (UserHouseKeepingFragment) target;
                    // While owner.locating is true the click is ignored. Otherwise
                    // locationSelector, which must be non-null, is launched and its result goes to
                    // HouseKeepingPoiResultHandler.
                    if (!owner.locating) {
                        RouteNavigator launcher = owner.locationSelector;
                        launcher.navigateForResult(new HouseKeepingPoiResultHandler(owner));
                    }
                    return;
                }

            case 16:
                {
                    UserReceiveAddressFragment owner = (UserReceiveAddressFragment) target;
                    // Launches unconditionally, so addAddressLauncher must be non-null. The
                    // launched screen's result goes to ReceiveAddressResultHandler.
                    RouteNavigator launcher = owner.addAddressLauncher;
                    launcher.navigateForResult(new ReceiveAddressResultHandler(owner));
                    return;
                }

            case 17:
                {
                    UserShoppingCarFragment owner = (UserShoppingCarFragment) target;
                    UserShoppingCarBinding binding = owner.binding;
                    // When the check box is checked, every item is selected. When it is unchecked,
                    // selections are cleared only if every item was selected: with 5 of 5 selected
                    // all are cleared, but with 3 of 5 selected the list is left as it is.
                    if (binding.selectAll.isChecked()) {
                        ShoppingCarAdapter adapter = (ShoppingCarAdapter) owner.getListAdapter();
                        if (adapter != null) {
                            adapter.setAllSelected(true, true);
                        }
                    } else {
                        BaseItemAdapter baseAdapter = (ShoppingCarAdapter) owner.getListAdapter();
                        if (baseAdapter != null && owner.selectedItems.size() == baseAdapter.getDataSize()) {
                            ShoppingCarAdapter adapter = (ShoppingCarAdapter) owner.getListAdapter();
                            if (adapter != null) {
                                adapter.setAllSelected(false, true);
                            }
                        }
                    }
                    return;
                }

            case 18:
                {
                    BuyVegetablesTypesItemView owner = (BuyVegetablesTypesItemView) target;
                    owner.setSelected(true);
                    return;
                }

            case 19:
                {
                    HouseKeepingListItemView owner = (HouseKeepingListItemView) target;
                    // Requests a count one above the current value, for example 2 becomes 3. This
                    // branch does not store the new count; it only passes the item and the new
                    // value to the listener.
                    int sum = owner.count + 1;
                    if (sum >= 0) {
                        BuyVegetablesItem item = (BuyVegetablesItem) owner.getItemData();
                        if (item != null) {
                            HouseKeepingListItemView.OnCountChangeListener countListener = owner.listener;
                            if (countListener != null) {
                                countListener.onCountChanged(item, sum);
                            }
                        }
                    }
                    return;
                }

            case 20:
                {
                    ReceiveAddressListItemView owner = (ReceiveAddressListItemView) target;
                    AddressInfo addressInfo = (AddressInfo) owner.getItemData();
                    // Rows without bound AddressInfo, or with no listener attached, are ignored.
                    if (addressInfo != null) {
                        ReceiveAddressListItemView.OnAddressListener addressListener = owner.listener;
                        if (addressListener != null) {
                            addressListener.onSelectAddress(addressInfo);
                        }
                    }
                    return;
                }

            case 21:
                {
                    RiderHomeGrabOrderItemView owner = (RiderHomeGrabOrderItemView) target;
                    OrderInfo orderInfo = (OrderInfo) owner.getItemData();
                    // A tap reports the row's order to the grab listener. Rows without order data,
                    // or with no listener attached, do nothing.
                    if (orderInfo != null) {
                        RiderHomeGrabOrderItemView.OnGrabOrderListener grabOrderListener = owner.getOnGrabOrderListener();
                        if (grabOrderListener != null) {
                            owner.getPosition();
                            grabOrderListener.onOrderClick(orderInfo);
                        }
                    }
                    return;
                }

            case 22:
                {
                    RiderOrderDetailsInProcessingItemView owner = (RiderOrderDetailsInProcessingItemView) target;
                    OrderInfo orderInfo = (OrderInfo) owner.getItemData();
                    // A tap asks the call listener to contact the user for this row's order. Rows
                    // without order data, or with no listener attached, are ignored.
                    if (orderInfo != null) {
                        RiderOrderDetailsInProcessingItemView.OnOrderCallListener callListener = owner.getOnOrderCallListener();
                        if (callListener != null) {
                            owner.getPosition();
                            callListener.onCallUser(orderInfo);
                        }
                    }
                    return;
                }

            case 23:
                {
                    UserOrdersListItemView owner = (UserOrdersListItemView) target;
                    OrderInfo orderInfo = (OrderInfo) owner.getItemData();
                    // Only orders whose status is 0 open their details. Taps on rows with any
                    // other status do nothing.
                    if (orderInfo != null && orderInfo.getStatus() == 0) {
                        UserOrdersListItemView.OrderActionListener orderActionListener = owner.getOnOrderActionListener();
                        if (orderActionListener != null) {
                            orderActionListener.onOrderDetails(orderInfo);
                        }
                    }
                    return;
                }

            case 24:
                {
                    AppPayFragment owner = (AppPayFragment) target;
                    owner.startPay();
                    return;
                }

            case 25:
                {
                    CodeLoginFragment owner = (CodeLoginFragment) target;
                    LoginListener.IndexCallback indexCallback = owner.getListener();
                    if (indexCallback != null) {
                        // Reports index 1 to the host callback. Kind 26 reports index 2 from
                        // PasswordLoginFragment, where the same callback role is read through
                        // getLoginFragment.
                        indexCallback.onItemSelected(1);
                    }
                    return;
                }

            case 26:
                {
                    PasswordLoginFragment owner = (PasswordLoginFragment) target;
                    LoginListener.IndexCallback indexCallback = owner.getLoginFragment();
                    if (indexCallback != null) {
                        indexCallback.onItemSelected(2);
                    }
                    return;
                }

            case 27:
                {
                    RiderCashOutFragment owner = (RiderCashOutFragment) target;
                    owner.cashOut();
                    return;
                }

            case 28:
                {
                    RiderHomeMineFragment owner = (RiderHomeMineFragment) target;
                    RouteNavigator launcher = owner.orderHistoryRoute;
                    // Navigates with a null argument and no result handler. orderHistoryRoute is
                    // used without a null check, so it must be set first.
                    launcher.navigate(null);
                    return;
                }

            default:
                {
                    UserBindCardFragment owner = (UserBindCardFragment) target;
                    throw new NotImplementedError("An operation is not implemented: Not yet implemented");
                }
        }
    }
}
