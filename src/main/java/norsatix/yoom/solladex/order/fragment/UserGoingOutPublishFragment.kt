/*
 * Runs a checkout screen for a going-out order. It reads cart items passed as a JSON argument and
 * shows them in a list that does not scroll by itself. The user picks start and end points, a
 * start time and a duration before publishing. The presenter from createPresenter loads a discount
 * and settings, and each answer triggers refreshTotal to redraw the price. When a load fails,
 * onLoadError asks again for whichever of the two is still null before falling back to the base
 * class. binding, footerBinding and accompanyPeoples are lateinit, so onViewCreated must run
 * before any refresh method. startPayment checks the order and launches the pay route, and
 * onPayResult handles the returned result.
 */
package norsatix.yoom.solladex.order.fragment

import app.order.adapter.GoingOutAccompanyDelegate
import android.app.Activity
import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.m_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.d_2
import shop.cart.CartDiscount
import shop.cart.ShoppingCarItem
import com.amap.api.services.core.PoiItem
import com.google.gson.reflect.TypeToken
import app.core.getGson
import app.core.toJson2
import router.LauncherFactory
import router.PayRouter
import app.order.listeners.CheckedChangeListener
import listeners.OrderClickListener
import listeners.PickerClickListener
import listeners.TimeSetListener
import app.log.CloseableUtils
import mapselect.TimeDurationPickerDialog
import app.net.DefaultNetResult
import app.net.PageParams
import norsatix.yoom.solladex.common.fragment.OHBaseMvpScrollFragment
import norsatix.yoom.solladex.common.net.NetResult
import norsatix.yoom.solladex.common.widget.PrefixTextView
import norsatix.yoom.solladex.order.R
import app.data.CartSettings
import app.data.OrderInfo
import app.data.OrderType
import app.data.PayArgs
import app.page.PageArgs
import app.page.RouteNavigator
import app.order.CartHostPresenter
import app.order.CartHostPresenterImpl
import app.order.CartHostView
import work.SettleRunnable
import app.ui.click.ActionClickListener
import views.UserGoingOutPublishBinding
import java.util.Calendar

/**
 * Only showDiscount, showSmsSetting and onLoadError act on presenter callbacks; the cart-editing
 * callbacks and showCartList are left empty because this screen never edits the cart.
 */
class UserGoingOutPublishFragment : OHBaseMvpScrollFragment(), CartHostView {

    lateinit var binding: UserGoingOutPublishBinding
    lateinit var footerBinding: d_2
    lateinit var startLauncher: RouteNavigator
    lateinit var payLauncher: RouteNavigator
    /**
     * Both dialogs are built on first use and reused after that; onDestroyView dismisses them and
     * clears the fields, so the next show builds fresh ones for the current activity.
     */
    var timePickerDialog: TimePickerDialog? = null
    var durationDialog: TimeDurationPickerDialog? = null
    /**
     * Publishing is enabled only while both points are non-null, as checked in updateSubmitButton.
     */
    var startPoi: PoiItem? = null
    var endPoi: PoiItem? = null
    /**
     * Set from the parsed cart in onViewCreated and never empty after that; refreshTotal sums it
     * and onLoadError sends its ids when retrying the discount.
     */
    lateinit var accompanyPeoples: List<ShoppingCarItem>
    lateinit var peoplesAdapter: GoingOutAccompanyDelegate
    lateinit var startTime: Calendar

    //支付信息
    var orderInfo: OrderInfo? = null
    var totalMoney: Double = 0.0
    var serviceCost: Double = 0.0
    /**
     * Default of 60 shows as one hour with no minute part in refreshDuration.
     */
    var durationMinutes: Int = 60
    var discount: CartDiscount? = null
    var settings: CartSettings? = null

