/*
 * Shows an in-processing order on the order-details screen, with a call button, the type tag,
 * names, address, a time bar and a nested product list. The constructor finds every view by id and
 * throws with the first missing id. It then connects a nested list that does not scroll vertically
 * and a call click that passes the bound order to onCallUser. On each bind the time bar is reset
 * to zero, and updateProgressVisibility then marks a completed order as fully done. updateMoreList
 * fills the product list only while the listener's isCallEnabled returns true. With no listener,
 * the list is left empty.
 */
package norsatix.yoom.solladex.order.widget

import app.ui.list.TypedItemAdapter
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.m_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.order.R
import app.data.OrderInfo
import views.OrderDetailsBinding

class RiderOrderDetailsInProcessingItemView : TypedItemView<OrderInfo> {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateMatchParent(context = context, layoutRes = R.layout.item_rider_order_details_in_processing)

        val childAt = getChildAt(0)
        // missingId follows the lookup in progress, so the exception at the end reports the first
        // view that was not found.
        var missingId = R.id.button_call_user
        val callButton: ImageView? = m_2.K(childAt, missingId)
        if (callButton != null) {
            missingId = R.id.pb_time_bar
            val progressBar: ProgressBar? = m_2.K(childAt, missingId)
            if (progressBar != null) {
                missingId = R.id.rv_more_list
                val moreListView: RecyclerView? = m_2.K(childAt, missingId)
                if (moreListView != null) {
                    missingId = R.id.tv_content
                    val contentText: TextView? = m_2.K(childAt, missingId)
                    if (contentText != null) {
                        missingId = R.id.tv_name
                        val nameText: TextView? = m_2.K(childAt, missingId)
                        if (nameText != null) {
                            missingId = R.id.tv_tag
                            val tagText: TextView? = m_2.K(childAt, missingId)
                            if (tagText != null) {
                                missingId = R.id.tv_time_cost
                                val timeCostText: TextView? = m_2.K(childAt, missingId)
                                if (timeCostText != null) {
                                    missingId = R.id.tv_time_total
                                    val timeTotalText: TextView? = m_2.K(childAt, missingId)
                                    if (timeTotalText != null) {
                                        // The views are passed by position and must match the
                                        // OrderDetailsBinding constructor order.
                                        binding = OrderDetailsBinding(
                                            callButton, progressBar, moreListView, contentText,
                                            nameText, tagText, timeCostText, timeTotalText
                                        )

                                        //更多列表
                                        moreListView.layoutManager = object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                                            override fun canScrollVertically(): Boolean {
                                                return false
                                            }
                                        }
                                        // moreListAdapter is declared below but is initialised
                                        // before this constructor body runs.
                                        moreListView.adapter = moreListAdapter
                                        // The bound order is read when the button is clicked. A
                                        // null item, or one of another type, is ignored.
                                        callButton.setOnClickListener {
                                            (itemData as? OrderInfo)?.let { data ->
                                                onOrderCallListener?.onCallUser(data)
                                            }
                                        }
                                        // onOrderCallListener is still null at this point, so this
                                        // call always sets null items. The list fills only when
                                        // updateMoreList runs again after a listener is set.
                                        updateMoreList()
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + childAt.resources.getResourceName(missingId))
    }

    /**
     * The host uses isCallEnabled to decide whether the product list is shown, and onCallUser to
     * receive a press on the call button.
     */
    interface OnOrderCallListener {
        fun isCallEnabled(): Boolean
        fun onCallUser(order: OrderInfo)
    }

    private val binding: OrderDetailsBinding
    private val moreListAdapter = TypedItemAdapter(1)
    var onOrderCallListener: OnOrderCallListener? = null

    override fun onItemChanged(oldItem: OrderInfo?, item: OrderInfo?) {
        val orderInfo = oldItem as OrderInfo?
        val orderInfoB = item as OrderInfo?
        val phoneNumber = orderInfoB?.receiverPhone
        // m_2.a1 gets true only for a non-null, non-empty receiverPhone.
        m_2.a1(binding.callButton, phoneNumber != null && phoneNumber.isNotEmpty())

        RiderHomeGrabOrderItemView.TagStyler.applyTagStyle(view = binding.tagText, type = orderInfoB?.orderType())
        binding.nameText.text = orderInfoB?.joinProductNames()
        binding.addressText.text = orderInfoB?.receiverDetailAddress

        // The time bar and texts are reset here before updateProgressVisibility runs. The reset
        // has to come first so that a completed order's 100/100 and completed label are not
        // overwritten.
        binding.progressBar.max = 0
        binding.progressBar.progress = 0
        binding.timeCostText.text = "0:0"
        binding.timeTotalText.text = "/0:0"

        updateProgressVisibility()
        updateMoreList()
    }

    /**
     * For a completed order, the bar is set to 100 of 100, m_2.a1 gets false for timeCostText, and
     * the total text shows the completed label. Any other order, or a null item, only passes true
     * to m_2.a1 for timeCostText.
     */
    fun updateProgressVisibility() {
        val data = itemData as OrderInfo?
        if (data != null && data.isCompleted()) {
            binding.progressBar.max = 100
            binding.progressBar.progress = 100
            m_2.a1(binding.timeCostText, false)
            // getText returns the string resource as CharSequence, so any styling in it is kept.
            binding.timeTotalText.text = context.getText(norsatix.yoom.solladex.common.R.string.text_order_state_completed)
        } else {
            m_2.a1(binding.timeCostText, true)
        }
    }

    /**
     * A mutable copy of orderItemList is loaded only when isCallEnabled returns true. A missing
     * listener, false, a null item or a null list all set null items.
     */
    fun updateMoreList() {
        val subList = if (onOrderCallListener?.isCallEnabled() == true) {
            (itemData as OrderInfo?)?.orderItemList
        } else {
            null
        }
        this.moreListAdapter.setItems(subList?.toMutableList())
    }
}
