/*
 * Renders one OrderInfo as a row in the user's order list, with the first product's picture,
 * nested product lines, the paid amount, a state label and three action buttons. init resolves
 * eight required views through m_2.K into a PickerBinding, turns off the nested list's own
 * vertical scrolling and attaches listeners that are each given this view. onItemChanged fills the
 * picture, the products and the amount, then calls updateOrderState. That method reads itemData
 * and uses the status code to decide which buttons m_2.a1 gets true for and which label the
 * primary button shows.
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
import app.ui.click.ClickListener
import app.util.AppUtils
import com.calsano.views.RoundImageView
import com.lorvitra.solladex.common.res.R as ResR
import app.binding.PickerBinding
import norsatix.yoom.solladex.common.R as CommonR
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.order.R
import app.data.OrderInfo
import app.data.OrderProductItem
import app.recycler.BaseItemAdapter
import app.recycler.ItemViewHolder

class UserOrdersListItemView @JvmOverloads constructor(context: Context,
    attrs: AttributeSet? = null) : TypedItemView<OrderInfo>(context, attrs) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    val binding: PickerBinding
    /**
     * getDimension returns pixels, so the rows apply this value with COMPLEX_UNIT_PX. It is
     * declared before adapter and init, so it is set before any row exists.
     */
    private val textSize: Float = context.resources.getDimension(ResR.dimen.text_size_normal)

    interface OrderActionListener{
        fun onOrderDetails(item : OrderInfo)
        fun onCancelOrder(item : OrderInfo)
        fun onCompleteOrder(item : OrderInfo)
        fun onEvaluateOrder(item : OrderInfo)
    }
    var onOrderActionListener: OrderActionListener? = null
    /**
     * Each product is one TextView. For example, a product named Carrot with quantity 4 reads
     * "Carrot x4", and a null name gives " x4".
     */
    inner class ProductListAdapter : BaseItemAdapter<OrderProductItem, ItemViewHolder>() {

        override fun bindItem(item: OrderProductItem, holder: ItemViewHolder, position: Int) {
            val tv = holder.itemView as TextView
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
        inflateWrapHeight(context, R.layout.item_view_user_orders_list)
        val root = getChildAt(0)
        // Every view of the layout is required
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
        // The button_action view is held as buttonPrimary, and updateOrderState changes its label
        // according to the state.
        val buttonPrimary = m_2.K(root, R.id.button_action) as Button? ?: throw missingView(R.id.button_action)
        val buttonCancel = m_2.K(root, R.id.button_cancel) as Button? ?: throw missingView(R.id.button_cancel)
        val buttonEvaluate = m_2.K(root, R.id.button_to_eva) as Button? ?: throw missingView(R.id.button_to_eva)
        val ivPicture = m_2.K(root, R.id.iv_picture) as RoundImageView? ?: throw missingView(R.id.iv_picture)
        val rvProductList = m_2.K(root, R.id.rv_product_list) as RecyclerView? ?: throw missingView(R.id.rv_product_list)
        val tvState = m_2.K(root, R.id.tv_state) as TextView? ?: throw missingView(R.id.tv_state)
        val tvTotalMoney = m_2.K(root, R.id.tv_total_money) as TextView? ?: throw missingView(R.id.tv_total_money)
        // The root must be a LinearLayout. The views are passed by position, so their order must
        // follow PickerBinding's constructor parameters.
        binding = PickerBinding(root as LinearLayout, buttonPrimary, buttonCancel, buttonEvaluate, ivPicture,
            rvProductList, tvState, tvTotalMoney)
        // Vertical scrolling is turned off, so the nested product list never scrolls by itself
        // inside the row.
        binding.rvProductList.layoutManager = object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false){
            override fun canScrollVertically(): Boolean = false
        }
        binding.rvProductList.adapter = adapter
        binding.buttonCancel.setOnClickListener(ClickListener(23, this))
        binding.buttonPrimary.setOnClickListener(ViewClickListener(20, this))
        binding.buttonEvaluate.setOnClickListener(ActionClickListener(29, this))
    }


    override fun onItemChanged(old: OrderInfo?, new: OrderInfo?) {
        val info = new as OrderInfo?
        val pic = info?.firstProductPic()
        // A null picture clears the image, so no earlier picture stays in the row.
        if (pic != null) AppUtils.loadImage(pic, binding.ivPicture)
        else AppUtils.clearImage(binding.ivPicture)
        // The adapter gets its own copy of the items. A null order or a null list passes null.
        adapter.setItems(info?.orderItemList?.toMutableList())
        binding.tvTotalMoney.text = info?.payAmount?.toString()
        updateOrderState()
    }

    fun updateOrderState(){
        // This reads itemData instead of an argument, so it reflects whatever item is bound when
        // it is called.
        val info = itemData as OrderInfo?
        val orderState = info?.status
        // Only state 3, the one labelled completed, marks the label as selected.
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

        // States 1, 2 and 3 count as having details. For example, status 2 makes hasDetails true,
        // so cancel gets false and the primary button gets true with the details label.
        val hasDetails = orderState == 1 || orderState == 2 || orderState == 3
        // The cancel button gets true only for state 0, the one labelled wait_pay. Null passes
        // false.
        m_2.a1(binding.buttonCancel, orderState == 0)
        m_2.a1(binding.buttonPrimary, orderState == 0 || hasDetails)
        // State 0 gives the primary button the pay label, and states 1 to 3 give it the details
        // label. For 4, unknown codes or null, the label is not set here and the button keeps its
        // earlier text, while a1 is given false. The info!! below cannot throw, because orderState
        // is 3 only when info is non-null; status 3 with score 0 gives true, and score 4 gives
        // false.
        if(orderState == 0) binding.buttonPrimary.setText(R.string.text_button_order_to_pay)
        else if(hasDetails) binding.buttonPrimary.setText(R.string.text_button_order_details)
        // Only completed orders without a score can be evaluated
        m_2.a1(binding.buttonEvaluate, orderState == 3 && info!!.score <=0)
    }
}
