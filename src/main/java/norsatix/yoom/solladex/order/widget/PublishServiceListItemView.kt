/*
 * A list row that shows a cart item's picture, name, subtotal and quantity, with the quantity
 * label chosen by productCategoryType. The constructor inflates the layout and collects its views,
 * throwing if any required ID is missing. onItemChanged refreshes every field from the new item.
 * The row has no click handling.
 */
package norsatix.yoom.solladex.order.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.m_2
import com.calsano.views.RoundImageView
import databinding.ItemViewPublishServiceListBinding
import shop.cart.ShoppingCarItem
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.order.R
import app.util.AppUtils

class PublishServiceListItemView : TypedItemView<ShoppingCarItem> {

    private val binding: ItemViewPublishServiceListBinding

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs,
        4
    ) {
        inflateWrapHeight(context, R.layout.item_view_publish_service_list)
        val root = getChildAt(0)
        // Throws with the resource name, so a layout missing a required ID fails at construction.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        val ivPicture =
            m_2.K(root, R.id.iv_picture) as RoundImageView? ?: missingView(R.id.iv_picture)
        val labelServicePeople =
            m_2.K(root, R.id.label_service_people) as TextView? ?: missingView(R.id.label_service_people)
        val tvName =
            m_2.K(root, R.id.tv_name) as TextView? ?: missingView(R.id.tv_name)
        val tvPrice =
            m_2.K(root, R.id.tv_price) as TextView? ?: missingView(R.id.tv_price)
        val tvServicePeople =
            m_2.K(root, R.id.tv_service_people) as TextView? ?: missingView(R.id.tv_service_people)
        binding = ItemViewPublishServiceListBinding(
            root as LinearLayout,
            ivPicture,
            labelServicePeople,
            tvName,
            tvPrice,
            tvServicePeople
        )
    }

    /**
     * A null picture clears the image, so a reused row does not keep the previous picture.
     */
    override fun onItemChanged(oldData: ShoppingCarItem?, newData: ShoppingCarItem?) {
        val item = oldData as ShoppingCarItem?
        val data = newData as ShoppingCarItem?
        (binding.ivPicture as RoundImageView).let { view ->
            data?.productPic?.let { picture ->
                AppUtils.loadImage(picture, view)
            } ?: AppUtils.clearImage(view)
        }
        binding.tvName.text = data?.productName
        (binding.tvPrice as TextView).text = data?.subtotal?.toString()
        val tag = data?.productCategoryType
        // A tag of 0 or 1 implies data is non-null, so data!! cannot throw. Any other value,
        // including null, leaves the label and quantity text as they were.
        when (tag) {
            // Type 0 labels the quantity as a count, and type 1 as the number of service people.
            0 -> {
                binding.labelServicePeople.setText(R.string.prefix_simple_value_count)
                (binding.tvServicePeople as TextView).text = data!!.quantity.toString()
            }
            1 -> {
                binding.labelServicePeople.setText(R.string.text_simple_value_service_people)
                (binding.tvServicePeople as TextView).text = data!!.quantity.toString()
            }
        }
    }

}