    /**
     * Example: item subtotals 30 and 20, discount amount 5 and service fee 10 give totalMoney 65
     * and serviceCost 15; a null discount or null settings adds 0.0, so a total can be drawn
     * before either has loaded.
     */
    fun refreshTotal() {
        //计算总价
        var accompanySubtotal = 0.0
        try {
            for (i in 0 until accompanyPeoples.size) {
                accompanySubtotal = CloseableUtils.add(accompanySubtotal, accompanyPeoples[i].subtotal)
            }
        } catch (e: Exception) {
            // keeps the sum collected so far
        }
        val totalDiscount = CloseableUtils.add(
            discount?.amount() ?: 0.0,
            settings?.travelServiceFee ?: 0.0
        )
        totalMoney = CloseableUtils.add(accompanySubtotal, totalDiscount)
        serviceCost = totalDiscount
        binding.apply {
            // The qualified receiver reads the Double field rather than a view of the binding.
            totalMoneyView.setText(this@UserGoingOutPublishFragment.totalMoney.toString())
            deliveryMoney.text = getString(
                R.string.text_shopping_car_service_cost_format,
                this@UserGoingOutPublishFragment.serviceCost.toString()
            )
        }
    }

    override fun createPresenter(): CartHostPresenter {
        return CartHostPresenterImpl()
    }

    override fun onLoadError(code: Int) {
        // Set whenever a retry is sent, so base error handling runs only once discount and
        // settings are both non-null.
        var hasLoaded = false
        if (discount == null) {
            hasLoaded = true
            (presenter as CartHostPresenter?)?.fetchDiscount(
                ArrayList<Int>().apply { accompanyPeoples.forEach { this.add(it.id) } }, 1, PageParams()
            )
        }
        if (settings == null) {
            hasLoaded = true
            (presenter as CartHostPresenter?)?.fetchSmsSetting()
        }
        if (hasLoaded) {
            return
        }
        super.onLoadError(code)
    }

    override fun onQuantityUpdated(
        eventId: String,
        cartId: Int,
        quantity: Int,
        isCartUpdateError: Boolean,
    ) {
    }

    override fun onCartItemsDeleted(eventId: String, cartIds: List<Int>, isDeleteError: Boolean) {

    }

    override fun onCartItemAdded(eventId: String, item: ShoppingCarItem, isAddError: Boolean) {

    }

    override fun showSmsSetting(settings: CartSettings?) {
        // The value is stored even when null, so it still adds 0.0 to the total and the next
        // onLoadError requests it again.
        finishLoad(true, false)
        m_2.D("UserGoingOutPublishFragment", "onSettingsCall: $settings")
        this.settings = settings
        refreshTotal()
    }

    override fun showDiscount(discount: CartDiscount?) {
        // Same pattern as showSmsSetting: store the value, then recompute the total with it.
        finishLoad(true, false)
        m_2.D("UserGoingOutPublishFragment", "onDiscountCall: $discount")
        this.discount = discount
        refreshTotal()
    }

    override fun showCartList(items: List<ShoppingCarItem>) {

    }

    fun refreshStartTime() {
        binding.time.text = CloseableUtils.timeFormat.format(startTime.time)
    }

    override fun onDestroyView() {
        // Dismissed before super so no dialog outlives the view it writes to.
        timePickerDialog?.dismiss()
        timePickerDialog = null
        durationDialog?.dismiss()
        durationDialog = null
        super.onDestroyView()
    }

