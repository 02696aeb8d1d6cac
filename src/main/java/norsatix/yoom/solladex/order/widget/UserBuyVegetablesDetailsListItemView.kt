/*
 * Shows one OrderProductItem as a row with its picture, name, unit price and a total-weight line
 * formatted from a string resource. init resolves four required views through m_2.K into a
 * HeaderViewHolder, and onItemChanged fills those views from each new item.
 */
package norsatix.yoom.solladex.order.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.m_2
import app.util.AppUtils
import app.views.HeaderViewHolder
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.order.R
import app.data.OrderProductItem

class UserBuyVegetablesDetailsListItemView @JvmOverloads constructor(context: Context,
    attrs: AttributeSet? = null) : TypedItemView<OrderProductItem>(context, attrs) {

    private val binding: HeaderViewHolder

    init {
        inflateWrapHeight(context, R.layout.item_view_user_buy_vegetables_details_list)
        val root = getChildAt(0)
        // Every view of the layout is required
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        val headerView = m_2.K(root, R.id.iv_picture) as ImageView? ?: throw missingView(R.id.iv_picture)
        val titleView = m_2.K(root, R.id.tv_name) as TextView? ?: throw missingView(R.id.tv_name)
        val contentView = m_2.K(root, R.id.tv_price_jin) as TextView? ?: throw missingView(R.id.tv_price_jin)
        val footerView = m_2.K(root, R.id.tv_total_jin) as TextView? ?: throw missingView(R.id.tv_total_jin)
        // The root must be a RelativeLayout for this cast. The holder's fields are later cast back
        // to ImageView and TextView, so they must hold views of those types.
        binding = HeaderViewHolder(root as RelativeLayout, headerView, titleView, contentView, footerView)
    }

    override fun onItemChanged(old: OrderProductItem?, new: OrderProductItem?) {
        val item = new as OrderProductItem?
        item?.productPic?.let {
            // This call runs only for a non-null picture. The trailing ?: applies to the result of
            // let, so clearImage runs for a null picture and also whenever loadImage yields null.
            AppUtils.loadImage(it, binding.headerView as ImageView)
        } ?: AppUtils.clearImage(binding.headerView as ImageView)
        // A null item or null fields give empty name and price text. The total line always gets a
        // number, using 0 when the item or the quantity is null; for example, a quantity of 3 is
        // formatted into unit_vegetable_total_jin.
        binding.titleView.text = item?.productName
        (binding.contentView as TextView).text = item?.productPrice?.toString()
        (binding.footerView as TextView).text = this.context.getString(R.string.unit_vegetable_total_jin, item?.productQuantity?:0)
    }
}
