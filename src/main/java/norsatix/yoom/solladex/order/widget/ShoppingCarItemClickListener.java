/*
 * Routes a click on a shopping car row view to that view's listener, with the action chosen by the
 * kind fixed at construction. Kind 0 passes the row's item through m_2.w0 to onItemsChanged; any
 * other kind passes the item and the count plus one to onCountChange. Both paths read the item
 * data and the listener when the click happens, and do nothing when either is null.
 */
package norsatix.yoom.solladex.order.widget;

import android.view.View;

import androidx.appcompat.widget.m_2;

import kotlin.jvm.internal.Intrinsics;
import shop.cart.ShoppingCarItem;

public final class ShoppingCarItemClickListener implements View.OnClickListener {
    /**
     * 0 selects the item report; every other value selects the count increment.
     */
    public final int kind;
    public final ShoppingCarListItemView itemView;

    public ShoppingCarItemClickListener(ShoppingCarListItemView itemView, int kind) {
        this.kind = kind;
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View it) {
        switch (kind) {
            case 0: {
                ShoppingCarListItemView listItemView = itemView;
                int defaultIndex = ShoppingCarListItemView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(listItemView, "this$0");
                ShoppingCarItem itemObject = listItemView.getItemData();
                if (itemObject != null) {
                    ShoppingCarListItemView.ShoppingCarListener countListener = listItemView.getOnShoppingCarListener();
                    if (countListener != null) {
                        countListener.onItemsChanged(m_2.w0(itemObject));
                    }
                }
                break;
            }
            default: {
                ShoppingCarListItemView listItemView = itemView;
                int defaultIndex = ShoppingCarListItemView.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(listItemView, "this$0");
                // This wraps to a negative value when count is Integer.MAX_VALUE, and the check
                // below catches that as it does a negative count: a count of -5 gives -4 and
                // returns.
                int newCount = listItemView.count + 1;
                if (newCount < 0) {
                    return;
                }
                ShoppingCarItem itemData = listItemView.getItemData();
                if (itemData != null) {
                    ShoppingCarListItemView.ShoppingCarListener countListener2 = listItemView.getOnShoppingCarListener();
                    if (countListener2 != null) {
                        countListener2.onCountChange(itemData, newCount);
                    }
                }
            }
        }
    }
}
