/*
 * Shows one plain order as a grab-order row. On each item change it styles the type tag, fills in
 * the product names and receiver address, and refreshes the distance. The distance comes from the
 * order's transientValue, in metres. When that value is null, the view shows none and, if lat and
 * lng parse, passes the location and id to onGrabOrder. The nested TagStyler maps an order type to
 * a background, label and text colour. The in-processing home row and the order-details row also
 * use it, so changes to it affect all three views.
 */
package norsatix.yoom.solladex.order.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.m_2
import androidx.core.content.ContextCompat
import com.amap.api.maps.model.LatLng
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.order.R
import app.data.OrderInfo
import app.data.OrderType
import app.views.GrabOrderBinding

class RiderHomeGrabOrderItemView : TypedItemView<OrderInfo> {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // The layout has to be inflated before GrabOrderBinding binds child 0 on the next line.
        inflateWrapHeight(context = context, layoutRes = R.layout.item_rider_home_grab_order)

        binding = GrabOrderBinding.bind(getChildAt(0))
        // The item is looked up when the click happens, so a rebound row reports its current
        // order. Nothing is reported while itemData is null or not an OrderInfo.
        binding.imageView.setOnClickListener {
            (itemData as? OrderInfo)?.let { info ->
                onGrabOrderListener?.onOrderClick(info)
            }
        }
    }

    private val binding: GrabOrderBinding
    var onGrabOrderListener: OnGrabOrderListener? = null

    /**
     * Negative values are the no-distance signal. Other values are treated as metres and divided
     * by 1000 for the km string, so 800 is formatted as 0.8.
     */
    private fun setDistance(value: Float) {
        if (value < 0) {
            m_2.a1(binding.distanceText, false)
        } else {
            m_2.a1(binding.distanceText, true)
            binding.distanceText.text = resources.getString(R.string.text_distance_format_km, value / 1000) // metres shown in km
        }
    }

    /**
     * Shared by the rows in this module that show an order type tag. It sets the background, text
     * and text colour together, so the tag never keeps a style from a previously bound order.
     */
    object TagStyler {
        fun applyTagStyle(view: TextView, type: OrderType?) {
            var drawableId: Int
            var stringId: Int
            var colorId: Int
            // Each branch assigns all three ids, so the three calls below always have values to
            // use.
            when (type) {
                OrderType.BUY_VEGETABLES -> {
                    drawableId = R.drawable.bg_list_tag_buy_vegetables
                    stringId = R.string.text_buy_vegetables
                    colorId = com.lorvitra.solladex.common.res.R.color.text_order_type_buy_vegetables
                }
                OrderType.HOUSE_KEEPING -> {
                    drawableId = R.drawable.bg_list_tag_house_kepping
                    stringId = R.string.text_house_keeping
                    colorId = com.lorvitra.solladex.common.res.R.color.text_order_type_house_keeping
                }
                OrderType.GOING_OUT -> {
                    drawableId = R.drawable.bg_list_tag_going_out
                    stringId = R.string.text_going_out
                    colorId = com.lorvitra.solladex.common.res.R.color.text_order_type_going_out
                }
                else -> {
                    drawableId = R.drawable.bg_list_tag_unknown
                    stringId = com.lorvitra.solladex.common.res.R.string.text_simple_value_unknown
                    colorId = com.lorvitra.solladex.common.res.R.color.black_light
                }
            }
            view.setBackgroundResource(drawableId)
            view.setText(stringId)
            // The colour is resolved through the view's own context, so it follows that context's
            // resources.
            view.setTextColor(ContextCompat.getColor(view.context, colorId))
        }
    }

    /**
     * The tag is styled from the incoming item, but updateDistance reads itemData instead.
     */
    override fun onItemChanged(oldItem: OrderInfo?, item: OrderInfo?) {
        val orderInfo = oldItem as OrderInfo?
        val orderInfoB = item as OrderInfo?
        TagStyler.applyTagStyle(view = binding.tagText, type = orderInfoB?.orderType())
        binding.nameText.text = orderInfoB?.joinProductNames()
        binding.addressText.text = orderInfoB?.receiverDetailAddress
        updateDistance()
    }

    fun updateDistance() {
        val data = itemData as OrderInfo?
        if (data == null) {
            setDistance(-1f)
            return
        }
        // A null transientValue means no distance has been filled in for this order yet. The row
        // shows none and tries to report the order's coordinates.
        if (data.transientValue == null) {
            setDistance(-1f)
            val location = try {
                LatLng(data.lat!!.toDouble(), data.lng!!.toDouble())
            } catch (e: Exception) {
                null
            }
            if (location != null) {
                onGrabOrderListener?.onGrabOrder(location, data.id)
            }
        } else {
            // The check above has just ruled out null, so the !! only repeats what the else branch
            // already knows.
            setDistance(data.transientValue!!)
        }
    }

    interface OnGrabOrderListener {
        fun onGrabOrder(location: LatLng, id: Int)
        fun onOrderClick(orderInfo: OrderInfo)
    }
}
