/*
 * Handles two clicks on UserPublishServiceFragment, chosen by mode. Mode 0 opens the location
 * picker through selectLocationLauncher, and PublishServiceAddressResultHandler receives the
 * choice. Any other mode publishes in order: it checks fee info, the publish button, any order
 * already created, the cart and the address. It then builds an OrderGenRequest from fragment state
 * and form fields, starts payLauncher with it, and schedules a timestamp update for the chosen
 * address in addressManager. A failed check either returns, prompts and opens a picker, or throws,
 * so a request is built only when every input is present.
 */
package app.order.listeners;

import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import app.address.AddressDatabase;
import app.address.AddressTimestampUpdater;
import app.address.IgnoreErrorCallback;
import app.address.NoOpBoolCallback;
import app.widgets.FooterBinding;
import app.data.OrderGenRequest;
import app.data.OrderInfo;
import app.data.OrderType;
import app.page.RouteNavigator;
import app.views.UserPublishServiceBinding;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import shop.cart.AddressInfo;
import shop.cart.CartDiscount;
import shop.cart.ShoppingCarItem;

import java.util.ArrayList;
import java.util.List;

import norsatix.yoom.solladex.order.fragment.UserPublishServiceFragment;

// 发布任务监听器
public final class PublishServiceClickListener implements View.OnClickListener {

    /**
     * 0 selects the address picker; any other value runs the publish flow.
     */
    public final int mode;
    public final UserPublishServiceFragment fragment;

