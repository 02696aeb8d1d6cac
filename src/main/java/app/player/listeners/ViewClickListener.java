/*
 * Routes click events from many unrelated widgets, fragments and adapters through one listener
 * class, and the type number fixed at construction chooses the action. The object stored with it
 * is cast to the class that branch expects, so a listener built with a mismatched pair fails with
 * ClassCastException on the first click. Every branch first rejects a null captured object, then
 * forwards the click to a method, a listener field or a RouteNavigator on that object. Any type
 * outside 0 to 28 falls through to the countdown branch, so a stray number still runs that code.
 */
package app.player.listeners;

import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.widget.m_2;
import androidx.appcompat.widget.z0_2;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.camera.listener.StateCallback;
import app.data.OrderInfo;
import app.login.VerifyCodeCountdown;
import app.net.PageParams;
import app.order.UserBuyVegetablesSatisfactionPresenter;
import app.order.listeners.HouseKeepingBundleInitializer;
import app.order.listeners.HouseKeepingCarResultHandler;
import app.page.PageTitleBar;
import app.page.RouteNavigator;
import app.page.TitleBarController;
import app.ui.base.TitleBarHost;
import app.ui.click.ConfirmDialog;
import app.util.PhoneDialer;
import com.calsano.media_players.widget.VideoController;
import com.calsano.retrofit_common.widget.PageTitleSearchView;
import com.calsano.views.FilesPreTitleMenuView;
import com.lorvitra.solladex.HomeFragment;

import home.BuyVegetablesResultHandler;

import java.util.Objects;
import java.util.concurrent.Executor;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import solladex.user.listeners.EmptyResultHandlerFive;
import solladex.user.listeners.PasswordLoginResultHandler;
import solladex.user.listeners.TopUpPayLauncher;

import norsatix.yoom.solladex.order.activity.UserShoppingCarActivity;
import norsatix.yoom.solladex.order.fragment.MapSelectLocationFragment;
import norsatix.yoom.solladex.order.fragment.UserBuyVegetablesFragment;
import norsatix.yoom.solladex.order.fragment.UserBuyVegetablesSatisfactionFragment;
import norsatix.yoom.solladex.order.fragment.UserGoingOutDetailsFragment;
import norsatix.yoom.solladex.order.fragment.UserGoingOutPublishTaskFragment;
import norsatix.yoom.solladex.order.fragment.UserHouseKeepingFragment;
import norsatix.yoom.solladex.order.fragment.UserPublishServiceFragment;
import norsatix.yoom.solladex.order.fragment.UserShoppingCarFragment;
import norsatix.yoom.solladex.order.widget.BuyVegetablesListItemView;
import norsatix.yoom.solladex.order.widget.ReceiveAddressListItemView;
import norsatix.yoom.solladex.order.widget.RiderHomeOrderInProcessingItemView;
import norsatix.yoom.solladex.order.widget.RiderOrderHistoryItemView;
import norsatix.yoom.solladex.order.widget.UserOrdersListItemView;
import norsatix.yoom.solladex.pay.widget.PayTypeItemView;
import norsatix.yoom.solladex.user.fragment.LoginFragment;
import norsatix.yoom.solladex.user.fragment.PasswordLoginFragment;
import norsatix.yoom.solladex.user.fragment.RiderCashOutFragment;
import norsatix.yoom.solladex.user.fragment.RiderHomeMineFragment;
import norsatix.yoom.solladex.user.fragment.UpdatePasswordFragment;
import norsatix.yoom.solladex.user.fragment.UserTopUpFragment;

import kotlin.text.Regex;

import shop.cart.AddressInfo;
import shop.cart.BuyVegetablesItem;
import ui.payment.TopUpAmountAdapter;

