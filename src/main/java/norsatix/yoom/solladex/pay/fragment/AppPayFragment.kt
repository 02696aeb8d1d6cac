/*
 * Runs one payment in one of two modes picked in onViewCreated: an "addOrderRequest" is first
 * turned into an order and then paid, otherwise the existing order in "payArgs" is paid. In the
 * first mode startPay needs the login user and the month-card settings; when either is missing it
 * requests it and leaves paying set, so onUserInfoCall or onSmsSettingLoaded restarts it. The
 * presenter answers through onOrderGenerated, which pays the new order, and onPayResult, which
 * hands the response to the chosen channel. The paying flag blocks repeat submissions and pay-type
 * changes, and a 15-minute countdown, paused in onPause, limits payment time.
 */
package norsatix.yoom.solladex.pay.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.m_2
import androidx.preference.a_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.TimeUnit
import com.lorvitra.solladex.common.res.R as CommonR
import norsatix.yoom.solladex.common.fragment.OHBaseMvpFragment
import norsatix.yoom.solladex.pay.R
import norsatix.yoom.solladex.pay.widget.PayTypeItemView
import paydata.PayResult
import app.pay.ui.PayTypeAdapter
import app.data.CartSettings
import app.data.OrderGenRequest
import app.data.OrderGenResult
import app.data.PayArgs
import app.data.UserInfo
import app.pay2.CountDownTimer
import app.pay2.PaymentMethod
import app.pay2.WeChatPaymentMethod
import payment.PaymentActions
import payment.PaymentPresenter
import payment.PaymentView
import app.page.PageArgs
import app.page.RouteNavigator
import app.views.PanelViewHolder
import app.ui.files.CheckedChangeHandler
import app.log.CloseableUtils
import app.util.LoginStore
import app.net.PageParams
import app.activity.FragmentClickListener
import app.ui.click.ClickListener
import app.ui.base.Presenter

/**
 * Serves as the presenter's PaymentView, the timer's listener and the pay-type list's selection
 * listener, and all these callbacks share the fields below.
 */
class AppPayFragment : OHBaseMvpFragment(), PaymentView, CountDownTimer.CountDownListener, PayTypeItemView.OnPayTypeSelectListener {
    lateinit var binding: PanelViewHolder

    @JvmField var bindCardRequest: RouteNavigator? = null
    lateinit var mTypesAdapter: PayTypeAdapter

    /**
     * Created in onViewCreated; onLazyLoad, onPause, onResume and onDestroyView read it, so they
     * must not run before that.
     */
    lateinit var mPayTimer: CountDownTimer

    /**
     * True from the start of a payment attempt until a callback clears it; while true startPay
     * returns at once and pay-type selection is refused.
     */
    var paying: Boolean = false
    /**
     * Id of the order generated in request mode; 0 means none yet, and a positive value makes
     * startPay pay that order again instead of generating another.
     */
    var generatedOrderNo: Int = 0
    /**
     * Ceiling passed to CloseableUtils.deduct; first taken from the page arguments, then replaced
     * by the loaded month-card price, or 0 when the settings load as null.
     */
    var cardDeductionLimit: Double = 0.0
    var selectedPayType: PaymentMethod? = null

    /**
     * Set only from "addOrderRequest"; whether it is null selects the mode in every method below.
     */
    var taxiOrderRequest: OrderGenRequest? = null
    var payByOrderNo: PayArgs? = null
    /**
     * Both must be loaded before a request-mode order can be generated; null means not loaded yet.
     */
    var curLoginUserInfo: UserInfo? = null
    var monthCardOptionInfo: CartSettings? = null

    /**
     * <h2>从参数中加载要支付的信息</h2>
     * <p>主要包括：</p>
     * <ol>
     *      <li>订单描述</li>
     *      <li>订单金额</li>
     * </ol>
     */
    fun loadPayArgsInfo() {
        // run returns refreshMoneyText's Unit, never null, so the payByOrderNo branch runs only
        // when taxiOrderRequest is null.
        taxiOrderRequest?.run {
            binding.titleText.text = this.description
            binding.descText.text = applyDeduction(this.money).toString()
            refreshMoneyText()
        }?: payByOrderNo?.run {
            binding.titleText.text = this.description
            binding.descText.text = applyDeduction(this.money).toString()
            refreshMoneyText()
        }
    }
    /**
     * 如果选中了“使用包月卡抵扣”，将金额中抵扣的计入总价格
     */
    fun applyDeduction(originMoney: Double): Double {
        if (!(binding.checkView as CheckBox).isChecked) { // 没要求抵扣，不更改
            return originMoney
        }

        val loginUser = curLoginUserInfo
            ?: return originMoney

        // Deduction applies only when the box is checked, a user is loaded and isMonthCardExpired
        // is true; every other case returns originMoney unchanged.
        return if (loginUser.isMonthCardExpired) {
            CloseableUtils.deduct(originMoney, cardDeductionLimit)
        } else {
            originMoney
        }
    }

