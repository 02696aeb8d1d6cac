/*
 * Checks out cart items as either a vegetable-buying or a housekeeping service order.
 * onViewCreated reads the order type, cart JSON and buy-now flag from the page arguments, builds
 * both view bindings, and shapes the layout for the chosen type. It then looks up the latest saved
 * address and falls back to the address picker if none is found. The presenter's delivery-fee
 * reply arrives in showDiscount, which stores it and recomputes the totals. submitOrder validates
 * an order and opens the pay screen, whose result returns through onPayResult, and onDestroyView
 * releases the dialogs, the location fetcher and the address store.
 */
package norsatix.yoom.solladex.order.fragment

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.m_2
import androidx.preference.a_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.address.AddressDatabase
import app.address.NotifyAddressResult
import app.address.NotifyNullAddress
import app.address.QueryLatestAddress
import app.core.fromJson2
import app.core.getGson
import app.core.toJson2
import app.data.CartSettings
import app.data.OrderInfo
import app.data.OrderType
import app.data.PayArgs
import app.map.LocationFetcher
import app.net.DefaultNetResult
import app.net.PageParams
import app.order.CartHostPresenter
import app.order.CartHostPresenterImpl
import app.order.CartHostView
import app.order.adapter.MultiTypeItemDelegate
import app.order.listeners.CheckedChangeListener
import app.order.listeners.PublishDateSetListener
import app.order.listeners.PublishServiceClickListener
import app.order.listeners.PublishTimeSetListener
import app.page.PageArgs
import app.page.RouteNavigator
import app.player.listeners.ViewClickListener
import router.LauncherFactory
import app.ui.click.ActionClickListener
import app.util.DateTools
import app.views.UserPublishServiceBinding
import app.widgets.FooterBinding
import com.google.gson.reflect.TypeToken
import com.calsano.swipe_layout.widget.AutoLoadScrollView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import norsatix.yoom.solladex.common.fragment.OHBaseMvpScrollFragment
import norsatix.yoom.solladex.common.net.NetResult
import norsatix.yoom.solladex.common.widget.PrefixTextView
import norsatix.yoom.solladex.order.R
import norsatix.yoom.solladex.order.widget.BuyVegetablesTimeTypeView
import shop.cart.AddressInfo
import shop.cart.CartDiscount
import shop.cart.ShoppingCarItem

/**
 * Acts as the CartHostView for a CartHostPresenterImpl, but only fee results and load errors are
 * handled; the cart-editing callbacks are left empty.
 */