public final class ViewClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick; values 0 to 28 have their own case and every other
     * value runs the default branch.
     */
    public final int type;
    /**
     * Target of the click, typed as Object because the branches cast it to different classes; it
     * must be the class the chosen type expects.
     */
    public final Object view;

    /**
     * Takes the type first and the target second, and stores the object with no check that it fits
     * the type.
     */
    public ViewClickListener(int i, Object obj) {
        this.type = i;
        this.view = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Starts true and is cleared only in the top-up amount branch, where it records whether
        // the previously selected position is still a valid adapter index.
        boolean z = true;
        switch (this.type) {
            case 0:
                VideoController videoController = (VideoController) this.view;
                int i = VideoController.UNSET_INDEX;
                // Throws NullPointerException when the controller is null, the same guard every
                // branch applies to its captured object before using it.
                Intrinsics.checkNotNullParameter(videoController, "this$0");
                // Hides the playback controls on a plain click; both flags are false here, while
                // the touch path passes true for the second.
                videoController.applyControlShown(false, false);
                return;
            case 1:
                ConfirmDialog confirmDialog = (ConfirmDialog) this.view;
                int i2 = ConfirmDialog.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(confirmDialog, "this$0");
                confirmDialog.dismiss();
                return;
            case 2:
                TitleBarController titleBarController = (TitleBarController) this.view;
                Intrinsics.checkNotNullParameter(titleBarController, "this$0");
                // The title listener is optional; with none set the click is dropped rather than
                // failing.
                TitleBarHost.TitleBarClickListener titleBarClickListener = titleBarController.getListener();
                if (titleBarClickListener != null) {
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    // Branch 2 reports a menu click and branch 3 a back click to the same kind of
                    // listener, so the type number alone decides which callback fires.
                    titleBarClickListener.onTitleMenuClicked(view);
                    return;
                }
                return;
            case 3:
                PageTitleBar pageTitleBar = (PageTitleBar) this.view;
                Intrinsics.checkNotNullParameter(pageTitleBar, "this$0");
                TitleBarHost.TitleBarClickListener titleBarClickListener2 = pageTitleBar.getListener();
                if (titleBarClickListener2 != null) {
                    Intrinsics.checkNotNullExpressionValue(view, "it");
                    titleBarClickListener2.onTitleBackClicked(view);
                    return;
                }
                return;
            case 4:
                PageTitleSearchView pageTitleSearchView = (PageTitleSearchView) this.view;
                Intrinsics.checkNotNullParameter(pageTitleSearchView, "this$0");
                // Only the null check runs for the search view; the click has no other effect in
                // this branch.
                Objects.requireNonNull(pageTitleSearchView);
                return;
            case 5:
                FilesPreTitleMenuView filesPreTitleMenuView = (FilesPreTitleMenuView) this.view;
                int i4 = FilesPreTitleMenuView.DEFAULT_VISIBILITY;
                Intrinsics.checkNotNullParameter(filesPreTitleMenuView, "this$0");
                // As in branch 4, the click has no effect beyond the null check on the captured
                // view.
                Objects.requireNonNull(filesPreTitleMenuView);
                return;
            case 6:
                HomeFragment homeFragment = (HomeFragment) this.view;
                int i5 = HomeFragment.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(homeFragment, "this$0");
                // ensureLoggedIn gates the launch; when it returns false the click ends here and
                // nothing is launched.
                if (homeFragment.ensureLoggedIn(true)) {
                    RouteNavigator routeNavigator = homeFragment.buyVegetablesLauncher;
                    if (routeNavigator != null) {
                        routeNavigator.navigateForResult(BuyVegetablesResultHandler.INSTANCE);
                        return;
                    } else {
                        // Reaching here means the launcher field was never assigned before the
                        // click, which throws UninitializedPropertyAccessException instead of
                        // being skipped like the optional listeners.
                        Intrinsics.throwUninitializedPropertyAccessException("mBuyVegetablesLauncher");
                        throw null;
                    }
                }
                return;
            case 7:
                UserShoppingCarActivity userShoppingCarActivity = (UserShoppingCarActivity) this.view;
                int i6 = UserShoppingCarActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(userShoppingCarActivity, "this$0");
                // Only a click outside edit mode does anything, and it asks the listener to turn
                // edit mode on; a click while already editing is ignored.
                if (!userShoppingCarActivity.editMode) {
                    StateCallback.FlagCallback flagCallback = userShoppingCarActivity.editModeListener;
                    if (flagCallback != null) {
                        flagCallback.onChanged(true);
                        return;
                    }
                    return;
                }
                return;
            case 8:
                MapSelectLocationFragment mapSelectLocationFragment = (MapSelectLocationFragment) this.view;
                int i7 = MapSelectLocationFragment.ZERO;
                Intrinsics.checkNotNullParameter(mapSelectLocationFragment, "this$0");
                // getActivity returns null when the fragment is not attached, so a click after
                // detaching does nothing instead of crashing.
                FragmentActivity activity = mapSelectLocationFragment.getActivity();
                if (activity != null) {
                    activity.finish();
                    return;
                }
                return;
            case 9:
                UserBuyVegetablesFragment userBuyVegetablesFragment = (UserBuyVegetablesFragment) this.view;
                int i8 = UserBuyVegetablesFragment.RESULT_CODE_DEFAULT;
                Intrinsics.checkNotNullParameter(userBuyVegetablesFragment, "this$0");
                userBuyVegetablesFragment.openCheckout(true);
                return;
            case 10:
                UserBuyVegetablesSatisfactionFragment userBuyVegetablesSatisfactionFragment = (UserBuyVegetablesSatisfactionFragment) this.view;
                int i9 = UserBuyVegetablesSatisfactionFragment.UNSET_VALUE;
                Intrinsics.checkNotNullParameter(userBuyVegetablesSatisfactionFragment, "this$0");
                // An order id of 0 blocks the submission entirely; with a nonzero id but no
                // presenter the click is also dropped.
                if (userBuyVegetablesSatisfactionFragment.orderIdValue != 0) {
                    UserBuyVegetablesSatisfactionPresenter orderPresenter = (UserBuyVegetablesSatisfactionPresenter) userBuyVegetablesSatisfactionFragment.getPresenter2();
                    if (orderPresenter != null) {
                        OrderInfo orderInfo = userBuyVegetablesSatisfactionFragment.order;
                        if (orderInfo != null) {
                            // Sends the loaded order together with the rating bar's value as read
                            // at click time.
                            orderPresenter.submit(orderInfo, userBuyVegetablesSatisfactionFragment.binding.ratingScore.getRating());
                            return;
                        } else {
                            // A nonzero id with the order field never set throws instead of
                            // returning quietly.
                            Intrinsics.throwUninitializedPropertyAccessException("mOrder");
                            throw null;
                        }
                    }
                    return;
                }
                return;
            case 11:
                UserGoingOutDetailsFragment userGoingOutDetailsFragment = (UserGoingOutDetailsFragment) this.view;
                int i10 = UserGoingOutDetailsFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(userGoingOutDetailsFragment, "this$0");
                // m_2.r1 is called with the fragment and a fixed string before the dialer is
                // opened.
                m_2.r1(userGoingOutDetailsFragment, "暂时还没有");
                Regex phoneRegex = PhoneDialer.INSTANCE.getPHONE_PATTERN();
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // unlike the getActivity check in branch 8, so this branch needs an attached
                // fragment.
                FragmentActivity requireActivity = userGoingOutDetailsFragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");
                PhoneDialer.INSTANCE.dialPhone(requireActivity, null);
                return;
            case 12:
                UserGoingOutPublishTaskFragment userGoingOutPublishTaskFragment = (UserGoingOutPublishTaskFragment) this.view;
                int i11 = UserGoingOutPublishTaskFragment.DEFAULT_SEARCH_TYPE;
                Intrinsics.checkNotNullParameter(userGoingOutPublishTaskFragment, "this$0");
                userGoingOutPublishTaskFragment.publish();
                return;
            case 13:
                UserHouseKeepingFragment userHouseKeepingFragment = (UserHouseKeepingFragment) this.view;
                int i12 = UserHouseKeepingFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(userHouseKeepingFragment, "this$0");
                RouteNavigator routeNavigator2 = userHouseKeepingFragment.shoppingCarRouter;
                if (routeNavigator2 != null) {
                    // Opens the shopping car route, letting HouseKeepingBundleInitializer fill the
                    // extras and handing results to a handler bound to this fragment.
                    routeNavigator2.navigateWithExtras(HouseKeepingBundleInitializer.INSTANCE, new HouseKeepingCarResultHandler(userHouseKeepingFragment));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mShoppingCarLauncher");
                    throw null;
                }
            case 14:
                UserPublishServiceFragment userPublishServiceFragment = (UserPublishServiceFragment) this.view;
                int i13 = UserPublishServiceFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(userPublishServiceFragment, "this$0");
                userPublishServiceFragment.showDatePicker();
                return;
            case 15:
                UserShoppingCarFragment userShoppingCarFragment = (UserShoppingCarFragment) this.view;
                int i14 = UserShoppingCarFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(userShoppingCarFragment, "this$0");
                userShoppingCarFragment.launchSettlement();
                return;
            case 16:
                BuyVegetablesListItemView buyVegetablesListItemView = (BuyVegetablesListItemView) this.view;
                int i15 = BuyVegetablesListItemView.DEFAULT_COUNT;
                Intrinsics.checkNotNullParameter(buyVegetablesListItemView, "this$0");
                // Computes the count after one removal: a count of 1 gives 0, which is still
                // reported, while a count of 0 gives -1 and the click is ignored, so the reported
                // count never goes negative.
                int i16 = buyVegetablesListItemView.count - 1;
                if (i16 >= 0) {
                    // The bound item and the listener may each be absent, and either one missing
                    // drops the click.
                    BuyVegetablesItem buyVegetablesItem = (BuyVegetablesItem) buyVegetablesListItemView.getItemData();
                    if (buyVegetablesItem != null) {
                        BuyVegetablesListItemView.OnVegetablesListener onVegetablesListener = buyVegetablesListItemView.listener;
                        if (onVegetablesListener != null) {
                            onVegetablesListener.onItemChanged(buyVegetablesItem, i16);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 17:
                ReceiveAddressListItemView receiveAddressListItemView = (ReceiveAddressListItemView) this.view;
                int i17 = ReceiveAddressListItemView.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(receiveAddressListItemView, "this$0");
                // Hands the bound address to the edit callback; nothing happens if the row has no
                // data or no listener.
                AddressInfo addressInfo = (AddressInfo) receiveAddressListItemView.getItemData();
                if (addressInfo != null) {
                    ReceiveAddressListItemView.OnAddressListener onAddressListener = receiveAddressListItemView.listener;
                    if (onAddressListener != null) {
                        onAddressListener.onEditAddress(addressInfo);
                        return;
                    }
                    return;
                }
                return;
            case 18:
                RiderHomeOrderInProcessingItemView riderHomeOrderInProcessingItemView = (RiderHomeOrderInProcessingItemView) this.view;
                int i18 = RiderHomeOrderInProcessingItemView.DEFAULT_TYPE;
                Intrinsics.checkNotNullParameter(riderHomeOrderInProcessingItemView, "this$0");
                OrderInfo orderInfo2 = (OrderInfo) riderHomeOrderInProcessingItemView.getItemData();
                if (orderInfo2 != null) {
                    RiderHomeOrderInProcessingItemView.OnOrderListener onOrderListener = riderHomeOrderInProcessingItemView.getOnOrderListener();
                    if (onOrderListener != null) {
                        riderHomeOrderInProcessingItemView.getPosition();
                        // Only the order itself is passed on, and the selection is reported for
                        // any status, unlike the history row in branch 19.
                        onOrderListener.onOrderSelected(orderInfo2);
                        return;
                    }
                    return;
                }
                return;
            case 19:
                RiderOrderHistoryItemView riderOrderHistoryItemView = (RiderOrderHistoryItemView) this.view;
                int i19 = RiderOrderHistoryItemView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(riderOrderHistoryItemView, "this$0");
                OrderInfo orderInfo3 = (OrderInfo) riderOrderHistoryItemView.getItemData();
                // Only an order whose status is 2 triggers the action; any other status, or no
                // bound order, leaves the click with no effect.
                if (orderInfo3 != null && orderInfo3.getStatus() == 2) {
                    RiderOrderHistoryItemView.OrderActionListener orderActionListener = riderOrderHistoryItemView.getOnOrderActionListener();
                    if (orderActionListener != null) {
                        orderActionListener.onItemAction(orderInfo3);
                        return;
                    }
                    return;
                }
                return;
            case 20:
                UserOrdersListItemView userOrdersListItemView = (UserOrdersListItemView) this.view;
                int i20 = UserOrdersListItemView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(userOrdersListItemView, "this$0");
                OrderInfo orderInfo4 = (OrderInfo) userOrdersListItemView.getItemData();
                if (orderInfo4 != null) {
                    int i21 = orderInfo4.getStatus();
                    // Status decides the callback: 0 cancels the order, 1, 2 or 3 complete it, and
                    // any other value does nothing. For example, status 3 reaches onCompleteOrder,
                    // while status 4 returns without a call.
                    if (i21 != 0) {
                        if (i21 == 1 || i21 == 2 || i21 == 3) {
                            UserOrdersListItemView.OrderActionListener orderActionListener2 = userOrdersListItemView.getOnOrderActionListener();
                            if (orderActionListener2 != null) {
                                orderActionListener2.onCompleteOrder(orderInfo4);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    UserOrdersListItemView.OrderActionListener orderActionListener3 = userOrdersListItemView.getOnOrderActionListener();
                    if (orderActionListener3 != null) {
                        orderActionListener3.onCancelOrder(orderInfo4);
                        return;
                    }
                    return;
                }
                return;
            case 21:
                PayTypeItemView payTypeItemView = (PayTypeItemView) this.view;
                int i22 = PayTypeItemView.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(payTypeItemView, "this$0");
                // Only sets this row's selected state; no other row is touched by this branch.
                payTypeItemView.setSelected(true);
                return;
            case 22:
                TopUpAmountAdapter topUpAmountAdapter = (TopUpAmountAdapter) this.view;
                Intrinsics.checkNotNullParameter(topUpAmountAdapter, "this$0");
                // An already selected amount is ignored, so repeated clicks neither notify the
                // adapter again nor call the callback again.
                if (!view.isSelected()) {
                    ViewParent parent = view.getParent();
                    // Any parent that is not a RecyclerView becomes null, which ends the branch
                    // since no adapter position can be found.
                    if (!(parent instanceof RecyclerView)) {
                        parent = null;
                    }
                    if (((RecyclerView) parent) != null) {
                        int I = ((RecyclerView) parent).getChildAdapterPosition(view);
                        // -1 is RecyclerView.NO_POSITION, returned when the view is not currently
                        // bound to an adapter item, so such clicks are ignored.
                        if (I != -1) {
                            // Keeps the previous selection so its row can be redrawn after the new
                            // position is stored.
                            int i23 = topUpAmountAdapter.selectedPosition;
                            topUpAmountAdapter.selectedPosition = I;
                            view.setSelected(true);
                            // The old position is redrawn only if it lies in 0 to itemCount minus
                            // 1. Example: previous 2, click at 5, 8 items gives selectedPosition 5
                            // and notifyItemChanged(2, 1); with previous -1, before any choice, no
                            // notify is sent.
                            if (i23 < 0 || i23 >= topUpAmountAdapter.getItemCount()) {
                                z = false;
                            }
                            if (z) {
                                // Passing payload 1 makes it arrive in the payloads list of
                                // onBindViewHolder for the old row, allowing a partial rebind.
                                topUpAmountAdapter.notifyItemChanged(i23, 1);
                            }
                            Function1<Integer, Unit> callback = topUpAmountAdapter.onAmountSelected;
                            // The amount at the new position goes to the callback; a null item
                            // skips the callback even though the selection has already changed.
                            Integer num = (Integer) topUpAmountAdapter.getItem(I);
                            if (num != null) {
                                callback.invoke(Integer.valueOf(num.intValue()));
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 23:
                LoginFragment loginFragment = (LoginFragment) this.view;
                // Reads a static of LoginFragment and null-checks the fragment, with no further
                // effect on the click.
                String str = LoginFragment.sharedPhoneNumber;
                Intrinsics.checkNotNullParameter(loginFragment, "this$0");
                return;
            case 24:
                PasswordLoginFragment passwordLoginFragment = (PasswordLoginFragment) this.view;
                int i24 = PasswordLoginFragment.ROLE_NONE;
                Intrinsics.checkNotNullParameter(passwordLoginFragment, "this$0");
                RouteNavigator routeNavigator3 = passwordLoginFragment.registerRoute;
                if (routeNavigator3 != null) {
                    // Opens the register route for a result, which comes back through a
                    // PasswordLoginResultHandler holding this fragment.
                    routeNavigator3.navigateForResult(new PasswordLoginResultHandler(passwordLoginFragment));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mRegisterLauncher");
                    throw null;
                }
            case 25:
                RiderCashOutFragment riderCashOutFragment = (RiderCashOutFragment) this.view;
                int i25 = RiderCashOutFragment.defaultPayType;
                Intrinsics.checkNotNullParameter(riderCashOutFragment, "this$0");
                riderCashOutFragment.submitCashOut();
                return;
            case 26:
                RiderHomeMineFragment riderHomeMineFragment = (RiderHomeMineFragment) this.view;
                int i26 = RiderHomeMineFragment.NO_SELECTION;
                Intrinsics.checkNotNullParameter(riderHomeMineFragment, "this$0");
                riderHomeMineFragment.showCertificateOptions();
                return;
            case 27:
                UpdatePasswordFragment updatePasswordFragment = (UpdatePasswordFragment) this.view;
                int i27 = UpdatePasswordFragment.DEFAULT_VALUE;
                Intrinsics.checkNotNullParameter(updatePasswordFragment, "this$0");
                updatePasswordFragment.submit();
                return;
            case 28:
                UserTopUpFragment userTopUpFragment = (UserTopUpFragment) this.view;
                int i28 = UserTopUpFragment.DEFAULT_CODE;
                Intrinsics.checkNotNullParameter(userTopUpFragment, "this$0");
                // A selected amount of 0 or less stops the click before any payment route opens.
                if (userTopUpFragment.getSelectedAmount() > 0) {
                    RouteNavigator routeNavigator4 = userTopUpFragment.orderLauncher;
                    if (routeNavigator4 != null) {
                        // TopUpPayLauncher, bound to this fragment, supplies the extras and
                        // EmptyResultHandlerFive receives the result.
                        routeNavigator4.navigateWithExtras(new TopUpPayLauncher(userTopUpFragment), EmptyResultHandlerFive.INSTANCE);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mPayLauncher");
                        throw null;
                    }
                }
                return;
            default:
                VerifyCodeCountdown verifyCodeCountdown = (VerifyCodeCountdown) this.view;
                Intrinsics.checkNotNullParameter(verifyCodeCountdown, "this$0");
                // The countdown starts first. Then, if an executor is set, a z0_2 task built from
                // this object is queued on it, and then the callback runs if one is set; either
                // may be absent without stopping the others.
                verifyCodeCountdown.startCountdown(verifyCodeCountdown.getDurationSeconds());
                Executor executor = verifyCodeCountdown.getExecutor();
                if (executor != null) {
                    executor.execute(new z0_2(12, verifyCodeCountdown));
                }
                Function0<Unit> function0 = verifyCodeCountdown.getCallback();
                if (function0 != null) {
                    function0.invoke();
                    return;
                }
                return;
        }
    }
}