    /**
     * <h2>刷新金额信息</h2>
     *
     */
    fun refreshMoneyText() {
        // Only request mode builds the cost breakdown; in order-number mode subtitleText is passed
        // to m_2.a1 with false and no text is written.
        val orderRequest = taxiOrderRequest
            ?: run {
                m_2.a1(binding.subtitleText, false)
                return
            }


        val builder = StringBuilder()
        // orderType 0 picks the transport-cost format and any other value the service-cost format,
        // both filled with transportCost.
        builder.append(getString(
            if (orderRequest.orderType == 0)
                R.string.text_add_order_transport_money_format
            else
                R.string.text_add_order_service_money_format,
            orderRequest.transportCost.toString()
        ))

        // The month-card price is appended only when the box is checked and settings are loaded.
        if ((binding.checkView as CheckBox).isChecked) {
            monthCardOptionInfo?.let {
                builder.append(getString(R.string.text_add_order_month_money_format,
                    it.monthCardPrice.toString()))
            }
        }
        binding.subtitleText.text = builder
    }

    override fun isSelectionBlocked(): Boolean {
        return paying
    }

    override fun createPresenter(): Presenter<*> {
        return PaymentPresenter()
    }

    /**
     * Request mode fetches whichever of user and settings is still missing; order-number mode
     * starts the countdown at once, 15 minutes being 900 seconds.
     */
    override fun onLazyLoad() {
        if (taxiOrderRequest != null) {
            if (curLoginUserInfo == null) {(presenter as PaymentActions?)?.refreshUserInfo(PageParams()) }
            if (monthCardOptionInfo == null) { (presenter as PaymentActions?)?.loadSmsSetting() }

        } else {
            mPayTimer.start(TimeUnit.MINUTES.toSeconds(15).toInt())
        }

    }


    fun startPay() {
        // With no selected type it returns before paying is set, so nothing stays locked.
        val payType = selectedPayType ?: return
        if (paying) return

        paying = true
        val orderRequest = taxiOrderRequest
        if (orderRequest != null) {
            val loginUser = curLoginUserInfo
            val monthCardInfo = monthCardOptionInfo
            // Missing data is requested and paying stays true; the matching callback sees paying
            // with its field still null and calls startPay again.
            if (loginUser == null || monthCardInfo == null) {
                if (loginUser == null) (presenter as PaymentActions?)?.refreshUserInfo(PageParams())
                if (monthCardInfo == null) (presenter as PaymentActions?)?.loadSmsSetting()
                setEnabled2(true)
                return
            }

            // An order already generated on this screen is paid again rather than duplicated;
            // paying stays true until onPayResult.
            val oldOrderId = generatedOrderNo
            if (oldOrderId > 0) {
                (presenter as PaymentActions?)?.payWithDefaults(oldOrderId.toString(), payType.type)
                return
            }

            orderRequest.payType = payType.type

            (presenter as PaymentActions?)?.generateOrder(orderRequest)
            return
        }

        // onViewCreated throws when both arguments are absent, so payByOrderNo is set here.
        val orderInfo = payByOrderNo ?: return
        // A closed channel ends the attempt at once and releases the lock.
        if (!payType.channel.isOpened) {
            paying = false
            m_2.f1(this, "当前暂不支持该支付方式")
            return
        }

        // Submit stays disabled until onPayResult re-enables it.
        binding.submitButton.isEnabled = false

        m_2.d1(this, "正在支付，请稍等…")

        (presenter as PaymentActions?)?.payWithDefaults(orderInfo.id.toString(), payType.type)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When "addOrderRequest" yields null the fragment falls back to "payArgs".
        taxiOrderRequest = (agency as PageArgs).getJson(OrderGenRequest::class.java, "addOrderRequest")
        if (taxiOrderRequest != null) {
            cardDeductionLimit = (agency as PageArgs).monthCarPrice
            curLoginUserInfo = LoginStore.loginListener

            m_2.D("AppPayFragment", "通过下单请求下单后支付: $taxiOrderRequest")

            // The deduction box works only with a logged-in user; onUserInfoCall enables it once a
            // user arrives.
            binding.checkView.isEnabled = curLoginUserInfo != null
            (binding.checkView as CheckBox).setOnCheckedChangeListener(CheckedChangeHandler(5, this))

            m_2.a1(binding.headerLayout, false)
        } else {
            // With neither argument there is nothing to pay, so it throws IllegalArgumentException
            // naming the missing key.
            payByOrderNo = (agency as PageArgs).getJson(PayArgs::class.java, "payArgs")?:run {
                throw IllegalArgumentException("缺少参数: 'payArgs' - ${PayArgs::class.java.canonicalName}")
            }

            m_2.D("AppPayFragment", "通过订单号支付: $payByOrderNo")

            m_2.a1(binding.checkView, false)
        }

        loadPayArgsInfo()

        (binding.actionView as RecyclerView).layoutManager = object : LinearLayoutManager(
            requireActivity(),
            LinearLayoutManager.VERTICAL,
            false
        ) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        (binding.actionView as RecyclerView).adapter = PayTypeAdapter(this).also {
            mTypesAdapter = it
            val list = ArrayList<PaymentMethod>()
            list += WeChatPaymentMethod(requireActivity())
            m_2.a1(binding.imageView, false)
            mTypesAdapter.setItems(list)
            mTypesAdapter.setSelectedIndex(0)
        }

        bindCardRequest = a_2.n(this, "/RouteUser/user/bind/card/activity", null)

        mPayTimer = CountDownTimer(this)

        binding.imageView.setOnClickListener(FragmentClickListener(this, 0))

        binding.submitButton.setOnClickListener(ClickListener(24, this))

        setEnabled2(true)
    }

