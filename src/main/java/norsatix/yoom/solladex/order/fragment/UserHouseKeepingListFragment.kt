/*
 * Shows housekeeping items in a list through a HouseKeepingDelegate adapter. Count changes and
 * count lookups from the rows go to the parent fragment, which must implement OrderItemListener.
 * mManager is only assigned in onViewCreated, so onCountChanged and getCountOf must not run before
 * the view has been created. updateItemState lets outside code mark a single row by its order id.
 */
package norsatix.yoom.solladex.order.fragment

import android.os.Bundle
import android.view.View
import app.order.adapter.HouseKeepingDelegate
import app.order.listeners.OrderItemListener
import com.amap.api.services.core.PoiItem
import com.calsano.swipe_layout.widget.AutoLoadRecyclerView
import norsatix.yoom.solladex.common.fragment.OHBaseListFragment
import norsatix.yoom.solladex.order.widget.HouseKeepingListItemView
import shop.cart.BuyVegetablesItem
import shop.cart.BuyVegetablesTypeItem

class UserHouseKeepingListFragment : OHBaseListFragment(), HouseKeepingListItemView.OnCountChangeListener {

    /**
     * Set from parentFragment in onViewCreated; reading it earlier throws because it is lateinit.
     */
    private lateinit var mManager: OrderItemListener
    var typeItem: BuyVegetablesTypeItem? = null
    var poiItem: PoiItem? = null

    override fun getAdapter(): HouseKeepingDelegate {
        return HouseKeepingDelegate(this)
    }

    override fun setupRecyclerView(view: AutoLoadRecyclerView) {
    }

    /**
     * Scans the adapter's items from the start and sets state 1 on the first item whose id equals
     * orderId. It does nothing when there is no adapter, no item list or no matching id.
     */
    fun updateItemState(orderId: Int) {
        val adapter = listAdapter as HouseKeepingDelegate? ?: return
        val list = adapter.getItems() ?: return
        for (index in 0 until list.size) {
            if (list[index].id == orderId) {
                adapter.setState(index, 1)
                return
            }
        }
    }

    override fun onCountChanged(delegate: BuyVegetablesItem, buyCount: Int) {
        // Resolves the item for this count through the row's delegate, then hands the item and the
        // count to the parent listener.
        val item = delegate.getItem(buyCount)
        mManager.bindItem(item, buyCount)
    }

    override fun getCountOf(index: Int): Int {
        return mManager.getItemType(index)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This fragment must be hosted by an OrderItemListener fragment, or this cast throws.
        mManager = parentFragment as OrderItemListener
    }

}