    public PublishServiceClickListener(UserPublishServiceFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                UserPublishServiceFragment this$0 = fragment;
                int i = UserPublishServiceFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // The launcher must be assigned before the view is clickable, or
                // UninitializedPropertyAccessException naming mSelectLocationLauncher is thrown.
                RouteNavigator routeNavigator = this$0.selectLocationLauncher;
                if (routeNavigator != null) {
                    routeNavigator.navigateForResult(new PublishServiceAddressResultHandler(this$0));
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mSelectLocationLauncher");
                    throw null;
                }
            }
            default: {
                UserPublishServiceFragment this$0 = fragment;
                int i = UserPublishServiceFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                // 校验数据有效性，并创建对应的OrderGenRequest对象
                CartDiscount cartDiscount = this$0.transportFeeInfo;
                // Missing fee info is handled first, before the button, cart or address are looked
                // at.
                if (cartDiscount == null) {
                    // The flag m_2.a picks the outcome. When it is false, m_2.f1 gets the owner
                    // and a message and the click ends. When it is true, a CartDiscount of 0.0 is
                    // stored in transportFeeInfo, so later clicks skip this block.
                    if (!androidx.appcompat.widget.m_2.a) {
                        androidx.appcompat.widget.m_2.f1(this$0, "\u672a\u52a0\u8f7d\u6298\u6263\u4fe1\u606f\uff0c\u8bf7\u7a0d\u7b49\u6216\u8005\u5237\u65b0\u518d\u8bd5\u8bd5");
                        return;
                    }
                    if (cartDiscount == null) {
                        cartDiscount = new CartDiscount(0.0);
                    }
                    this$0.transportFeeInfo = cartDiscount;
                }
                // footerBinding must be assigned before the click, or
                // UninitializedPropertyAccessException naming fBinding is thrown.
                FooterBinding fBinding = this$0.footerBinding;
                if (fBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fBinding");
                    throw null;
                }
                // A disabled publish button makes the click do nothing, even when the fee step
                // above has just stored a CartDiscount.
                if (fBinding.publishButton.isEnabled()) {
                    // An order already held in orderResult goes straight to submitOrder; no new
                    // request is built and no navigation or address update happens.
                    OrderInfo orderInfo = this$0.orderResult;
                    if (orderInfo != null) {
                        this$0.submitOrder(orderInfo);
                        return;
                    }
                    List<ShoppingCarItem> cartItems = this$0.certItems;
                    // certItems must be assigned, and an empty cart returns silently without
                    // building anything.
                    if (cartItems == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mCertItems");
                        throw null;
                    } else if (!cartItems.isEmpty()) {
                        AddressInfo addrInfo = this$0.selectedAddress;
                        // With no address chosen, m_2.r1 gets the location field's hint and the
                        // picker opens as in mode 0; publishing then needs another click after an
                        // address is picked.
                        if (addrInfo == null) {
                            UserPublishServiceBinding b = this$0.binding;
                            if (b != null) {
                                androidx.appcompat.widget.m_2.r1(this$0, b.editLocation.getHint());
                                RouteNavigator routeNavigator2 = this$0.selectLocationLauncher;
                                if (routeNavigator2 != null) {
                                    routeNavigator2.navigateForResult(new PublishServiceAddressResultHandler(this$0));
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mSelectLocationLauncher");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                        } else {
                            // serviceType must be set once an address exists; each branch reads it
                            // again for getTypeCode and getText.
                            OrderType serviceType = this$0.serviceType;
                            if (serviceType == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mType");
                                throw null;
                            }
                            OrderGenRequest orderGenRequest;
                            // Branches on the enum's ordinal, so reordering OrderType constants
                            // changes which branch each type takes: 0 builds without date and
                            // time, 1 requires both, and 2 is rejected.
                            switch (serviceType.ordinal()) {
                                case 0: {
                                    // Collects cart item ids with getId in list order, while
                                    // arrayList2 below collects product ids with getProductId.
                                    // Both lists get one entry per cart item; for example, items 7
                                    // and 9 of products 101 and 102 give [7, 9] and [101, 102].
                                    ArrayList arrayList = new ArrayList();
                                    List<ShoppingCarItem> list = this$0.certItems;
                                    if (list == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mCertItems");
                                        throw null;
                                    }
                                    for (ShoppingCarItem shoppingCarItem : list) {
                                        arrayList.add(Integer.valueOf(shoppingCarItem.getId()));
                                    }
                                    Unit unit = Unit.INSTANCE;
                                    String location = this$0.location;
                                    // Coordinates are sent as strings from String.valueOf, so a
                                    // latitude of 30.25 becomes "30.25".
                                    String latitude = String.valueOf(addrInfo.getLatitude());
                                    String longitude = String.valueOf(addrInfo.getLongitude());
                                    UserPublishServiceBinding b = this$0.binding;
                                    if (b == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    // Remarks are trimmed, so "  no onions " is sent as "no
                                    // onions", and an all-blank field becomes an empty string.
                                    String remark = StringsKt.trim(b.editRemarks.getText().toString()).toString();
                                    UserPublishServiceBinding b2 = this$0.binding;
                                    if (b2 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    // The time type comes from viewTimeType here, while branch 1
                                    // sends 0 in this slot and sends the picked date and time
                                    // instead.
                                    int type = b2.viewTimeType.getType();
                                    ArrayList arrayList2 = new ArrayList();
                                    List<ShoppingCarItem> list2 = this$0.certItems;
                                    if (list2 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mCertItems");
                                        throw null;
                                    }
                                    for (ShoppingCarItem shoppingCarItem2 : list2) {
                                        arrayList2.add(Integer.valueOf(shoppingCarItem2.getProductId()));
                                    }
                                    Unit unit2 = Unit.INSTANCE;
                                    OrderType orderType = this$0.serviceType;
                                    if (orderType == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mType");
                                        throw null;
                                    }
                                    // typeCode and typeText both come from the same OrderType;
                                    // getText needs the activity, and requireActivity throws
                                    // IllegalStateException if the fragment is detached.
                                    int typeCode = orderType.getTypeCode();
                                    // totalPrice and deliveryFee are passed as the fragment holds
                                    // them; no total is recomputed here, and transportFeeInfo is
                                    // not read while building the request.
                                    double totalPrice = this$0.totalPrice;
                                    double deliveryFee = this$0.deliveryFee;
                                    FragmentActivity activity = this$0.requireActivity();
                                    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                                    String typeText = orderType.getText(activity).toString();
                                    // Branch 0 passes empty strings in the date and time slots.
                                    // The leading "0", the 0 after the remark and the other empty
                                    // strings are the same in both branches.
                                    orderGenRequest = new OrderGenRequest("0", arrayList, arrayList2, "", location, latitude, longitude, remark, 0, "", "", "", type, typeCode, totalPrice, deliveryFee, typeText);
                                    break;
                                }
                                case 1: {
                                    UserPublishServiceBinding b = this$0.binding;
                                    if (b == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    CharSequence dateValue = b.tvDate.getText();
                                    // A null or empty date text stops the flow: m_2.r1 gets the
                                    // date hint and the date picker is shown. The time is checked
                                    // only once a date is present.
                                    if (!(dateValue != null && dateValue.length() > 0)) {
                                        UserPublishServiceBinding b1 = this$0.binding;
                                        if (b1 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                        androidx.appcompat.widget.m_2.r1(this$0, b1.tvDate.getHint());
                                        this$0.showDatePicker();
                                        return;
                                    }
                                    UserPublishServiceBinding b2 = this$0.binding;
                                    if (b2 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    CharSequence timeValue = b2.tvTime.getText();
                                    // The same rule applies to the time, so with both missing the
                                    // first click leads to the date step and a later click to the
                                    // time step.
                                    if (!(timeValue != null && timeValue.length() > 0)) {
                                        UserPublishServiceBinding b3 = this$0.binding;
                                        if (b3 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                        androidx.appcompat.widget.m_2.r1(this$0, b3.tvTime.getHint());
                                        this$0.showTimePicker();
                                        return;
                                    }
                                    // Id lists are built only after date and time pass, so a
                                    // missing field exits before any list exists.
                                    ArrayList arrayList = new ArrayList();
                                    List<ShoppingCarItem> list = this$0.certItems;
                                    if (list == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mCertItems");
                                        throw null;
                                    }
                                    for (ShoppingCarItem shoppingCarItem : list) {
                                        arrayList.add(Integer.valueOf(shoppingCarItem.getId()));
                                    }
                                    Unit unit = Unit.INSTANCE;
                                    UserPublishServiceBinding b4 = this$0.binding;
                                    if (b4 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    // Date and time are sent as the displayed text, in whatever
                                    // format the owner's update methods wrote.
                                    String date = b4.tvDate.getText().toString();
                                    String location = this$0.location;
                                    String latitude = String.valueOf(addrInfo.getLatitude());
                                    String longitude = String.valueOf(addrInfo.getLongitude());
                                    UserPublishServiceBinding b5 = this$0.binding;
                                    if (b5 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    String remark = StringsKt.trim(b5.editRemarks.getText().toString()).toString();
                                    ArrayList arrayList2 = new ArrayList();
                                    List<ShoppingCarItem> list2 = this$0.certItems;
                                    if (list2 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mCertItems");
                                        throw null;
                                    }
                                    for (ShoppingCarItem shoppingCarItem2 : list2) {
                                        arrayList2.add(Integer.valueOf(shoppingCarItem2.getProductId()));
                                    }
                                    Unit unit2 = Unit.INSTANCE;
                                    UserPublishServiceBinding b6 = this$0.binding;
                                    if (b6 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    String time = b6.tvTime.getText().toString();
                                    OrderType orderType = this$0.serviceType;
                                    if (orderType == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mType");
                                        throw null;
                                    }
                                    int typeCode = orderType.getTypeCode();
                                    double totalPrice = this$0.totalPrice;
                                    double deliveryFee = this$0.deliveryFee;
                                    FragmentActivity activity = this$0.requireActivity();
                                    Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                                    String typeText = orderType.getText(activity).toString();
                                    orderGenRequest = new OrderGenRequest("0", arrayList, arrayList2, date, location, latitude, longitude, remark, 0, "", "", time, 0, typeCode, totalPrice, deliveryFee, typeText);
                                    break;
                                }
                                case 2: {
                                    // Ordinal 2 is refused with an IllegalArgumentException whose
                                    // message ends with the type's string form, and nothing is
                                    // sent.
                                    StringBuilder builder = android.support.v4.media.b_2.h("不支持的类型: ");
                                    OrderType unsupported = this$0.serviceType;
                                    if (unsupported == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mType");
                                        throw null;
                                    }
                                    builder.append(unsupported);
                                    throw new IllegalArgumentException(builder.toString());
                                }
                                default:
                                    // Any ordinal above 2 throws NoWhenBranchMatchedException.
                                    throw new NoWhenBranchMatchedException();
                            }
                            // payLauncher must be assigned; the request goes out wrapped in
                            // AddOrderRequestBundler, and PublishServiceResultHandler receives the
                            // outcome.
                            RouteNavigator routeNavigator3 = this$0.payLauncher;
                            if (routeNavigator3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("mPayLauncher");
                                throw null;
                            }
                            routeNavigator3.navigateWithExtras(new AddOrderRequestBundler(orderGenRequest), new PublishServiceResultHandler(this$0));
                            // Runs after navigation has been requested, so a missing
                            // addressManager throws only after the pay step has already started.
                            AddressDatabase addressDatabase = this$0.addressManager;
                            if (addressDatabase != null) {
                                // Uses the id of the same address whose coordinates went into the
                                // request.
                                int addrInfoId = addrInfo.getId();
                                // The update goes through execute with the callbacks given here.
                                // Nothing waits for it before the click handler returns.
                                addressDatabase.execute(new AddressTimestampUpdater(addrInfoId), NoOpBoolCallback.INSTANCE, IgnoreErrorCallback.INSTANCE);
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("mAddressManager");
                            throw null;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }
}
