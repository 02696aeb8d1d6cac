/*
 * Shows the end-of-service screen for one housekeeping order and lets the user end it.
 * onViewCreated reads the required orderId argument and wires the end button. onLazyLoad then asks
 * the HouseKeepingEndPresenter to load that order, and the loaded order comes back through
 * showDetails. The outcome of the end request arrives in handleEndResult, which either finishes
 * the host activity with RESULT_OK or leaves the screen open.
 */
package norsatix.yoom.solladex.order.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.m_2
import app.log.CloseableUtils
import app.net.DefaultNetResult
import app.order.HouseKeepingEndPresenter
import app.order.HouseKeepingEndPresenterImpl
import app.order.HouseKeepingEndView
import app.page.PageArgs
import app.ui.click.ActionClickListener
import app.util.AppUtils
import app.views.UserHouseKeepingEndBinding
import com.calsano.views.CircleImageView
import java.util.Date
import norsatix.yoom.solladex.common.fragment.OHBaseMvpFragment
import norsatix.yoom.solladex.order.R
import app.data.OrderInfo

class UserHouseKeepingEndFragment : OHBaseMvpFragment(), HouseKeepingEndView {

    /**
     * Assigned only in onCreateView, so any access before the view exists throws.
     */
    private lateinit var binding: UserHouseKeepingEndBinding
    lateinit var details: OrderInfo
    /**
     * Stays 0 until onViewCreated reads the argument, and onLazyLoad passes whatever value is held
     * here.
     */
    var orderId = 0


    override fun createPresenter() = HouseKeepingEndPresenterImpl()

    /**
     * The presenter is cast to a nullable type, so no load is requested while it is null.
     */
    override fun onLazyLoad() {
        (presenter as HouseKeepingEndPresenter?)?.loadOrder(orderId)
    }

    // Binds the layout's views; fails when a required view is missing.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_user_house_keeping_end, container, false)
        // missingId always holds the ID being looked up, so a null lookup falls through to the
        // throw naming that view; for example, with tv_rider_name absent the message carries its
        // resource name.
        var missingId = R.id.button_end_service
        val endServiceButton = m_2.K(view, missingId) as TextView?
        if (endServiceButton != null) {
            missingId = R.id.iv_rider_picture
            val riderPicture = m_2.K(view, missingId) as CircleImageView?
            if (riderPicture != null) {
                missingId = R.id.ration_rider_score
                val riderScore = m_2.K(view, missingId) as RatingBar?
                if (riderScore != null) {
                    missingId = R.id.tv_rider_name
                    val riderName = m_2.K(view, missingId) as TextView?
                    if (riderName != null) {
                        missingId = R.id.tv_service_duration
                        val serviceDuration = m_2.K(view, missingId) as TextView?
                        if (serviceDuration != null) {
                            missingId = R.id.tv_start_time
                            val startTime = m_2.K(view, missingId) as TextView?
                            if (startTime != null) {
                                // The inflated root must be a LinearLayout, or this cast throws
                                // ClassCastException.
                                binding = UserHouseKeepingEndBinding(view as LinearLayout, endServiceButton, riderPicture,
                                    riderScore, riderName, serviceDuration, startTime)
                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        orderId = agency.getIntArg("orderId")
        // A missing or non-positive orderId stops setup with IllegalArgumentException.
        require(orderId > 0) { "必须传入订单ID: 'orderId'" }

        binding.buttonEndService.setOnClickListener(ActionClickListener(19, this))

        setEnabled2(true)
    }

    override fun showDetails(details: OrderInfo) {
        // Reading details before the first call here throws, because it is lateinit.
        this.details = details

        AppUtils.loadImage("", binding.ivRiderPicture as CircleImageView)
        (binding.tvRiderName as TextView).text = StringBuilder("Test name")
        (binding.rationRiderScore as RatingBar).rating = 2.5f
        val curTime = CloseableUtils.dateFormatHolder.formatter
            .format(Date(System.currentTimeMillis()))
        (binding.tvStartTime as TextView).text = curTime
        val duration = getString(R.string.format_user_going_out_service_duration, 1, 11)
        (binding.tvServiceDuration as TextView).text = duration
    }

    override fun handleEndResult(result: DefaultNetResult) {
        // On success the message goes to m_2.r1, and the host activity gets RESULT_OK and is
        // finished so whatever started it for a result can react; on failure the message goes to
        // m_2.f1 and the screen stays open.
        if (result.isOk) {
            m_2.r1(this, result.message)

            // The ?. calls mean nothing happens once the fragment is detached from its activity.
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()

        } else {
            m_2.f1(this, result.message)
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
