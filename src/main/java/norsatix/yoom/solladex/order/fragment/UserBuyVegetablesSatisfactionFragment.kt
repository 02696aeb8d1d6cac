/*
 * Shows the rating page for one order: onViewCreated reads the order from the JSON page argument
 * "order", wires rating and submit, and shows how long the service took. The duration comes from
 * parseDateTime applied to two of the order's time strings, chosen by order type, then split into
 * hours and minutes. Submitting passes the order and current rating to
 * UserBuyVegetablesSatisfactionPresenter, and onSubmitResult passes the reply message to m_2.r1.
 * On success it also passes false for the submit button.
 */
package norsatix.yoom.solladex.order.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.appcompat.widget.m_2

import app.log2.LogLevel
import app.log2.LogManager
import app.binding.PickerBinding
import app.data.OrderInfo
import app.data.OrderType
import app.net.DefaultNetResult
import app.order.UserBuyVegetablesSatisfactionPresenter
import app.order.UserBuyVegetablesSatisfactionView
import app.page.PageArgs
import app.ui.base.Presenter

import com.calsano.views.CircleImageView

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

import norsatix.yoom.solladex.common.fragment.OHBaseMvpFragment
import norsatix.yoom.solladex.order.R

class UserBuyVegetablesSatisfactionFragment : OHBaseMvpFragment(), UserBuyVegetablesSatisfactionView {
    @JvmField
    var orderIdValue: Int = UNSET_VALUE
    internal lateinit var binding: PickerBinding
    /**
     * Set in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var order: OrderInfo

    companion object {
        const val UNSET_VALUE = 0
        /**
         * Converts "yyyy-MM-dd HH:mm" text, read in the default locale and time zone, into epoch
         * milliseconds; null, empty or unparsable input yields 0, so callers cannot tell a failure
         * from the epoch itself.
         */
        fun parseDateTime(datetime: String?): Long {
            if (datetime == null || datetime.isEmpty()) return 0L
            return try {
                // A new formatter per call means no SimpleDateFormat instance is shared between
                // threads.
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                val date = format.parse(datetime)
                // Clamps times before the epoch to 0, and treats a null parse result as 0.
                Math.max(0L, date?.time ?: 0)
            } catch (e: Exception) {
                val message = "Parse date time: " + e.message
                // The warning goes to logcat only when a printer is set, and to the file log only
                // when a file logger exists; both, one or neither can run.
                if (LogManager.printer != null) {
                    Log.w("DateTimeUtils", message)
                }
                val asyncLogger = LogManager.fileLogger
                if (asyncLogger != null) {
                    // The write is queued on the logger's executor as a WriteTask rather than done
                    // inline here.
                    asyncLogger.executor.execute(asyncLogger.WriteTask(LogLevel.W, "DateTimeUtils", message))
                }
                0L
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_user_buy_vegetables_satisfaction, container, false)
        // Holds the id of the view being looked up, reported when it is missing
        var id = R.id.button_complaint
        val buttonComplaint = m_2.K(view, id) as TextView?
        if (buttonComplaint != null) {
            id = R.id.button_submit
            val buttonSubmit = m_2.K(view, id) as Button?
            if (buttonSubmit != null) {
                id = R.id.iv_rider_picture
                val ivRiderPicture = m_2.K(view, id) as CircleImageView?
                if (ivRiderPicture != null) {
                    id = R.id.rating_score
                    val ratingScore = m_2.K(view, id) as RatingBar?
                    if (ratingScore != null) {
                        id = R.id.tv_rider_name
                        val tvRiderName = m_2.K(view, id) as TextView?
                        if (tvRiderName != null) {
                            id = R.id.tv_score_value
                            val tvScoreValue = m_2.K(view, id) as TextView?
                            if (tvScoreValue != null) {
                                id = R.id.tv_service_duration
                                val tvServiceDuration = m_2.K(view, id) as TextView?
                                if (tvServiceDuration != null) {
                                    binding = PickerBinding(
                                        view as LinearLayout, buttonComplaint, buttonSubmit, ivRiderPicture,
                                        ratingScore, tvRiderName, tvScoreValue, tvServiceDuration
                                    )
                                    return binding.root
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a required view is null; id still holds the id that failed, so the
        // message names that view.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val data = agency as PageArgs
        // The !! throws NullPointerException when the "order" argument yields null.
        order = data.getJson(OrderInfo::class.java, "order")!!
        binding.ratingScore.onRatingBarChangeListener = OnRatingChangeListener(this)
        binding.buttonSubmit.setOnClickListener {
            (presenter as UserBuyVegetablesSatisfactionPresenter?)?.submit(order, binding.ratingScore.rating)
        }
        // Buying orders use receiveTime minus deliveryTime, going-out orders use serviceTime minus
        // deliveryTime, and other types use 0. A missing end time parses to 0, so the difference
        // becomes negative.
        val duration = when (order.orderType()) {
            OrderType.BUY_VEGETABLES -> {
                var timeStamp = parseDateTime(order.receiveTime) -
                        parseDateTime(order.deliveryTime)
                timeStamp
            }
            OrderType.GOING_OUT -> {
                var timeStamp = parseDateTime(order.serviceTime) -
                        parseDateTime(order.deliveryTime)
                timeStamp
            }
            else -> 0L
        }
        // toMinutes truncates, and Long division keeps the sign: 5,430,000 ms is 90 minutes, shown
        // as 1 hour 30 minutes, while -90 minutes gives -1 and -30.
        val minutes = TimeUnit.MILLISECONDS.toMinutes(duration)
        val hour = (minutes / 60).toInt()
        val minute = (minutes % 60).toInt()
        binding.tvServiceDuration.text =
            getString(R.string.format_user_going_out_service_duration, hour, minute)
    }

    override fun createPresenter(): Presenter<*> = UserBuyVegetablesSatisfactionPresenter()

    override fun onSubmitResult(result: DefaultNetResult) {
        // The message goes to m_2.r1 whether or not the submit succeeded.
        m_2.r1(this, result.message)
        if (result.isOk) {
            m_2.a1(binding.buttonSubmit, false)
        }
    }
}