    override fun onTick(value: String) { // 更新剩余支付时间
        binding.priceText.text = value
    }

    override fun onFinish() {// 时间结束后触发
        binding.submitButton.isEnabled = false
        m_2.r1(this, getString(R.string.prompt_pay_close_by_time_end))
    }

    override fun onPayTypeSelected(payType: PaymentMethod, index: Int): Boolean {
        // Returns false to reject the selection while paying or once submit is disabled, as after
        // the countdown ends.
        if (paying || !binding.submitButton.isEnabled) return false

        m_2.D("AppPayFragment", "onPayTypeSelected: ${payType.name}")

        selectedPayType = payType

        return true
    }

    override fun onSmsSettingLoaded(smsSetting: CartSettings?) {
        // Only a payment waiting for the settings resumes. paying is cleared before startPay so its
        // own guard lets the resumed attempt through.
        val wantsToPay = paying && monthCardOptionInfo == null
        if (wantsToPay) paying = false

        monthCardOptionInfo = smsSetting
        // Null settings leave a deduction ceiling of 0.
        cardDeductionLimit = smsSetting?.monthCardPrice ?: 0.toDouble()

        loadPayArgsInfo()

        // With null settings the waiting payment is dropped rather than retried; paying was
        // already cleared.
        if (wantsToPay && smsSetting != null) startPay()
    }

    override fun onOrderGenerated(result: OrderGenResult?) {
        // Cleared first so every early return below leaves the lock released.
        paying = false

        val order = result?.order ?: return

        m_2.D("AppPayFragment", "onOrderGenerated: $order")

        val orderNo = order.id
        // Ids of 0 or below are not stored, so a later startPay generates a new order.
        if (orderNo <= 0) {
            m_2.f1(this, getString(CommonR.string.prompt_generate_order_invalid_order_no))
            return
        }

        // Stored before paying so a retry through startPay reuses this order.
        generatedOrderNo = orderNo

        val payType = selectedPayType ?: return

        // The result is OK once an order exists, even if the payment then fails.
        activity?.setResult(Activity.RESULT_OK)

        (presenter as PaymentActions?)?.payWithDefaults(orderNo.toString(), payType.type)

        // 显示支付倒计时
        m_2.a1(binding.headerLayout, true)
        mPayTimer.start(TimeUnit.MINUTES.toSeconds(15).toInt())
    }

    override fun onUserInfoCall(userSimple: UserInfo?, original: String?) {
        // Only a payment waiting for the user resumes.
        val wantsToPay = paying && curLoginUserInfo == null
        if (wantsToPay) paying = false

        // A null user ends the waiting attempt with an error; paying is already cleared.
        if (userSimple == null) {
            m_2.f1(this, null)
            return
        }

        curLoginUserInfo = userSimple

        binding.checkView.isEnabled = true
        // A user whose month card has not expired gets the deduction box checked.
        if (!userSimple.isMonthCardExpired) {
            (binding.checkView as CheckBox).isChecked = true
        }

        loadPayArgsInfo()

        // startPay still stops to request settings if monthCardOptionInfo has not arrived.
        if (wantsToPay) startPay()
    }


