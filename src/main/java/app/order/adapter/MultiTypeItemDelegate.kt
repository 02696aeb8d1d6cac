/*
 * Adapter in which the single itemType chosen at construction fixes both the view class and the
 * item class for every row. Type 0 pairs ShoppingCarItem with PublishServiceListItemView, type 1
 * pairs OrderProductItem with UserBuyVegetablesDetailsListItemView, and any other value pairs
 * CashOutItem with RiderCashOutListItemView. createViewHolder and bindItem switch on the same
 * value, so the items given to setList must match it.
 */
package app.order.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BaseItemAdapter
import app.recycler.ItemViewHolder
import cashout.CashOutItem
import norsatix.yoom.solladex.order.widget.PublishServiceListItemView
import norsatix.yoom.solladex.order.widget.UserBuyVegetablesDetailsListItemView
import norsatix.yoom.solladex.user.widget.RiderCashOutListItemView
import app.data.OrderProductItem
import shop.cart.ShoppingCarItem

class MultiTypeItemDelegate(private val itemType: Int) : BaseItemAdapter<Any, ItemViewHolder>() {


    override fun createViewHolder(
        inflater: LayoutInflater,
        view: RecyclerView,
        i: Int,
    ): ItemViewHolder = when (itemType) {
        // The view-type argument i is ignored; createItemView picks the view from itemType alone.
        0 -> createItemView(inflater, view)
        1 -> createItemView(inflater, view)
        else -> createItemView(inflater, view)
    }

    /**
     * An item of the wrong class for itemType fails its cast with ClassCastException, for example
     * an OrderProductItem when itemType is 0.
     */
    override fun bindItem(item: Any, holder: ItemViewHolder, position: Int): Unit = when (itemType) {
        0 -> (item as ShoppingCarItem).let {
            val myPublishServiceListItemView = holder.itemView as PublishServiceListItemView
            myPublishServiceListItemView.setItem(it)
        }

        1 -> (item as OrderProductItem).let {
            val userBuyVegetablesDetailsListItemView =
                holder.itemView as UserBuyVegetablesDetailsListItemView
            userBuyVegetablesDetailsListItemView.setItem(it)
        }

        else -> (item as CashOutItem).let {
            val riderCashOutListItemView = holder.itemView as RiderCashOutListItemView
            riderCashOutListItemView.setItem(it)
        }
    }


    /** Shows a copy of [list]; null or empty clears the rows. */
    fun setList(list: List<Any>?) {
        setItems(list?.toMutableList())
    }

    /**
     * Any itemType other than 0 or 1, such as 5 or -1, gets the cash-out row view.
     */
    fun createItemView(
        inflater: LayoutInflater,
        group: ViewGroup,
    ): ItemViewHolder = when (itemType) {
        0 -> ItemViewHolder.ViewHolderFactory.create(
            group,
            PublishServiceListItemView::class.java
        )
        1 -> ItemViewHolder.ViewHolderFactory.create(
            group,
            UserBuyVegetablesDetailsListItemView::class.java
        )
        else -> ItemViewHolder.ViewHolderFactory.create(
            group,
            RiderCashOutListItemView::class.java
        )
    }

}