class UserPublishServiceFragment : OHBaseMvpScrollFragment(), CartHostView {
    lateinit var serviceType:OrderType
    lateinit var certItems: List<ShoppingCarItem>
    lateinit var binding: UserPublishServiceBinding
    lateinit var footerBinding:FooterBinding
    lateinit var selectLocationLauncher:RouteNavigator
    lateinit var payLauncher:RouteNavigator
    var buyNow = false
    /**
     * Holds the service date and time the user picks, created as "now" in onViewCreated;
     * updateDateText and updateTimeText render it.
     */
    lateinit var dateTime:Calendar
    var timePickerDialog:TimePickerDialog? = null
    var datePickerDialog:DatePickerDialog? = null
    internal lateinit var locationGetter: LocationFetcher
    /**
     * Set only through applyAddress, so the publish button's enabled state stays in step with it.
     */
    @JvmField var selectedAddress:AddressInfo? = null
    /**
     * Trimmed text of the location field, kept current by the text watcher installed in
     * onViewCreated.
     */
    @JvmField var location:String? = null
    @JvmField var totalPrice = 0.0
    @JvmField var deliveryFee = 0.0
    /**
     * Null means the delivery fee is not known yet; onLoadError relies on this to decide whether
     * to ask for the fee again.
     */
    @JvmField var transportFeeInfo:CartDiscount? = null
    internal lateinit var addressManager:AddressDatabase
    /**
     * Ensures the one-time lookup of the latest saved address runs only once; later calls to
     * pickAddress go straight to the picker screen.
     */
    var addressLoaded = false
    /**
     * Sums every item subtotal and adds the delivery fee, treating a missing fee as 0.0. For
     * example, subtotals 12.5 and 7.5 with a fee of 3.0 give totalPrice 23.0 and deliveryFee 3.0.
     */
    fun updateTotals(){
        var total = 0.0
        try {
            for (i in 0 until certItems.size) {
                total = DateTools.add(total, certItems[i].subtotal)
            }
        } catch (e: Exception) {
            // 出错时保留已累加的金额
        }
        val delivery = transportFeeInfo?.deliveryFee ?: 0.0
        totalPrice = DateTools.add(total, delivery)
        deliveryFee = delivery
        binding.tvTotalMoney.setText(totalPrice.toString())
        binding.tvDeliveryMoney.text = getString(R.string.text_shopping_car_transport_cost_format, delivery.toString())
    }
    /**
     * The first call sends a query for the latest address through the AddressDatabase and
     * registers a callback under a fresh request key. If that callback receives null, the
     * recursive call finds addressLoaded already set and opens the picker screen instead.
     */
    fun pickAddress(){
        if(!addressLoaded){
            addressLoaded = true
            // 首次先查询最近使用的地址
            val callback: (AddressInfo?) -> Unit = { address ->
                if(address == null){
                    pickAddress()
                } else {
                    applyAddress(address)
                }
            }
            val key = AddressDatabase.newRequestKey()
            addressManager.itemCallbacks[key] = callback
            addressManager.execute(
                QueryLatestAddress(addressManager),
                NotifyAddressResult(addressManager, key),
                NotifyNullAddress(addressManager, key)
            )
            return
        }
        // The picker returns the chosen address as JSON in the "detailsAddress" extra. A missing
        // extra or unparsable result leaves the current address as it is.
        selectLocationLauncher.navigateForResult {
            val data = it.data
            val address = data?.getStringExtra("detailsAddress")?.let { fromJson2(it, AddressInfo::class.java) }
            if(address != null)applyAddress(address)
        }
    }
    /**
     * Does nothing when the same address is applied again. A null address disables the publish
     * button.
     */
    fun applyAddress(address:AddressInfo?){
        if(selectedAddress != address) {
            selectedAddress = address
            footerBinding.publishButton.isEnabled = address != null
            m_2.X0(binding.editLocation, address?.detail)
        }
    }
    fun updateDateText(){
        // Creates the shared date formatter lazily under a lock on DateTools.instance, so
        // concurrent callers never build two of them.
        val dateFormat = synchronized(DateTools.instance) {
            if (DateTools.dateFormat == null) {
                DateTools.dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
            }
            DateTools.dateFormat!!
        }
        binding.tvDate.text = dateFormat.format(dateTime.time)
    }
    fun updateTimeText(){
        binding.tvTime.text = DateTools.instance.timeFormat.format(dateTime.time)
    }
    /**
     * While the fee is still unknown, the totals are redrawn without a fee and the fee is
     * requested again in place of the base error handling. Only errors that occur once a fee is
     * stored reach super.
     */
    override fun onLoadError(errorCode: Int) {
        updateTotals()
        if(transportFeeInfo == null){
            requestTransportFee()
            return
        }
        super.onLoadError(errorCode)
    }
    /**
     * The cart-list and quantity callbacks are left empty because this screen works only from the
     * item list it was given.
     */
    override fun showSmsSetting(settings: CartSettings?) {}
    override fun showCartList(items: List<ShoppingCarItem>) {}
    override fun onCartItemAdded(eventId: String, item: ShoppingCarItem, selected: Boolean) {}
    override fun onCartItemsDeleted(eventId: String, cartIds: List<Int>, selected: Boolean) {}
    override fun onQuantityUpdated(eventId: String, quantity: Int, stock: Int, selected: Boolean) {}

