/*
 * Shows one order's details and lets the user contact the rider or confirm receipt through
 * UserBuyVegetablesDetailsPresenter. onCreateView builds the binding, and onViewCreated reads the
 * orderId page argument, attaches or reuses the item sub-fragment and wires both buttons, so
 * binding must exist before onViewCreated runs. onLazyLoad requests the order by orderId and hands
 * the response to OrderDetailsCallback. showDetails keeps the order in details, sets the rider
 * section from the order's state and passes the item list to the sub-fragment, which onViewCreated
 * must already have assigned. showResult finishes the activity with RESULT_OK when the result is
 * ok.
 */
package norsatix.yoom.solladex.order.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.m_2

import app.data.OrderInfo
import app.image.ImageUtils
import app.net.DefaultNetResult
import app.net.BaseRepository
import app.order.OrderApiService
import app.order.OrderDetailsCallback
import app.order.UserBuyVegetablesDetailsPresenter
import app.order.UserBuyVegetablesDetailsView
import app.page.PageArgs
import app.page.BasePresenter
import app.ui.base.Presenter
import app.views.UserBuyVegetablesDetailsBinding

import com.calsano.views.CircleImageView

import norsatix.yoom.solladex.common.fragment.OHBaseMvpFragment
import norsatix.yoom.solladex.order.R

