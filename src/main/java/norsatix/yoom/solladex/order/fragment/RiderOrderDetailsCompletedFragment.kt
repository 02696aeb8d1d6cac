/*
 * Shows one finished order as a read-only page, with a back arrow and a back-to-home button.
 * onCreateView binds nine views into an ItemViewHolder and names the first missing view if the
 * layout is incomplete. onViewCreated then rejects any order that is absent or not completed,
 * connects the clicks and writes the order's fields into the holder's views.
 */
package norsatix.yoom.solladex.order.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.m_2
import app.data.OrderInfo
import app.ui.click.ClickListener
import com.calsano.retrofit_common.widget.DefaultTitleView
import norsatix.yoom.solladex.common.fragment.OHBaseFragment
import norsatix.yoom.solladex.order.R
import app.util.StatusBarHelper
import app.views.ItemViewHolder

/**
 * 该页面是骑手已完成的任务/[已完成]的历史订单, 仅展示基本信息
 */
internal class RiderOrderDetailsCompletedFragment : OHBaseFragment() {


    /**
     * The holder's property names do not describe what is shown: priceText holds product names,
     * countText the order number, deleteView the receive time and timeText the amount.
     */
    private lateinit var binding: ItemViewHolder

    /**
     * The nested null checks update id before each lookup, so the exception names the first view
     * that is missing.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_rider_order_details_completed, container, false)
        var id = R.id.button_back_home
        val buttonBackHome = m_2.K(view, id) as Button?
        if (buttonBackHome != null) {
            id = R.id.title_view
            val titleView = m_2.K(view, id) as DefaultTitleView?
            if (titleView != null) {
                id = R.id.tv_completed_mark
                val tvCompletedMark = m_2.K(view, id) as TextView?
                if (tvCompletedMark != null) {
                    id = R.id.tv_order_name
                    val tvOrderName = m_2.K(view, id) as TextView?
                    if (tvOrderName != null) {
                        id = R.id.tv_order_num
                        val tvOrderNum = m_2.K(view, id) as TextView?
                        if (tvOrderNum != null) {
                            id = R.id.tv_order_receive_money
                            val tvOrderReceiveMoney = m_2.K(view, id) as TextView?
                            if (tvOrderReceiveMoney != null) {
                                id = R.id.tv_order_tag
                                val tvOrderTag = m_2.K(view, id) as TextView?
                                if (tvOrderTag != null) {
                                    id = R.id.tv_order_time
                                    val tvOrderTime = m_2.K(view, id) as TextView?
                                    if (tvOrderTime != null) {
                                        // The root must be a LinearLayout, otherwise a
                                        // ClassCastException is thrown.
                                        val root = view as LinearLayout
                                        binding = ItemViewHolder(root, buttonBackHome, titleView, tvCompletedMark, tvOrderName,
                                            tvOrderNum, tvOrderReceiveMoney, tvOrderTag, tvOrderTime)
                                        return root
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The "order" argument is parsed from JSON into OrderInfo. A missing argument, or an order
        // that is not completed, throws IllegalArgumentException before any listener is set, so
        // this page never shows an unfinished order.
        val order = agency.getJson(OrderInfo::class.java, "order")
        require(order != null && order.isCompleted()) { "该页面展示的必须是骑手“完成”的订单: order" }
        // Runs only after the order has passed the require check above.
        StatusBarHelper.setLightStatusBar(activity, false)

        // One listener with code 11 serves both the title's back arrow and the back-home button,
        // so both clicks take the same path.
        val clickListener = ClickListener(11, this)
        (binding.iconView as DefaultTitleView).setOnBackClickListener(clickListener) //返回
        (binding.iconView as DefaultTitleView).setTitle(activity?.title) //标题
        (binding.actionView as Button).setOnClickListener(clickListener) //返回首页
        // The order, read-only: type tag, products, number, finish time and amount.
        norsatix.yoom.solladex.order.widget.RiderHomeGrabOrderItemView.TagStyler.applyTagStyle(binding.statusText, order.orderType())
        // The holder's price field shows the joined product names, not a price.
        binding.priceText.text = order.joinProductNames()
        // The order serial number goes into the field named countText.
        binding.countText.text = order.orderSn
        (binding.deleteView as TextView).text = order.receiveTime
        // The amount is shown by its toString with no currency formatting.
        binding.timeText.text = order.payAmount.toString()
    }
}
