/*
 * Shows an order that is being processed as a home-screen row with a nested list of its products.
 * The constructor looks up every view by id, builds an ItemViewHolder from them, and connects a
 * nested list that does not scroll vertically. The row stays collapsed until spread is set to
 * true. Then the product list of the bound order is loaded into subItemAdapter, and setting it
 * back to false empties that list. Clicks on the row or its details button pass the bound order to
 * onOrderSelected. Each bind resets the time bar and time texts to zero values.
 */
package norsatix.yoom.solladex.order.widget

import app.ui.list.TypedItemAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.m_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.order.R
import app.data.OrderInfo
import app.views.ItemViewHolder

class RiderHomeOrderInProcessingItemView : TypedItemView<OrderInfo> {
    companion object {
        const val DEFAULT_TYPE = 0
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflateMatchParent(context = context, layoutRes = R.layout.item_rider_home_order_in_processing)

        val childAt = getChildAt(0)
        // missingId always holds the id being looked up at that moment. The first lookup that
        // fails leaves it in place, so the exception at the end names that view. For example, if
        // tv_tag is absent, the message names tv_tag.
        var missingId = R.id.button_details
        val detailsButton: ImageView? = m_2.K(childAt, missingId)
        if (detailsButton != null) {
            missingId = R.id.pb_time_bar
            val timeBar: ProgressBar? = m_2.K(childAt, missingId)
            if (timeBar != null) {
                missingId = R.id.rv_more_list
                val listView: RecyclerView? = m_2.K(childAt, missingId)
                if (listView != null) {
                    missingId = R.id.tv_name
                    val nameText: TextView? = m_2.K(childAt, missingId)
                    if (nameText != null) {
                        missingId = R.id.tv_receiver_name
                        val receiverNameText: TextView? = m_2.K(childAt, missingId)
                        if (receiverNameText != null) {
                            missingId = R.id.tv_tag
                            val tagText: TextView? = m_2.K(childAt, missingId)
                            if (tagText != null) {
                                missingId = R.id.tv_time_cost
                                val timeCostText: TextView? = m_2.K(childAt, missingId)
                                if (timeCostText != null) {
                                    missingId = R.id.tv_time_total
                                    val timeTotalText: TextView? = m_2.K(childAt, missingId)
                                    if (timeTotalText != null) {
                                        // This cast fails with ClassCastException if the layout's
                                        // root is not a LinearLayout.
                                        val rootView = childAt as LinearLayout
                                        // The views are passed by position, so their order here
                                        // has to match the ItemViewHolder constructor.
                                        binding = ItemViewHolder(
                                            rootView, detailsButton, timeBar, listView, nameText,
                                            receiverNameText, tagText, timeCostText, timeTotalText
                                        )

                                        // One listener serves both the row and the details button.
                                        // It reads itemData when clicked and does nothing for a
                                        // null or foreign item.
                                        val listener = View.OnClickListener {
                                            (itemData as? OrderInfo)?.let { data ->
                                                onOrderListener?.onOrderSelected(data)
                                            }
                                        }
                                        rootView.setOnClickListener(listener)
                                        detailsButton.setOnClickListener(listener)

                                        //更多列表
                                        listView.layoutManager = object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                                            override fun canScrollVertically(): Boolean {
                                                return false
                                            }
                                        }
                                        // subItemAdapter is declared further down. Kotlin runs
                                        // property initializers before a secondary constructor's
                                        // body, so the adapter already exists at this point.
                                        listView.adapter = subItemAdapter
                                        // Returning here skips the throw that follows. The throw
                                        // is reached only when a lookup returns null.
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failed id into its full resource name for the message.
        throw NullPointerException("Missing required view with ID: " + childAt.resources.getResourceName(missingId))
    }

    /**
     * Controls whether the product list of the bound order is shown.
     */
    var spread: Boolean = false
        // 展开更多列表
        set(value) {
            // Setting the same value again does nothing, so the adapter is not reloaded
            // needlessly.
            if (field == value) return
            field = value

            // The adapter update is posted, so it runs later and reads itemData then, not when
            // spread is assigned. true loads a mutable copy of orderItemList. false, a null item
            // or a null list all set null items.
            post {
                val data = if (value) {
                    (itemData as? OrderInfo)?.orderItemList
                } else {
                    null
                }
                subItemAdapter.setItems(data?.toMutableList())
            }
        }

    interface OnOrderListener {
        fun onOrderSelected(order: OrderInfo)
    }

    private val binding: ItemViewHolder
    private val subItemAdapter = TypedItemAdapter(1)
    var onOrderListener: OnOrderListener? = null


    /**
     * The type tag goes into countText through the shared TagStyler. The names go into nameText
     * and the address into priceText.
     */
    override fun onItemChanged(oldItem: OrderInfo?, item: OrderInfo?) {
        val orderInfo = oldItem as OrderInfo?
        val orderInfoB = item as OrderInfo?
        RiderHomeGrabOrderItemView.TagStyler.applyTagStyle(view = binding.countText, type = orderInfoB?.orderType())
        binding.nameText.text = orderInfoB?.joinProductNames()
        binding.priceText.text = orderInfoB?.receiverDetailAddress


        // The sub-list follows the current spread state, read from itemData, so a newly bound
        // order shows its products only while the row is expanded.
        val subList = if (spread) {
            (itemData as OrderInfo?)?.orderItemList
        } else {
            null
        }
        subItemAdapter.setItems(subList?.toMutableList())

        (binding.iconView as ProgressBar).max = 0
        (binding.iconView as ProgressBar).progress = 0
        // The progress bar is set to max 0 and progress 0, and these two fixed texts are written
        // on every bind, whatever the order.
        binding.timeText.text = "0:0"
        binding.statusText.text = "/0:0"
    }
}