    override fun onPayResult(payRespData: PayResult?) {
        // Every presenter answer releases the lock and re-enables submit, even a null one.
        paying = false

        val payType = selectedPayType?.channel
        binding.submitButton.isEnabled = true
        m_2.k0(this)
        if (payRespData == null) return
        try {

            // The lock is held again only while a channel handles the response; with no selected
            // channel nothing is launched.
            paying = payType != null

            payType?.pay(payRespData) {
                paying = false
                val errStr = it.errStr ?: "订单未支付"
                // Any non-zero errCode is a failure; only 0 sets the result and finishes the
                // activity.
                if (it.errCode != 0) {
                    m_2.f1(this@AppPayFragment, errStr)
                    return@pay
                }

                m_2.r1(this@AppPayFragment, "已支付")

                val data = Intent()
                data.putExtra("payType", selectedPayType?.type)

                activity?.setResult(Activity.RESULT_OK, data)
                activity?.finish()
            }

        } catch (e: Exception) {
            // A throw while launching the channel releases the lock and shows the exception
            // message.
            paying = false
            m_2.f1(this@AppPayFragment, "启动支付失败：${e.message}")
        }
    }

    companion object {
        const val DEFAULT_ZERO = 0
    }

    /**
     * Each lookup stores its ID in missingId first, so the first null view is the one named in the
     * exception; a null at button_pay, for example, throws with that view's resource name. When
     * all views are found, the root, which must be a LinearLayout, is returned with binding set.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_app_pay, container, false)

        // 依次查找子视图，缺少时记录缺失的 ID
        var missingId = R.id.box_use_month_card
        val checkView = m_2.K(view, missingId) as CheckBox?
        if (checkView != null) {
            missingId = R.id.button_add_band_card
            val imageView = m_2.K(view, missingId) as LinearLayout?
            if (imageView != null) {
                missingId = R.id.button_pay
                val submitButton = m_2.K(view, missingId) as Button?
                if (submitButton != null) {
                    missingId = R.id.ll_remain_time_container
                    val headerLayout = m_2.K(view, missingId) as LinearLayout?
                    if (headerLayout != null) {
                        missingId = R.id.rv_pay_types_list
                        val actionView = m_2.K(view, missingId) as RecyclerView?
                        if (actionView != null) {
                            missingId = R.id.tv_info
                            val tvInfo = m_2.K(view, missingId) as TextView?
                            if (tvInfo != null) {
                                missingId = R.id.tv_money_desc
                                val tvMoneyDesc = m_2.K(view, missingId) as TextView?
                                if (tvMoneyDesc != null) {
                                    missingId = R.id.tv_pay_money
                                    val tvPayMoney = m_2.K(view, missingId) as TextView?
                                    if (tvPayMoney != null) {
                                        missingId = R.id.tv_remain_time
                                        val tvRemainTime = m_2.K(view, missingId) as TextView?
                                        if (tvRemainTime != null) {
                                            val root = view as LinearLayout
                                            binding = PanelViewHolder(
                                                root,
                                                checkView,
                                                imageView,
                                                submitButton,
                                                headerLayout,
                                                actionView,
                                                tvInfo,
                                                tvMoneyDesc,
                                                tvPayMoney,
                                                tvRemainTime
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
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        // Runs the teardown once, since the handler is cleared first; zeroing the remaining time
        // and start time keeps onResume from restarting the countdown.
        synchronized(mPayTimer) {
            mPayTimer.handler?.run {
                mPayTimer.handler = null
                removeMessages(1)
                mPayTimer.remainingSeconds = 0
                mPayTimer.startTime = 0
                mPayTimer.running = false
            }
        }

        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()

        // Pausing stops ticks and records the pause moment in startTime, which onResume measures
        // from.
        mPayTimer.running = false
        mPayTimer.handler?.removeMessages(1)
        mPayTimer.startTime = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()

        mPayTimer.running = true
        with(mPayTimer) {
            // Adjusts only when a pause was recorded and time was left; elapsed time counts in
            // whole seconds.
            if (startTime > 0 && remainingSeconds > 0) {
                // Example: with 300 s left and a 120 s pause, the timer restarts at 180. If
                // nothing remains, the payment time ends.
                val offset = ((System.currentTimeMillis() - startTime) / 1000).toInt()
                remainingSeconds -= offset 
                if (remainingSeconds > 0) mPayTimer.start(remainingSeconds) else this@AppPayFragment.onFinish()
            }
        }
    }
}
