/*
 * A list row that shows a product's picture, name and price, with add and reduce buttons that
 * change a per-item count. The count is owned by the OnCountChangeListener. updateCount reads it
 * with getCountOf using the bound item's id, and each click changes the local copy and reports it
 * back through onCountChanged. onItemChanged rebinds the picture, name and price, then calls
 * updateCount again. setOnHouseKeepingListener does not refresh the count, so a listener set after
 * data is bound shows zero until the next updateCount.
 */
package norsatix.yoom.solladex.order.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.m_2
import com.google.android.material.datepicker.b_2
import com.calsano.views.RoundImageView
import shop.cart.BuyVegetablesItem
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.order.R
import app.util.AppUtils

class HouseKeepingListItemView : TypedItemView<BuyVegetablesItem> {

    companion object {

        /**
         * Count used whenever no item or no listener is present.
         */
        const val DEFAULT_VALUE = 0

    }

    /**
     * Supplies the count for an item id and receives each change made by the buttons.
     */
    interface OnCountChangeListener {

        fun getCountOf(id: Int): Int
        fun onCountChanged(item: BuyVegetablesItem, count: Int)

    }

    private val binding: b_2
    @JvmField
    internal var listener: OnCountChangeListener? = null
    @JvmField
    internal var count: Int = DEFAULT_VALUE

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs,
        4
    ) {
        // The inflated layout becomes the first child, which is what getChildAt(0) reads below.
        inflateWrapHeight(context, R.layout.item_view_house_keeping_list)
        val root = getChildAt(0)
        // Throws at construction with the resource name, so a layout that lacks any required ID
        // fails at once.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        val buttonCountAdd =
            m_2.K(root, R.id.button_count_add) as TextView? ?: missingView(R.id.button_count_add)
        val buttonCountReduce =
            m_2.K(root, R.id.button_count_reduce) as TextView? ?: missingView(R.id.button_count_reduce)
        val ivPicture =
            m_2.K(root, R.id.iv_picture) as RoundImageView? ?: missingView(R.id.iv_picture)
        val tvCount =
            m_2.K(root, R.id.tv_count) as TextView? ?: missingView(R.id.tv_count)
        val tvMemberPrice =
            m_2.K(root, R.id.tv_member_price) as TextView? ?: missingView(R.id.tv_member_price)
        val tvName =
            m_2.K(root, R.id.tv_name) as TextView? ?: missingView(R.id.tv_name)
        val tvOriginPrice =
            m_2.K(root, R.id.tv_origin_price) as PriceTextView? ?: missingView(R.id.tv_origin_price)
        binding = b_2(
            root as LinearLayout,
            buttonCountAdd,
            buttonCountReduce,
            ivPicture,
            tvCount,
            tvMemberPrice,
            tvName,
            tvOriginPrice,
            3
        )
        buttonCountReduce.setOnClickListener {
            val data = itemData as BuyVegetablesItem?
            val l = listener
            if (data != null && l != null) {
                // Reduce stops at zero: from 1 a click reports 0, and the next click returns
                // early, so the count never goes negative. A disabled button is also ignored.
                if (!buttonCountReduce.isEnabled || count <= 0) return@setOnClickListener
                count -= 1
                l.onCountChanged(data, count)
            }
        }
        buttonCountAdd.setOnClickListener {
            val data = itemData as BuyVegetablesItem?
            val l = listener
            if (data != null && l != null) {
                // There is no upper bound here: a count of 3 becomes 4 and is reported.
                if (!buttonCountAdd.isEnabled) return@setOnClickListener
                count += 1
                l.onCountChanged(data, count)
            }
        }
        // With no item or listener yet, this sets count to DEFAULT_VALUE and shows "0".
        updateCount()
    }

    override fun onItemChanged(oldData: BuyVegetablesItem?, newData: BuyVegetablesItem?) {
        val item = oldData as BuyVegetablesItem?
        val data = newData as BuyVegetablesItem?
        (binding.e as RoundImageView).let { view ->
            data?.picUrl?.let { picture ->
                AppUtils.loadImage(picture, view)
            } ?: AppUtils.clearImage(view)
        }
        (binding.h as TextView).text = data?.name
        (binding.i as PriceTextView).text = data?.price?.toString()
        // Re-reads the count for the new item, so a reused row does not keep the previous item's
        // count.
        updateCount()
    }

    fun updateCount() {
        val data = itemData as BuyVegetablesItem?
        val l = listener
        // The listener is the source of truth; the cached value is replaced on every call.
        count = if (data == null || l == null) DEFAULT_VALUE else l.getCountOf(data.id)
        m_2.D(
            "HouseKeepingListItemView",
            "updateCount: ${(itemData as BuyVegetablesItem?)?.name} -> $count"
        )
        // The reduce button and the count text both get the flag count > 0, which is false at 0
        // and true at 2.
        m_2.a1(binding.d as TextView, count > 0)
        m_2.a1(binding.f as TextView, count > 0)
        (binding.f as TextView).text = "$count"
    }

    /**
     * Only stores the listener; call updateCount afterwards to show the listener's count.
     */
    fun setOnHouseKeepingListener(listener: OnCountChangeListener?) {
        this.listener = listener
    }

}