class UserBuyVegetablesDetailsFragment : OHBaseMvpFragment(),
    UserBuyVegetablesDetailsView {
    private lateinit var binding: UserBuyVegetablesDetailsBinding
    /**
     * Starts at UNSET_VALUE (0), and onViewCreated rejects anything not above it, so a real order
     * id must be positive.
     */
    private var orderId: Int = UNSET_VALUE
    @JvmField
    var details: OrderInfo? = null
    private lateinit var mSubFragment: UserBuyVegetablesDetailsSubFragment

    companion object {
        const val UNSET_VALUE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_user_buy_vegetables_details, container, false)
        // Holds the id of the view being looked up, reported when it is missing
        var id = R.id.button_contact_rider
        // Each result is null-checked before id moves to the next view, so the first missing view
        // leaves its id in id and skips all later steps.
        val buttonContactRider = m_2.K(view, id) as ImageView?
        if (buttonContactRider != null) {
            id = R.id.button_receive_confirm
            val buttonReceiveConfirm = m_2.K(view, id) as Button?
            if (buttonReceiveConfirm != null) {
                id = R.id.contact_rider_container
                val contactRiderContainer = m_2.K(view, id) as LinearLayout?
                if (contactRiderContainer != null) {
                    id = R.id.fl_list_container
                    val flListContainer = m_2.K(view, id) as FrameLayout?
                    if (flListContainer != null) {
                        id = R.id.iv_rider_picture
                        val ivRiderPicture = m_2.K(view, id) as CircleImageView?
                        if (ivRiderPicture != null) {
                            id = R.id.tv_arrive_time
                            val tvArriveTime = m_2.K(view, id) as TextView?
                            if (tvArriveTime != null) {
                                id = R.id.tv_rider_name
                                val tvRiderName = m_2.K(view, id) as TextView?
                                if (tvRiderName != null) {
                                    id = R.id.tv_total_count
                                    val tvTotalCount = m_2.K(view, id) as TextView?
                                    if (tvTotalCount != null) {
                                        id = R.id.tv_total_money
                                        val tvTotalMoney = m_2.K(view, id) as TextView?
                                        if (tvTotalMoney != null) {
                                            // The layout root must be a LinearLayout, or this cast
                                            // throws ClassCastException.
                                            val root = view as LinearLayout
                                            binding = UserBuyVegetablesDetailsBinding(
                                                root, buttonContactRider, buttonReceiveConfirm,
                                                contactRiderContainer, flListContainer, ivRiderPicture,
                                                tvArriveTime, tvRiderName, tvTotalCount, tvTotalMoney
                                            )
                                            return root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some required view came back null; for example, if tv_rider_name is
        // absent, id still holds R.id.tv_rider_name and the message names that resource.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val data = agency as PageArgs
        orderId = data.getIntArg("orderId")
        // require throws IllegalArgumentException when the argument yields 0 or less.
        require(orderId > UNSET_VALUE) { "必须传入订单ID: 'orderId'" }
        // After recreation the child FragmentManager may already hold the restored sub-fragment in
        // this container, so it is reused rather than adding a second copy over it.
        val restoredSub = childFragmentManager.findFragmentById(binding.flListContainer.id) as? UserBuyVegetablesDetailsSubFragment
        if (restoredSub != null) {
            mSubFragment = restoredSub
        } else {
            mSubFragment = UserBuyVegetablesDetailsSubFragment()
            val manager = childFragmentManager.beginTransaction()
            manager.add(binding.flListContainer.id, mSubFragment)
            // The commit runs later, but mSubFragment is assigned at once, so showDetails can
            // already reference it.
            manager.commit()
        }
        // When presenter is null the safe call makes the tap do nothing.
        binding.buttonContactRider.setOnClickListener {
            (presenter as UserBuyVegetablesDetailsPresenter?)?.contactRider(details)
        }
        binding.buttonReceiveConfirm.setOnClickListener {
            (presenter as UserBuyVegetablesDetailsPresenter?)?.confirmReceive(orderId)
        }
        setEnabled2(true)
    }

    /**
     * Chains getOrderDetails(orderId) through toObservable and unwrapData, then subscribes with
     * OrderDetailsCallback; it uses the orderId set in onViewCreated.
     */
    override fun onLazyLoad() {
        val detailsPresenter = presenter as UserBuyVegetablesDetailsPresenter?
        if (detailsPresenter != null) {
            BasePresenter.subscribeRequest(
                detailsPresenter,
                BaseRepository.unwrapData(
                    BasePresenter.toObservable(
                        detailsPresenter,
                        (detailsPresenter.api as OrderApiService).getOrderDetails(orderId)
                    )
                ),
                null,
                OrderDetailsCallback(detailsPresenter)
            )
        }
    }

    override fun createPresenter(): Presenter<*> = UserBuyVegetablesDetailsPresenter()

    /**
     * The branches are checked in order: status 2 first, then isCompleted, then confirmStatus 1,
     * then the fallback, so an order with status 2 never reaches the completion check.
     */
    override fun showDetails(data: OrderInfo) {
        details = data
        // The picture gets true here, and only the fallback branch (status not 2, not completed,
        // confirmStatus not 1) later passes false for it.
        m_2.a1(binding.ivRiderPicture, true)
        ImageUtils.loadProfile("", binding.ivRiderPicture)
        if (data.status == 2) {
            binding.tvRiderName.text = data.riderDisplayName()
            m_2.a1(binding.tvArriveTime, true)
            // timeType 2 selects the tomorrow text; any other value, including 0, selects today.
            binding.tvArriveTime.text =
                getString(if (data.timeType == 2) R.string.text_buy_vegetables_time_type_tomorrow
                else R.string.text_buy_vegetables_time_type_today)
            m_2.a1(binding.contactRiderContainer, true)
            m_2.a1(binding.buttonReceiveConfirm, true)
        } else {
            // Every order without status 2 passes false for the receive button, whichever inner
            // branch follows.
            m_2.a1(binding.buttonReceiveConfirm, false)
            if (data.isCompleted()) {
                binding.tvRiderName.setText(com.lorvitra.solladex.common.res.R.string.text_order_state_completed)
                m_2.a1(binding.tvArriveTime, false)
                m_2.a1(binding.contactRiderContainer, true)
            } else {
                if (data.confirmStatus == 1) {
                    binding.tvRiderName.text = data.riderDisplayName()
                    m_2.a1(binding.tvArriveTime, true)
                    binding.tvArriveTime.text = getString(R.string.text_buy_order_have_receive_confirm)
                    m_2.a1(binding.contactRiderContainer, true)
                } else {
                    m_2.a1(binding.ivRiderPicture, false)
                    binding.tvRiderName.text =
                        getString(R.string.text_order_details_rider_not_receive)
                    m_2.a1(binding.tvArriveTime, false)
                    m_2.a1(binding.contactRiderContainer, false)
                }
            }
        }
        // The count is the item list size, or 0 when the list is null, followed by the unit text;
        // three items give "3" plus the unit.
        binding.tvTotalCount.text =
            "${(data.orderItemList?.size ?: 0)}${getString(R.string.unit_buy_vegetables_total_count)}"
        // totalAmount is placed into the string as it is, with no formatting or rounding, before
        // the money unit.
        binding.tvTotalMoney.text =
            "${data.totalAmount}${getString(com.lorvitra.solladex.common.res.R.string.text_money_unit)}"
        // The list is passed even when null.
        mSubFragment.onPageResult(data.orderItemList, true, false)
    }

    /** Opens the dialer with the rider's number filled in. */
    override fun callRider(phone: String) {
        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    /**
     * On success the message goes to m_2.r1, the activity gets RESULT_OK and finishes, and the
     * return keeps m_2.f1 from also receiving it; otherwise only m_2.f1 gets the message.
     */
    override fun showResult(result: DefaultNetResult) {
        if (result.isOk) {
            m_2.r1(this, result.message)
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
            return
        }
        m_2.f1(this, result.message)
    }
}
