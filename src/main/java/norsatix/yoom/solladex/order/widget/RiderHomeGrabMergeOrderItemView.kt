/*
 * Shows one merged order as a grab-order row that reuses the grab-order layout. Each item change
 * sets a fixed merge tag, joins the product names of all the contained orders into the name line,
 * puts the title in the address line and refreshes the distance. If the item has no distance,
 * updateDistance shows none. When the item also has coordinates that parse, it sends them with the
 * item id to onGrabOrder. A click on imageView passes the bound item to onOrderClick.
 */
package norsatix.yoom.solladex.order.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.m_2
import androidx.core.content.ContextCompat
import com.amap.api.maps.model.LatLng
import shop.cart.MergeOrderItem
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.order.R
import app.views.GrabOrderBinding

class RiderHomeGrabMergeOrderItemView : TypedItemView<MergeOrderItem> {
    companion object {
        const val DEFAULT_TYPE = 0
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The inflated layout becomes child 0, which the binding on the next line depends on, so
        // inflation has to come first.
        inflateWrapHeight(context = context, layoutRes = norsatix.yoom.solladex.order.R.layout.item_rider_home_grab_order)

        binding = GrabOrderBinding.bind(getChildAt(0))
        // itemData is read when the click happens, not when the listener is built, so the click
        // reports whatever item is bound at that moment; a null item, or one of another type, does
        // nothing.
        binding.imageView.setOnClickListener {
            (itemData as? MergeOrderItem)?.let { info ->
                onGrabOrderListener?.onOrderClick(info)
            }
        }
    }

    private val binding: GrabOrderBinding
    var onGrabOrderListener: OnGrabOrderListener? = null

    /**
     * A negative value means no distance is known. Otherwise the value is divided by 1000 before
     * formatting, so 2500 becomes 2.5.
     */
    private fun setDistance(value: Float) {
        if (value < 0) {
            m_2.a1(binding.distanceText, false)
        } else {
            m_2.a1(binding.distanceText, true)
            binding.distanceText.text = resources.getString(norsatix.yoom.solladex.order.R.string.text_distance_format_km, value / 1000) // metres shown in km
        }
    }

    override fun onItemChanged(oldItem: MergeOrderItem?, item: MergeOrderItem?) {
        val orderInfo = oldItem as MergeOrderItem?
        val mergeOrderItem = item as MergeOrderItem?
        binding.tagText.setTagValue()
        // Each order adds its product names plus a trailing space, so orders named "rice" and
        // "salt" give "rice salt ". A null name adds only the space. A null or empty order list
        // leaves the text null.
        binding.nameText.text = mergeOrderItem?.orders?.takeIf { it.isNotEmpty() }?.joinToString(separator = "") {
            "${it.joinProductNames() ?: ""} "
        }
        binding.addressText.text = mergeOrderItem?.title
        updateDistance()
        // m_2.a1 gets true only when the merged item's type is 0. A null item gives false.
        m_2.a1(binding.imageView, mergeOrderItem?.type == 0)
    }

    private fun TextView.setTagValue() {
        setBackgroundResource(R.drawable.bg_list_tag_buy_vegetables)
        setText(norsatix.yoom.solladex.order.R.string.text_rider_grob_order_merge_type)
        setTextColor(ContextCompat.getColor(context, com.lorvitra.solladex.common.res.R.color.text_order_type_buy_vegetables))
    }

    fun updateDistance() {
        val data = itemData as MergeOrderItem?
        if (data == null) {
            setDistance(-1f)
            return
        }
        // A known distance is shown directly. With no distance, the row shows none and falls back
        // to the coordinates.
        data.distance?.let {
            setDistance(it)
        } ?: run {
            setDistance(-1f)
            val location = try {
                LatLng(data.lat!!.toDouble(), data.lng!!.toDouble())
            } catch (e: Exception) {
                null
            }
            if (location != null) {
                // Nothing is sent while no listener is set. The row then keeps showing no distance
                // until updateDistance runs again on an item that has one.
                onGrabOrderListener?.onGrabOrder(location, data.id)
            }
        }
    }

    interface OnGrabOrderListener {
        fun onGrabOrder(location: LatLng, id: Int)
        fun onOrderClick(orderItem: MergeOrderItem)
    }
}
