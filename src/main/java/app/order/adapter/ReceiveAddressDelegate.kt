/*
 * Adapter for AddressInfo rows drawn as ReceiveAddressListItemView. Each bind attaches the address
 * listener from the constructor and then sets the item.
 */
package app.order.adapter

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BaseItemAdapter
import app.recycler.ItemViewHolder
import norsatix.yoom.solladex.order.widget.ReceiveAddressListItemView
import shop.cart.AddressInfo

class ReceiveAddressDelegate(
    private val mOnAddressListener: ReceiveAddressListItemView.OnAddressListener,
) : BaseItemAdapter<AddressInfo, ItemViewHolder>() {

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: RecyclerView,
        viewType: Int,
    ): ItemViewHolder = ItemViewHolder.ViewHolderFactory.create(
        parent,
        ReceiveAddressListItemView::class.java
    )

    override fun bindItem(item: AddressInfo, holder: ItemViewHolder, position: Int) {
        val addressInfo = item as AddressInfo
        val listItemView = holder.itemView as ReceiveAddressListItemView
        // All rows share one listener instance, which is reattached on every bind because recycled
        // views may carry another row's setup.
        listItemView.setOnAddressListener(mOnAddressListener)
        listItemView.setItem(addressInfo)
    }
}
