/*
 * Shows the end-of-service summary for a going-out order. It reads and checks the order ID, asks
 * the presenter for order details and, when they arrive, fills in the photo pager, rider picture,
 * name, rating, start time and service duration. The end-service button gets a click listener. A
 * successful network result sets RESULT_OK on the host activity and finishes it, while a failed
 * one only passes its message on.
 */
package norsatix.yoom.solladex.order.fragment

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.m_2
import app.ui.click.ActionClickListener
import com.calsano.views.CircleImageView
import app.data.OrderInfo
import shop.cart.CartItemRequest
import app.ui.base.Presenter
import app.net.DefaultNetResult
import norsatix.yoom.solladex.common.fragment.OHBaseMvpFragment
import norsatix.yoom.solladex.order.R
import norsatix.yoom.solladex.order.widget.GalleryPhotoPager
import order.OrderDetailsPresenter
import order.OrderPresenter
import order.OrderView
import app.page.PageArgs
import app.log.CloseableUtils
import app.util.AppUtils
import views.EndViewHolder
import java.util.Date

class UserGoingOutEndFragment : OHBaseMvpFragment(), OrderView {

    companion object {

        const val DEFAULT_VALUE = 0
    }
    // 视图持有者
    lateinit var binding: EndViewHolder

    /**
     * Read from the page arguments in onViewCreated; a value of zero or below makes require throw.
     */
    var orderId = 0
    var details: OrderInfo? = null

    /**
     * Rider location updates are ignored on this screen.
     */
    override fun onLocationReceived(location: CartItemRequest) {

    }

    /**
     * The presenter's reply comes back through showOrderDetails.
     */
    override fun onLazyLoad() {
        (currentPresenter() as OrderPresenter?)?.requestOrderDetails(orderId)
    }

    override fun getPresenter(): Presenter<*> {
        return OrderDetailsPresenter()
    }

    @SuppressLint("SetTextI18n", "NewApi")
    override fun showOrderDetails(details: OrderInfo) {
        this.details = details
        // 照片
        // The system property "solladex.picturesUrl", when set, replaces the built-in picture address.
        val pictures = System.getProperty("solladex.picturesUrl") ?: "http://192.168.2.8/pictures/"
        // The file names are appended directly to the base, so the base must end with a separator.
        // For example, a base of "pics/" gives "pics/1.jpg" and "pics/plate_test.jpg".
        val paths = arrayOf(
            "${pictures}1.jpg",
            "${pictures}plate_test.jpg"
        )
        binding.pager.setPaths(m_2.x0(paths))

        AppUtils.loadImage("", binding.riderPicture)
        // 骑手姓名
        binding.riderName.text = "暂时还没有"
        // 评分
        binding.ratingBar.rating = 2.5f
        // 订单开始时间
        val createTime = CloseableUtils.dateFormatHolder.formatter.format(
            Date(System.currentTimeMillis())
        )
        binding.startTime.text = createTime
        // 服务时长
        val duration = getString(
            R.string.format_user_going_out_service_duration,
            1,
            11
        )
        binding.serviceDuration.text = duration
    }

    override fun onResultReceived(result: DefaultNetResult) {
        // On success the host activity reports RESULT_OK and closes. The early return keeps the
        // failure branch from also running.
        if (result.isOk) {
            // 展示消息
            m_2.r1(this, result.message)
            activity?.setResult(RESULT_OK)
            activity?.finish()
            return
        }
        m_2.f1(this, result.message)
    }

    /**
     * Looks up each required child view in order and records its ID in id, so the thrown exception
     * names the first missing view. A root that is not a LinearLayout throws ClassCastException
     * instead.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_user_going_out_end, container, false
        )
        var id: Int = R.id.button_end_service
        val serviceButton = m_2.K(view, id) as TextView?
        if (serviceButton != null) {
            id = R.id.iv_rider_picture
            val riderPicture = m_2.K(view, id) as CircleImageView?
            if (riderPicture != null) {
                id = R.id.pictures_pager
                val pictures = m_2.K(view, id) as GalleryPhotoPager?
                if (pictures != null) {
                    id = R.id.ration_rider_score
                    val ratingBar = m_2.K(view, id) as RatingBar?
                    if (ratingBar != null) {
                        id = R.id.tv_rider_name
                        val riderName = m_2.K(view, id) as TextView?
                        if (riderName != null) {
                            id = R.id.tv_service_duration
                            val serviceDuration = m_2.K(view, id) as TextView?
                            if (serviceDuration != null) {
                                id = R.id.tv_start_time
                                val startTime = m_2.K(view, id) as TextView?
                                if (startTime != null) {
                                    val rootView = view as LinearLayout
                                    binding = EndViewHolder(
                                        rootView, serviceButton,
                                        riderPicture, pictures, ratingBar,
                                        riderName, serviceDuration, startTime
                                    )
                                    return view
                                }
                            }
                        }
                    }
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: ${view.resources.getResourceName(id)}"
        )
    }

    /**
     * The order ID is validated before the end button is wired, so an invalid ID throws before any
     * listener is set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 获取订单 ID
        orderId = (agency as PageArgs).getIntArg("orderId")
        // 参数有效性验证
        require(orderId > 0) {
            "必须传入订单ID: 'orderId'"
        }
        binding.endButton.setOnClickListener(
            ActionClickListener(
                16, this
            )
        )
        setEnabled2(true)
    }
}
