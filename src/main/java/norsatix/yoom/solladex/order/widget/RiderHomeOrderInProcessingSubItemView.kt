/*
 * Shows one product of an order in the nested list of the in-processing rows: a picture and the
 * product name. The constructor finds both views by id and throws with the id of the first one
 * that is missing. Each bind loads or clears the picture, so a recycled row does not keep the last
 * product's image.
 */
package norsatix.yoom.solladex.order.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.m_2
import com.amap.api.col._3nsl.t1_2
import com.calsano.views.RoundImageView
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.order.R
import app.data.OrderProductItem
import app.util.AppUtils

class RiderHomeOrderInProcessingSubItemView : TypedItemView<OrderProductItem> {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateWrapHeight(context = context, layoutRes = R.layout.item_rider_home_order_in_processing_more_list)

        val childAt = getChildAt(0)
        // missingId advances with each lookup, so the exception names the first view that is
        // absent.
        var missingId = R.id.iv_picture
        val pictureView: RoundImageView? = m_2.K(childAt, missingId)
        if (pictureView != null) {
            missingId = R.id.tv_content
            val contentText: TextView? = m_2.K(childAt, missingId)
            if (contentText != null) {
                // Returning after the t1_2 is built skips the throw below, which runs only when a
                // lookup failed.
                binding = t1_2(childAt as LinearLayout, pictureView, contentText)
                return
            }
        }
        val resourceName = childAt.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    private val binding: t1_2

    /**
     * The picture and text come from the new item only. A null item clears the image and sets the
     * text to null.
     */
    override fun onItemChanged(oldItem: OrderProductItem?, item: OrderProductItem?) {
        val orderItem = oldItem as OrderProductItem?
        val orderItemB = item as OrderProductItem?

        val pic = orderItemB?.productPic
        // Only a null productPic takes the clearing branch. Any non-null value goes to loadImage
        // as it is.
        if (pic != null) {
            AppUtils.loadImage(pic, binding.b as RoundImageView)
        } else {
            // With no productPic the image view is cleared so it does not keep its previous
            // content.
            AppUtils.clearImage(binding.b as RoundImageView)
        }
        (binding.c as TextView).text = orderItemB?.productName
    }
}
