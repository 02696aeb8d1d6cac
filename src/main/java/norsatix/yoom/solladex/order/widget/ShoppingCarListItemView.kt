/*
 * Renders one ShoppingCarItem as a cart row with a selection checkbox, a picture, a name, a price,
 * a secondary price view and quantity controls. The row sits inside a ScrollLeftDeleteLayout,
 * whose right-side delete action gets its own click listener. init resolves nine required child
 * views through m_2.K into an ItemViewHolder and attaches listeners that are each given this view.
 * It then draws the checkbox and the count once, before any item is bound. onItemChanged fills the
 * text and the picture from the new item, then reruns updateCheckbox and updateCount, which both
 * read itemData.
 */
package norsatix.yoom.solladex.order.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.m_2
import app.ui.files.CheckedChangeHandler
import app.ui.click.ActionClickListener
import app.util.AppUtils
import app.views.ItemViewHolder
import com.calsano.views.RoundImageView
import norsatix.yoom.solladex.common.widget.ScrollLeftDeleteLayout
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.order.R
import shop.cart.ShoppingCarItem

class ShoppingCarListItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TypedItemView<ShoppingCarItem>(context, attrs) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    interface ShoppingCarListener{

        fun onItemSelect(item: ShoppingCarItem, selected: Boolean) : Boolean
        fun onItemUpdate(item: ShoppingCarItem, selected: Boolean, checked: Boolean)
        fun onCountChange(item: ShoppingCarItem, count: Int)
        fun onItemsChanged(items : List<ShoppingCarItem>?)

    }

    /**
     * The views are reached through the holder's own field names. Later code casts iconView to
     * RoundImageView, actionView to CheckBox and deleteView to PriceTextView, so those fields must
     * hold views of those types.
     */
    val binding: ItemViewHolder
    /**
     * count is exposed as a plain field. Every updateCount rewrites it, and it is 0 when there is
     * no item or no quantity.
     */
    @JvmField
    internal var count = 0

    var onShoppingCarListener: ShoppingCarListener? = null

    init {
        inflateWrapHeight(context, R.layout.item_view_shopping_car_list)
        val root = getChildAt(0)
        // Every view of the layout is required
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        val boxSelect = m_2.K(root, R.id.box_select) as CheckBox? ?: throw missingView(R.id.box_select)
        val countAddView = m_2.K(root, R.id.button_count_add) as TextView? ?: throw missingView(R.id.button_count_add)
        val countReduceView = m_2.K(root, R.id.button_count_reduce) as TextView? ?: throw missingView(R.id.button_count_reduce)
        val iconView = m_2.K(root, R.id.iv_picture) as RoundImageView? ?: throw missingView(R.id.iv_picture)
        val countText = m_2.K(root, R.id.tv_count) as TextView? ?: throw missingView(R.id.tv_count)
        val nameText = m_2.K(root, R.id.tv_name) as TextView? ?: throw missingView(R.id.tv_name)
        val priceView = m_2.K(root, R.id.tv_origin_price) as PriceTextView? ?: throw missingView(R.id.tv_origin_price)
        val priceText = m_2.K(root, R.id.tv_price) as TextView? ?: throw missingView(R.id.tv_price)
        // This cast also smart-casts root to ScrollLeftDeleteLayout, which is what allows
        // setRightDeleteClickListener to be called on it just below.
        binding = ItemViewHolder(root as ScrollLeftDeleteLayout, boxSelect, nameText, priceText, iconView,
            countText, countAddView, priceView, countReduceView)

        root.setRightDeleteClickListener(ShoppingCarItemClickListener(this, 0))

        boxSelect.setOnCheckedChangeListener(CheckedChangeHandler(3, this))

        countReduceView.setOnClickListener(ActionClickListener(28, this))
        countAddView.setOnClickListener(ShoppingCarItemClickListener(this, 1))

        // If no item is bound yet, these calls leave the checkbox unchecked and the count at 0.
        updateCheckbox()
        updateCount()
    }

    override fun onItemChanged(old: ShoppingCarItem?, new: ShoppingCarItem?) {
        val item = new as ShoppingCarItem?
        item?.productPic?.let {
            AppUtils.loadImage(it, binding.iconView as RoundImageView)
        }
        // A null item or a null picture clears the image, so no earlier picture stays in the row.
        if (item?.productPic == null) {
            AppUtils.clearImage(binding.iconView as RoundImageView)
        }
        binding.nameText.text = item?.productName
        binding.priceText.text = item?.price?.toString()

        // Category 0 shows the price per jin, category 1 the original price
        val category = item?.productCategoryType
        // item!! cannot throw in the category 1 branch, because category is 1 only when item is
        // non-null. There, an originalPrice of 0 or less gives null text and 12.5 gives "12.5".
        // Any other category, including a null item, clears the text and leaves originPrice at its
        // last value.
        if(category == 0){
            (binding.deleteView as PriceTextView).originPrice = false
            (binding.deleteView as PriceTextView).setText(R.string.unit_vegetable_price_period_jin)
        }else if(category == 1){
            (binding.deleteView as PriceTextView).originPrice = true
            (binding.deleteView as PriceTextView).text = if (item!!.originalPrice > 0) item.originalPrice.toString() else null
        }else{
            (binding.deleteView as PriceTextView).text = null
        }

        // These calls run after the fields are filled, so the checkbox and the count match the new
        // item.
        updateCheckbox()
        updateCount()
    }

    fun updateCount(){
        val item = this.itemData as ShoppingCarItem?
        count = item?.quantity?:0
        // Both views receive the same count > 0 flag. For example, a null or zero quantity passes
        // false, while a quantity of 2 passes true and shows "2".
        m_2.a1(binding.statusText, count > 0)
        m_2.a1(binding.countText, count > 0)
        binding.countText.text = count.toString()
    }

    fun updateCheckbox(){
        // The box is checked only when an item is bound and its selected flag is true. Setting
        // isChecked fires the CheckedChangeHandler attached in init whenever the state actually
        // changes, so updates made here reach it as well as user taps.
        val item = this.itemData as ShoppingCarItem?
        (binding.actionView as CheckBox).isChecked = item != null && item.selected
    }
}