    override fun initScrollView(view: AutoLoadScrollView?) {}
    override fun createPresenter(): CartHostPresenter {
        return CartHostPresenterImpl()
    }
    @JvmField var orderResult:OrderInfo? = null
    /**
     * Re-enables publishing whenever the pay screen returns. Only RESULT_OK shows the success
     * message, sets this activity's result and finishes it.
     */
    fun onPayResult(it:ActivityResult){
        footerBinding.publishButton.isEnabled = true
        if(it.resultCode == Activity.RESULT_OK){
            val payResult: NetResult<Any> = DefaultNetResult(200, "支付成功")
            payResult.apply {
                if(isOk){
                    m_2.r1(this@UserPublishServiceFragment, message)
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()
                }
                else {
                    footerBinding.publishButton.isEnabled = true
                    m_2.f1(this@UserPublishServiceFragment, message)
                }
            }
        }
    }
    /**
     * Stores the order and rejects it with a prompt if its order number is empty or its pay amount
     * is zero or negative.
     */
    fun submitOrder(orderInfo:OrderInfo){
        orderResult = orderInfo
        val sn = orderInfo.orderSn
        if(sn.isNullOrEmpty()){
            m_2.f1(this, getString(R.string.prompt_generate_order_invalid_order_no))
            return
        }
        val payMoney = orderInfo.payAmount
        if(payMoney <= 0.0){
            m_2.f1(this, getString(R.string.prompt_generate_order_invalid_pay_money))
            return
        }
        val orderId = orderInfo.id
        // The activity result is set to OK before payment, so the caller sees OK once an order
        // exists even if payment is abandoned. The button stays disabled until onPayResult runs.
        activity?.setResult(Activity.RESULT_OK)
        footerBinding.publishButton.isEnabled = false
        payLauncher.navigateWithExtras(
            {
                // PayArgs carries the order id, order number, amount and the service type's
                // display text, serialized to JSON for the pay screen.
                it.putString("payArgs", toJson2(PayArgs(orderId, sn, payMoney, serviceType.getText(requireActivity()).toString())))
                it.putInt("orderId", orderId)
            },
            ::onPayResult
        )
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the two type strings are accepted; any other value throws, because the layout setup
        // below has no branch for it.
        val type = (agency as PageArgs).getStringArg("type")
        serviceType = when(type){
            "BUY_VEGETABLES"->OrderType.BUY_VEGETABLES
            "HOUSE_KEEPING"->OrderType.HOUSE_KEEPING
            else-> throw IllegalArgumentException("不支持的购物车结算类型: $type")
        }
        val cartItemsJson = (agency as PageArgs).getStringArg("cartItems")
        // A missing or empty cart list throws, since totals and the fee request both depend on at
        // least one item.
        val list: List<ShoppingCarItem>? = getGson().fromJson(cartItemsJson, object : TypeToken<MutableList<ShoppingCarItem>>() {}.type)
        if (list == null || list.isEmpty()) {
            throw IllegalArgumentException("需要传入结算的购物车列表数据Item")
        }
        certItems = list
        // Must be set before the housekeeping branch calls updateDateText and updateTimeText.
        dateTime = Calendar.getInstance()
        buyNow = (agency as PageArgs).getBoolean("buyNow")
        addressManager = AddressDatabase(requireActivity())
        // Each lookup that follows throws with the resource name if the view is absent, so layout
        // mismatches fail here rather than later.
        val content = layoutInflater.inflate(R.layout.fragment_user_publish_service, baseBinding.scrollLayout.scrollView, false)
        val datePickerContainer = m_2.K(content, R.id.date_picker_container) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(R.id.date_picker_container))
        val editLocation = m_2.K(content, R.id.edit_location) as EditText?
            ?: throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(R.id.edit_location))
        val editRemarks = m_2.K(content, R.id.edit_remarks) as EditText?
            ?: throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(R.id.edit_remarks))
        val rvServicesList = m_2.K(content, R.id.rv_services_list) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(R.id.rv_services_list))
        val timePickerContainer = m_2.K(content, R.id.time_picker_container) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(R.id.time_picker_container))
        val tvDate = m_2.K(content, R.id.tv_date) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(R.id.tv_date))
        val tvDeliveryMoney = m_2.K(content, R.id.tv_delivery_money) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(R.id.tv_delivery_money))
        val tvServiceDescription = m_2.K(content, R.id.tv_service_description) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(R.id.tv_service_description))
        val tvTime = m_2.K(content, R.id.tv_time) as TextView?
            ?: throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(R.id.tv_time))
        val tvTotalMoney = m_2.K(content, R.id.tv_total_money) as PrefixTextView?
            ?: throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(R.id.tv_total_money))
        val viewTimeType = m_2.K(content, R.id.view_time_type) as BuyVegetablesTimeTypeView?
            ?: throw NullPointerException("Missing required view with ID: " + content.resources.getResourceName(R.id.view_time_type))
        binding = UserPublishServiceBinding(content as LinearLayout, datePickerContainer, editLocation, editRemarks,
            rvServicesList, timePickerContainer, tvDate, tvDeliveryMoney, tvServiceDescription, tvTime,
            tvTotalMoney, viewTimeType)
        isViewInScroll(content)
        val footer = m_2.S0(this, R.layout.footer_fragment_user_publish_service)!!
        val publishButton = m_2.K(footer, R.id.button_publish) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + footer.resources.getResourceName(R.id.button_publish))
        val publishNowSwitch = m_2.K(footer, R.id.button_publish_now) as SwitchCompat?
            ?: throw NullPointerException("Missing required view with ID: " + footer.resources.getResourceName(R.id.button_publish_now))
        val publishNowContainer = m_2.K(footer, R.id.publish_now_container) as LinearLayout?
            ?: throw NullPointerException("Missing required view with ID: " + footer.resources.getResourceName(R.id.publish_now_container))
        footerBinding = FooterBinding(footer as LinearLayout, publishButton, publishNowSwitch, publishNowContainer)
        when(serviceType){
            // Vegetable orders hide the date and time pickers and use the time-type view instead.
            // The buy-now flag selects today, otherwise tomorrow. The switch starts checked only
            // when that view's type is 1.
            OrderType.BUY_VEGETABLES->{
                binding.editLocation.setHint(R.string.prompt_user_publish_service_location_buy_vegetables)
                m_2.a1(binding.tvServiceDescription, false)
                m_2.a1(binding.viewTimeType, true)
                m_2.a1(binding.datePickerContainer, false)
                m_2.a1(binding.timePickerContainer, false)
                footerBinding.publishButton.setText(R.string.text_publish_service_add_order_now)
                m_2.a1(footerBinding.publishNowContainer, true)
                footerBinding.publishNowSwitch.setOnCheckedChangeListener(CheckedChangeListener(2, this))
                if(buyNow)binding.viewTimeType.selectToday()
                else binding.viewTimeType.selectTomorrow()
                footerBinding.publishNowSwitch.isChecked = binding.viewTimeType.type == 1
            }
            // Housekeeping orders show the service description and the date and time pickers, and
            // hide the publish-now switch.
            OrderType.HOUSE_KEEPING->{
                binding.editLocation.setHint(R.string.prompt_user_publish_service_location)
                m_2.a1(binding.tvServiceDescription, true)
                m_2.a1(binding.viewTimeType, false)
                m_2.a1(binding.datePickerContainer, true)
                m_2.a1(binding.timePickerContainer, true)
                footerBinding.publishButton.setText(R.string.text_simple_value_publish_service)
                m_2.a1(footerBinding.publishNowContainer, false)
                if(m_2.a) {
                    updateDateText()
                    updateTimeText()
                }
            }
            else->{
                throw IllegalArgumentException("不支持的类型: $serviceType")
            }
        }
        // Vertical scrolling is turned off so the list lays out fully inside the outer scroll view
        // instead of scrolling on its own.
        binding.rvServicesList.layoutManager = object : LinearLayoutManager(requireActivity(), VERTICAL, false){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        val adapter = MultiTypeItemDelegate(0)
        adapter.setList(list)
        binding.rvServicesList.adapter = adapter
        selectLocationLauncher = a_2.n(this, "/RouteOrder/user/receive/address/activity", null)
        payLauncher = LauncherFactory.createPayLauncher(this)
        locationGetter = LocationFetcher()
        binding.editLocation.setOnClickListener(PublishServiceClickListener(this, 0))
        binding.editLocation.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                location = editable.toString().trim()
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.tvDate.setOnClickListener(ViewClickListener(14, this))
        binding.tvTime.setOnClickListener(ActionClickListener(21, this))
        footerBinding.publishButton.setOnClickListener(PublishServiceClickListener(this, 1))
        if(m_2.a){
            m_2.X0(binding.editRemarks, "订单测试测试订单")
        }
        // No address is known yet at this point, so the button starts disabled until applyAddress
        // supplies one. pickAddress must run after both bindings exist, because applyAddress
        // writes to them.
        footerBinding.publishButton.isEnabled = selectedAddress != null
        pickAddress()
        setEnabled2(true)
    }
    /**
     * Clears the stored fee first, so a failure while this request is pending is treated as
     * fee-unknown by onLoadError. The request sends every cart item id and the current time-type
     * value; if the presenter is null, nothing is sent.
     */
    fun requestTransportFee(){
        transportFeeInfo = null
        val ids = buildList {
            certItems.forEach {
                add(it.id)
            }
        }
        (presenter as CartHostPresenter?)?.fetchDiscount(ArrayList(ids), binding.viewTimeType.type, PageParams())
    }
    /**
     * Dialogs are dismissed and dropped so the next view builds fresh ones. The location fetcher
     * is stopped and the address store closed before the base teardown runs.
     */
    override fun onDestroyView() {
        datePickerDialog?.dismiss()
        datePickerDialog = null
        timePickerDialog?.dismiss()
        timePickerDialog = null
        locationGetter.stop()
        addressManager.close()
        super.onDestroyView()
    }
    /**
     * The dialog is built on first use, starting at the current hour and minute in 24-hour mode,
     * and is then reused. Cancelling works through the back key but not by touching outside.
     */
    fun showTimePicker(){
        if(timePickerDialog == null) {
            val histCal =  Calendar.getInstance()// 当前
            val time = TimePickerDialog(requireActivity(), PublishTimeSetListener(this),
                histCal[Calendar.HOUR_OF_DAY],histCal[Calendar.MINUTE],true)
            this.timePickerDialog = time
            time.setCancelable(true)
            time.setCanceledOnTouchOutside(false)
        }
        timePickerDialog?.show()
    }
    /**
     * minDate is the moment the dialog is first built, so earlier days cannot be chosen; because
     * the dialog is reused, that bound does not move later.
     */
    fun showDatePicker(){
        if(datePickerDialog == null) {
            val histCal =  Calendar.getInstance()// 当前
            val picker = DatePickerDialog(requireActivity(), PublishDateSetListener(this),
                histCal[Calendar.YEAR],histCal[Calendar.MONTH],histCal[Calendar.DAY_OF_MONTH])
            this.datePickerDialog = picker
            picker.datePicker.minDate = histCal.timeInMillis
            picker.setCancelable(true)
            picker.setCanceledOnTouchOutside(false)
        }
        datePickerDialog?.show()
    }
    /**
     * The load ends as successful only when a discount came back. A null discount still updates
     * the totals with a fee of 0.0.
     */
    override fun showDiscount(discount: CartDiscount?) {
        finishLoad(discount != null, false)
        transportFeeInfo = discount
        updateTotals()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