    fun refreshDuration() {
        val context: Context = requireActivity()
        // Example: 135 minutes gives hours 2 and minutes 15, shown as 2 with the hour suffix and
        // 15 with the minute suffix; 120 minutes shows only 2 with the hour suffix because the
        // minute part is skipped at zero.
        val hours = durationMinutes / 60
        val minutes = durationMinutes % 60
        val durationText = buildString {
            append(hours)
            append(context.getString(com.lorvitra.solladex.common.res.R.string.suffix_time_duration_hour))
            if (minutes > 0) {
                append(minutes)
                append(context.getString(com.lorvitra.solladex.common.res.R.string.suffix_time_duration_minute))
            }
        }
        binding.timeDuration.text = durationText
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The TypeToken keeps the list's element type, so Gson builds ShoppingCarItem objects
        // rather than untyped maps.
        val cartStr = (agency as PageArgs).getStringArg("cartItems")
        val cartItems: MutableList<ShoppingCarItem>? =
            getGson().fromJson<MutableList<ShoppingCarItem>>(
                cartStr,
                object : TypeToken<MutableList<ShoppingCarItem>>() {}.type
            )
        //检测
        if (cartItems.isNullOrEmpty()) {
            throw IllegalArgumentException("需要设置出行结算的购物车数据Item")
        }
        accompanyPeoples = cartItems
        val inflater = layoutInflater
        val parent = cameraInfo.scrollLayout.scrollView
        // Inflated against the scroll view for layout params but not attached; isViewInScroll
        // receives the root afterwards.
        val contentView = inflater.inflate(
            R.layout.fragment_user_going_out_publish,
            parent,
            false
        )
        // binds the views, failing on the first one that is missing
        fun missingView(root: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(id)))
        val endLocation = m_2.K(contentView, R.id.edit_end_location) as EditText?
            ?: missingView(contentView, R.id.edit_end_location)
        val remarks = m_2.K(contentView, R.id.edit_remarks) as EditText?
            ?: missingView(contentView, R.id.edit_remarks)
        val startLocation = m_2.K(contentView, R.id.edit_start_location) as EditText?
            ?: missingView(contentView, R.id.edit_start_location)
        val accompanyList = m_2.K(contentView, R.id.rv_accompany_people_list) as RecyclerView?
            ?: missingView(contentView, R.id.rv_accompany_people_list)
        val deliveryMoney = m_2.K(contentView, R.id.tv_delivery_money) as TextView?
            ?: missingView(contentView, R.id.tv_delivery_money)
        val time = m_2.K(contentView, R.id.tv_time) as TextView?
            ?: missingView(contentView, R.id.tv_time)
        val timeDuration = m_2.K(contentView, R.id.tv_time_duration) as TextView?
            ?: missingView(contentView, R.id.tv_time_duration)
        val totalMoneyView = m_2.K(contentView, R.id.tv_total_money) as PrefixTextView?
            ?: missingView(contentView, R.id.tv_total_money)
        val root = contentView as LinearLayout
        binding = UserGoingOutPublishBinding(
            root, endLocation, remarks, startLocation, accompanyList,
            deliveryMoney, time, timeDuration, totalMoneyView
        )
        isViewInScroll(root)
        // The footer comes from a separate layout; the double bang throws at once if it could not
        // be created.
        val footerView = m_2.S0(this, R.layout.footer_fragment_user_going_out_publish)!!
        val publishButton = m_2.K(footerView, R.id.button_publish) as Button?
            ?: missingView(footerView, R.id.button_publish)
        val publishNow = m_2.K(footerView, R.id.button_publish_now) as SwitchCompat?
            ?: missingView(footerView, R.id.button_publish_now)
        footerBinding = d_2(footerView as LinearLayout, publishButton, publishNow)
        //init view
        peoplesAdapter = GoingOutAccompanyDelegate().apply { submitList(cartItems) }
        binding.accompanyList.apply {
            // Turning off vertical scrolling lets the list lay out all its rows inside the outer
            // scroll view, which does the scrolling.
            layoutManager = object : LinearLayoutManager(requireActivity()) {
                override fun canScrollVertically(): Boolean = false
            }
            adapter = peoplesAdapter
        }
        startLauncher = LauncherFactory.register(this)
        payLauncher = PayRouter.register(this)
        // The start time begins at the current moment.
        startTime = Calendar.getInstance()
        // Start and end picked on the going-out map come in filled.
        startPoi = arguments?.getParcelable("startPoi")
        endPoi = arguments?.getParcelable("endPoi")
        startPoi?.let { m_2.X0(binding.startLocation, buildAddress(it)) }
        endPoi?.let { m_2.X0(binding.endLocation, buildAddress(it)) }
        binding.startLocation.setOnClickListener(PickerClickListener(this, 0))
        binding.endLocation.setOnClickListener(OrderClickListener(this, 0))
        binding.time.setOnClickListener(ActionClickListener(17, this))
        binding.timeDuration.setOnClickListener(PickerClickListener(this, 1))
        refreshDuration()
        (footerBinding.b as Button).setOnClickListener(OrderClickListener(this, 1))
        (footerBinding.c as SwitchCompat).setOnCheckedChangeListener(CheckedChangeListener(1, this))
        if (m_2.a) {
            m_2.X0(binding.remarks, "订单测试测试订单")
        }
        // At this point the total holds only the item subtotal, because discount and settings have
        // not arrived yet.
        refreshTotal()
        // Runs after the points are read from the arguments, so a screen opened with both points
        // filled starts with publishing enabled.
        updateSubmitButton()
        cameraInfo.scrollLayout.scrollView?.post(SettleRunnable(14, this))
        setEnabled2(true)
    }

    fun showTimePicker() {
        if (timePickerDialog == null) {
            // The picker opens at the current hour and minute in 24-hour mode; this happens only
            // when the dialog is first built, and later calls reuse it.
            val calendar = Calendar.getInstance()
            timePickerDialog = TimePickerDialog(
                requireActivity(),
                TimeSetListener(this),
                calendar[Calendar.HOUR_OF_DAY],
                calendar[Calendar.MINUTE], true
            ).apply {
                setCancelable(true)
                // The dialog can be closed with back but not by touching outside it.
                setCanceledOnTouchOutside(false)
            }
        }
        timePickerDialog?.show()
    }

    fun showDurationPicker() {
        if (durationDialog == null) {
            durationDialog = TimeDurationPickerDialog(requireActivity()) { hours, minutes ->
                durationMinutes = hours * 60 + minutes
                refreshDuration()
            }
        }
        durationDialog?.show()
    }

    fun updateSubmitButton() {
        (footerBinding.b as Button).isEnabled = startPoi != null && endPoi != null
    }

    fun startPayment(orderInfo: OrderInfo) {
        this.orderInfo = orderInfo
        val orderId = orderInfo.id
        val orderSn = orderInfo.orderSn
        // An empty or null order number, or an amount at or below zero, shows a prompt and returns
        // before any navigation; orderInfo is still stored either way.
        if (orderSn.isNullOrEmpty()) {
            m_2.f1(this, getString(R.string.prompt_generate_order_invalid_order_no))
            return
        }
        val payMoney = orderInfo.payAmount
        if (payMoney <= 0.0) {
            m_2.f1(this, getString(R.string.prompt_generate_order_invalid_pay_money))
            return
        }
        // The host activity's result is set to OK before the pay screen opens, so it is already OK
        // whatever the payment outcome.
        activity?.setResult(Activity.RESULT_OK)
        (footerBinding.b as Button).isEnabled = false
        payLauncher.navigateWithExtras({
            // The pay route receives the order as a PayArgs JSON string, labelled with the
            // going-out order type text, plus the order id as a separate int extra.
            it.putString(
                "payArgs",
                PayArgs(
                    orderId,
                    orderSn,
                    payMoney,
                    OrderType.GOING_OUT.getText(requireActivity()).toString()
                ).toJson2()
            )
            it.putInt("orderId", orderId)
        }) { result: ActivityResult ->
            onPayResult(result)
        }
    }

    fun onPayResult(it: ActivityResult) {
        (footerBinding.b as Button).isEnabled = true
        // Any other result code leaves the screen open with no message.
        if (it.resultCode == Activity.RESULT_OK) {
            // an OK result code counts as a successful payment
            val result: NetResult<Any> = DefaultNetResult(200, "支付成功")
            if (result.isOk) {
                m_2.r1(this@UserGoingOutPublishFragment, result.message)
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            } else {
                (footerBinding.b as Button).isEnabled = true
                m_2.f1(this@UserGoingOutPublishFragment, result.message)
            }
        }
    }

    companion object {
        const val NONE = 0

        /**
         * Null parts become empty strings, and the space before the last title is added only when
         * something was appended before it.
         */
        fun buildAddress(item: PoiItem): String {
            return buildString {
                append(item.provinceName ?: "")
                append(item.cityName ?: "")
                append(item.adName ?: "")
                append(item.title ?: "")
                append(item.snippet ?: "")
                if (isNotEmpty()) {
                    append(" ")
                }
                append(item.title ?: "")
            }
        }
    }
}
