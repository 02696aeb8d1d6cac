/*
 * Renders one OrderInfo as a row in a rider's order history, showing the first product's picture,
 * a nested list of product lines, the paid amount, a state label and a complete button. The init
 * block inflates the layout and resolves six required child views through m_2.K into the binding.
 * It also sets up the product list so it does not scroll and attaches the two button listeners,
 * each of which is given this view. When the bound item changes, onItemChanged refreshes the
 * picture, the products and the amount, then calls updateOrderState. That method reads itemData
 * rather than its argument, and it can also be called on its own to redraw only the label and the
 * button.
 */
package norsatix.yoom.solladex.order.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.m_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.player.listeners.ViewClickListener
import app.ui.click.ActionClickListener
import app.util.AppUtils
import norsatix.yoom.solladex.order.databinding.ItemViewRiderOrderHistoryBinding
import com.calsano.views.RoundImageView
import com.lorvitra.solladex.common.res.R as ResR
import norsatix.yoom.solladex.common.R as CommonR
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.order.R
import app.data.OrderInfo
import app.data.OrderProductItem
import app.recycler.BaseItemAdapter
import app.recycler.ItemViewHolder

class RiderOrderHistoryItemView @JvmOverloads constructor(context: Context,
    attrs: AttributeSet? = null) : TypedItemView<OrderInfo>(context, attrs) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    val binding: ItemViewRiderOrderHistoryBinding
    /**
     * getDimension returns pixels, so the product rows apply this value with COMPLEX_UNIT_PX;
     * passing it in the default sp unit would scale it a second time. It is declared before
     * adapter and init, so it is already set when the first row is created.
     */
    private val textSize: Float = context.resources.getDimension(ResR.dimen.text_size_normal)

    interface OrderActionListener{
        fun onItemAction(item : OrderInfo)
        fun onItemComplete(item : OrderInfo)
    }
    var onOrderActionListener: OrderActionListener? = null
    /**
     * This is an inner class so that it can read the outer view's textSize. Each product gets one
     * plain TextView with no layout file.
     */
    inner class ProductListAdapter : BaseItemAdapter<OrderProductItem, ItemViewHolder>() {

        override fun bindItem(item: OrderProductItem, holder: ItemViewHolder, position: Int) {
            val tv = holder.itemView as TextView
            // A product named Tomato with quantity 2 shows "Tomato x2". A null name shows " x2"
            // rather than the word null.
            tv.text = "${item.productName?:""} x${item.productQuantity}"
        }

        override fun createViewHolder(inflater: LayoutInflater, parent: RecyclerView, viewType: Int): ItemViewHolder {
            val tv = TextView(parent.context)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            return ItemViewHolder(tv)
        }
    }
    private val adapter = ProductListAdapter()

    init {
        inflateWrapHeight(context, R.layout.item_view_rider_order_history)
        // The inflated layout is this view's only child, so index 0 is its root. That root must be
        // a LinearLayout for the cast when the binding is built.
        val root = getChildAt(0)
        // Every view of the layout is required
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        // Each result is cast with a nullable cast, so a null lookup throws missingView naming the
        // resource. A view of the wrong type still fails, with ClassCastException.
        val buttonAction = m_2.K(root, R.id.button_action) as Button? ?: throw missingView(R.id.button_action)
        val buttonComplete = m_2.K(root, R.id.button_complete) as Button? ?: throw missingView(R.id.button_complete)
        val ivPicture = m_2.K(root, R.id.iv_picture) as RoundImageView? ?: throw missingView(R.id.iv_picture)
        val rvProductList = m_2.K(root, R.id.rv_product_list) as RecyclerView? ?: throw missingView(R.id.rv_product_list)
        val tvState = m_2.K(root, R.id.tv_state) as TextView? ?: throw missingView(R.id.tv_state)
        val tvTotalMoney = m_2.K(root, R.id.tv_total_money) as TextView? ?: throw missingView(R.id.tv_total_money)
        binding = ItemViewRiderOrderHistoryBinding(root as LinearLayout, buttonAction, buttonComplete, ivPicture,
            rvProductList, tvState, tvTotalMoney)
        // With vertical scrolling turned off, the nested product list never scrolls by itself
        // inside the row and leaves vertical scrolling to the enclosing list.
        binding.rvProductList.layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false){
            override fun canScrollVertically(): Boolean = false
        }
        binding.rvProductList.adapter = adapter
        binding.buttonComplete.setOnClickListener(ViewClickListener(19, this))
        binding.buttonAction.setOnClickListener(ActionClickListener(27, this))
    }


    override fun onItemChanged(old: OrderInfo?, new: OrderInfo?) {
        val info = new as OrderInfo?
        val pic = info?.firstProductPic()
        if (pic != null) {
            AppUtils.loadImage(pic, binding.ivPicture)
        } else {
            AppUtils.clearImage(binding.ivPicture)
        }
        // toMutableList gives the adapter its own copy of the items, so later changes to the
        // order's list do not reach it. A null order or a null list passes null.
        adapter.setItems(info?.orderItemList?.toMutableList())
        // A null order or a null amount sets null text, which empties the label.
        binding.tvTotalMoney.text = info?.payAmount?.toString()
        updateOrderState()
    }

    fun updateOrderState(){
        // This reads itemData instead of an argument, so it reflects whatever item is bound at the
        // moment of the call.
        val info = itemData as OrderInfo?
        val orderState = info?.status
        // Only state 3, the one labelled completed, marks the label as selected; null and every
        // other state clear the selection.
        binding.tvState.isSelected = orderState==3
        // A missing state is shown as -1 (all states)
        binding.tvState.text = when(orderState ?: -1){
            -1 -> context.getText(CommonR.string.text_order_state_all)
            0 -> context.getText(CommonR.string.text_order_state_wait_pay)
            1 -> context.getText(CommonR.string.text_order_state_wait_receive)
            2 -> context.getText(CommonR.string.text_order_state_had_received)
            3 -> context.getText(CommonR.string.text_order_state_completed)
            4 -> context.getText(CommonR.string.text_order_state_closed)
            else -> context.getText(CommonR.string.text_order_state_unknown)
        }
        // m_2.a1 is given true only for state 2, the one labelled had_received. A null order or
        // any other state passes false.
        m_2.a1(binding.buttonComplete, orderState==2)
      }
}
