/*
 * Shows a vegetable list whose cart counts live in the parent fragment, reached through
 * cartManager, while member and month-card price flags come from a UserInfoService. onViewCreated
 * casts the parent to OrderItemCallback and registers this fragment for user-info changes, and
 * onDestroyView removes that listener. Both fields are lateinit, so price or count calls made
 * before onViewCreated throw UninitializedPropertyAccessException. A user-info change passes state
 * 2 to the adapter across all items.
 */
package norsatix.yoom.solladex.order.fragment

import android.os.Bundle
import android.view.View

import app.order.adapter.BuyVegetablesListDelegate
import app.order.listeners.OrderItemCallback
import app.rider.UserInfoService
import app.data.UserInfo
import app.ui.base.VisibilityListener

import androidx.preference.a_2

import com.amap.api.services.core.PoiItem
import com.calsano.swipe_layout.widget.AutoLoadRecyclerView

import norsatix.yoom.solladex.common.fragment.OHBaseListFragment
import norsatix.yoom.solladex.order.widget.BuyVegetablesListItemView

import shop.cart.BuyVegetablesItem

/**
 * Vegetable list whose cart counts are read from and written to the parent fragment, which must
 * implement OrderItemCallback.
 */
class UserBuyVegetablesListFragment : OHBaseListFragment(), BuyVegetablesListItemView.OnVegetablesListener,
    UserInfoService.UserInfoListener {
    var poiItem: PoiItem? = null
    private lateinit var userService: UserInfoService
    private lateinit var cartManager: OrderItemCallback

    override fun onLoadFailed(code: Int) {
        val fragment = parentFragment
        if (fragment != null && fragment is VisibilityListener) {
            fragment.setEnabled2(true)
        }
    }

    override fun getAdapter(): BuyVegetablesListDelegate = BuyVegetablesListDelegate(this)

    override fun setupRecyclerView(recyclerView: AutoLoadRecyclerView) {

    }

    override fun onDestroyView() {
        // Pairs with the add in onViewCreated, so the service stops calling this fragment once its
        // view is gone.
        userService.removeOnUserInfoChangeListener(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws ClassCastException unless the parent implements OrderItemCallback.
        cartManager = parentFragment as OrderItemCallback
        // The returned object must be a UserInfoService, or this cast throws ClassCastException.
        userService = a_2.o("/RouteUser/global/user/info/service") as UserInfoService
        userService.addOnUserInfoChangeListener(this, this)
    }

    override fun onUserInfoChanged(userInfo: UserInfo) {
        (listAdapter as BuyVegetablesListDelegate?)?.apply {
            setState(2, itemCount)
        }
    }

    /**
     * An itemId of 0 or less passes state 1 across all items; otherwise only the first item with a
     * matching id gets state 1, so ids 5, 8, 8 with itemId 8 update index 1 only. No match or null
     * items leaves everything unchanged.
     */
    fun selectItemById(itemId: Int) {
        (listAdapter as BuyVegetablesListDelegate?)?.apply {
            if (itemId <= 0) {
                setState(1, itemCount)
            } else {
                getItems()?.let {
                    for ((index, item) in it.withIndex()) {
                        if (item.id == itemId) {
                            setItemState(
                                index,
                                1
                            )
                            break
                        }
                    }
                }
            }
        }
    }

    override fun isMemberPrice(): Boolean = userService.canShowMemberPrice

    override fun isMonthCardPrice(): Boolean = userService.canShowMonthPrice

    override fun getCartCount(goodsId: Int): Int = cartManager.getItemType(goodsId)

    override fun onItemChanged(viewItem: BuyVegetablesItem, count: Int) {
        // The same count goes into building the item and into bindItem, so the parent's stored
        // count follows the row.
        cartManager.bindItem(viewItem.getItem(count), count)
    }
}
