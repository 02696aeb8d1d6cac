/*
 * Lets a rider withdraw balance. Rider info from RiderInfoService fills the balance,
 * payout-channel and phone views. A bottom menu starts WeChat authorization, and a verified
 * authorization code goes to the presenter's checkStatus. onChangeResult stores the confirmed pay
 * type, after which submitCashOut validates the entered amount and sends it through
 * reportLocation. Each request disables a view that its callback enables again: onChangeResult
 * answers checkStatus, and onError answers reportLocation.
 */
package norsatix.yoom.solladex.user.fragment

import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.m_2
import app.account.ChangePasswordCallback
import app.account.StatsContract
import app.account.WithdrawPresenter
import app.data.RiderInfo
import app.login.WxLoginHelper
import app.net.DefaultNetResult
import app.net.NetPage
import app.net.PageParams
import app.order.listeners.EndEditorActionListener
import app.player.listeners.ViewClickListener
import app.random.AbstractRandom
import app.rider.RiderInfoService
import app.ui.click.ClickListener
import app.ui.dialog.BottomMenuDialog
import com.google.android.material.datepicker.b_2
import com.calsano.swipe_layout.widget.AutoLoadScrollView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import wechat.WXApiProvider
import norsatix.yoom.solladex.common.fragment.OHBaseMvpScrollFragment
import norsatix.yoom.solladex.user.R
import cashout.CashOutItem
import router.NavigationRouter
import java.net.URLEncoder

class RiderCashOutFragment : OHBaseMvpScrollFragment(), ChangePasswordCallback, RiderInfoService.RiderInfoListener {

	lateinit var viewBinding: b_2
	lateinit var rideInfoManager: RiderInfoService
	var riderInfo: RiderInfo? = null
	/**
	 * -1 means no channel is bound. submitCashOut refuses while this is below 0, and only a
	 * successful onChangeResult changes it.
	 */
	var payType = -1
	var cashOutDialog: BottomMenuDialog? = null
	/**
	 * Holds the state sent with the latest WeChat auth request. Each new tap overwrites it, so
	 * only the reply to the newest request can match.
	 */
	var wxAuthState: String? = null

	/**
	 * A load error is hidden when cached rider info exists: the balance is drawn from the cache
	 * and the load is finished with finishLoad(true, false). Only without a cache does the base
	 * class handle the error.
	 */
	override fun onLoadError(errorCode: Int) {
		riderInfo = rideInfoManager.getInfo()
		if (riderInfo == null) {
			super.onLoadError(errorCode)
			return
		}
		updateBalanceView()
		finishLoad(true, false)
	}

	fun updatePayTypeView() {
		val resId: Int
		val text: String
		when (payType) {
			1 -> {
				resId = com.lorvitra.solladex.common.res.R.mipmap.ic_pay_icon_wx
				text = "微信"
			}
			2 -> {
				resId = com.lorvitra.solladex.common.res.R.mipmap.ic_pay_icon_zfb
				text = "支付宝"
			}
			else -> {
				// For an unbound channel the app's own launcher icon is shown. If the package
				// lookup throws, a grey color resource is used instead.
				resId = try {
					val context = requireActivity()
					val info = context.packageManager.getPackageInfo(context.packageName, 0)
					info.applicationInfo.icon
				} catch (e: Exception){
					com.lorvitra.solladex.common.res.R.color.grey
				}
				text = "请选择收款第三方软件"
			}
		}
		(viewBinding.f as ImageView).setImageResource(resId)
		(viewBinding.h as TextView).text = text
		(viewBinding.i as TextView).text = riderInfo?.phone
	}

	override fun getPresenter() = WithdrawPresenter()

	fun updateBalanceView() {
		updatePayTypeView()
		(viewBinding.g as TextView).text = getString(R.string.text_rider_cash_out_balance, (riderInfo?.balance ?: 0.0).toString())
	}

	/**
	 * Opens the payout-channel picker. The dialog is built once and reused until onDestroyView
	 * drops it.
	 */
	fun cashOut() {
		if (cashOutDialog == null) {
			cashOutDialog = BottomMenuDialog(requireActivity(),
					getString(R.string.text_rider_cash_out_to),
					m_2.A0(1 to "微信",
							2 to "支付宝",
							-1 to "取消")
			) {
				// Keys match the pairs passed above. 1 starts WeChat auth, 2 only shows a message,
				// and -1 (cancel) matches no branch, so nothing happens.
				when(it as Int){
					1 -> {
						if (!WXApiProvider.provider.isWXAppInstalled()){
							m_2.f1(this, "未安装微信")
						} else if ((viewBinding.c as Button).isEnabled) {
							val request = SendAuth.Req()
							request.scope = "snsapi_userinfo"
							// Random state, compared again when the WeChat authorization comes back
							val s = String(Base64.encode(AbstractRandom.defaultRandom.nextBytes3(), Base64.DEFAULT), Charsets.UTF_8)
							val state = URLEncoder.encode(s, Charsets.UTF_8.name())
							wxAuthState = state
							request.state = state
							WXApiProvider.provider.sendReq(request)
						}
					}
					2 -> {
						m_2.f1(this, "暂时不支持提现到支付宝")
					}
				}
			}
		}
		cashOutDialog?.show()
	}

	fun submitCashOut() {
		// Nothing happens until rider info has arrived.
		val riderInfo = riderInfo ?: return
		// A disabled viewBinding.c means a submission is in flight. onError enables it again.
		if (!(viewBinding.c as Button).isEnabled) {
			return
		}
		// With no bound channel the rider is told so and the picker opens at once.
		if (payType < 0){
			m_2.r1(this, getString(R.string.prompt_rider_cash_out_no_bind))
			cashOut()
			return
		}
		val amount = (viewBinding.e as EditText).text.toString().trim()
		if (amount.isEmpty()){
			m_2.f1(this, getString(R.string.prompt_rider_cash_out_no_amount))
			return
		}
		val value = try {
			amount.toDouble()
		} catch (e: Exception){
			m_2.f1(this, getString(R.string.prompt_rider_cash_out_amount_error))
			return
		}
		// Withdrawing exactly the balance is allowed; only a larger amount is refused, e.g. 50.5
		// against 50.0.
		if (value > (riderInfo.balance)){
			m_2.f1(this, getString(R.string.prompt_rider_cash_out_no_balance))
			return
		}
		(viewBinding.c as Button).isEnabled = false
		m_2.i0(viewBinding.e as EditText, 0)
		(presenter3 as StatsContract?)?.reportLocation(value, riderInfo.id, payType, PageParams())
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The layout is inflated with the base scroll view as parent for its layout params but not
		// attached (attachToRoot false).
		val root = layoutInflater.inflate(R.layout.fragment_rider_cash_out, getBaseBinding().scrollLayout.scrollView, false)
		// Each lookup below throws this, naming the resource, so a layout missing any id fails
		// right here.
		fun missingView(id: Int) = NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
		// Bind the views of fragment_rider_cash_out
		val buttonCashOut = m_2.K(root, R.id.button_cash_out) as Button? ?: throw missingView(R.id.button_cash_out)
		val buttonCashOutTo = m_2.K(root, R.id.button_cash_out_to) as LinearLayout? ?: throw missingView(R.id.button_cash_out_to)
		val ediAmount = m_2.K(root, R.id.edi_amount) as EditText? ?: throw missingView(R.id.edi_amount)
		val ivCashIcon = m_2.K(root, R.id.iv_cash_icon) as ImageView? ?: throw missingView(R.id.iv_cash_icon)
		val tvCashOutBalance = m_2.K(root, R.id.tv_cash_out_balance) as TextView? ?: throw missingView(R.id.tv_cash_out_balance)
		val tvCashOutName = m_2.K(root, R.id.tv_cash_out_name) as TextView? ?: throw missingView(R.id.tv_cash_out_name)
		val tvCashOutPhone = m_2.K(root, R.id.tv_cash_out_phone) as TextView? ?: throw missingView(R.id.tv_cash_out_phone)
		viewBinding = b_2(root as LinearLayout, buttonCashOut, buttonCashOutTo, ediAmount, ivCashIcon,
				tvCashOutBalance, tvCashOutName, tvCashOutPhone, 5)
		isViewInScroll(viewBinding.a())
		// The callback goes on only when rider info is loaded, errCode is 0, the code is non-empty
		// and the returned state equals the one saved in cashOut. A mismatch is reported
		// as tampering.
		WxLoginHelper.register(requireActivity()) { errCode: Int, code: String?, state: String? ->
			val riderInfo = riderInfo ?: return@register
			m_2.D(TAG, "onWXLoginCall: errCode = $errCode")
			if (errCode != 0){
				m_2.f1(this, "微信未授权成功")
			} else if (code == null || code.isEmpty()) {
				m_2.f1(this, "无效的微信授权")
			} else if (wxAuthState != state) {
				m_2.f1(this, "授权被篡改")
			} else {
				m_2.D(TAG, "微信登录授权: code = $code")
				(viewBinding.d as LinearLayout).isEnabled = false
				(presenter3 as StatsContract?)?.checkStatus(code, riderInfo.id, PageParams())
			}
		}
		// Registered here and removed in onDestroyView. Until a callback sets riderInfo,
		// submitCashOut and the WeChat callback both return early.
		rideInfoManager = NavigationRouter.getRiderInfoService()
		rideInfoManager.addOnRiderInfoListener(this)
		(viewBinding.d as LinearLayout).setOnClickListener(ClickListener(27, this))
		(viewBinding.c as Button).setOnClickListener(ViewClickListener(25, this))
		(viewBinding.e as EditText).setOnEditorActionListener(EndEditorActionListener(this, 3))
		// Draws the unbound state and a 0.0 balance before any rider info arrives.
		updateBalanceView()
		setEnabled2(true)
	}

	override fun onDataLoaded(page: NetPage<CashOutItem>) = Unit

	/**
	 * Receives the withdrawal result. A failure shows result.message and keeps the amount. A
	 * success clears the amount, resets the rider info service and calls getInfo on it.
	 */
	override fun onError(result: DefaultNetResult) {
		(viewBinding.c as Button).isEnabled = true
		if (!result.isOk){
			m_2.f1(this, result.message)
			return
		}
		(viewBinding.e as EditText).setText("")
		rideInfoManager.reset()
		rideInfoManager.getInfo()
	}

	override fun initScrollView(scrollView: AutoLoadScrollView?) = Unit

	/**
	 * The WeChat receiver is torn down only if one is registered. The shared field is cleared
	 * before closing and unregistering, so a later view starts with none.
	 */
	override fun onDestroyView() {
		val context = requireActivity()
		val receiver = WxLoginHelper.receiver
		if (receiver != null){
			WxLoginHelper.receiver = null
			receiver.close()
			(context.applicationContext ?: context).unregisterReceiver(receiver)
			WXApiProvider.release()
		}
		rideInfoManager.removeOnRiderInfoListener(this)
		cashOutDialog?.clearListeners()
		// Dropping the dialog makes the next cashOut build a new one for the current activity.
		cashOutDialog = null
		super.onDestroyView()
	}

	override fun onRiderInfoChanged(rideInfo: RiderInfo?) {
		riderInfo = rideInfo
		updateBalanceView()
	}

	/**
	 * Answers checkStatus and enables viewBinding.d again. On success the given type becomes
	 * payType, which lets submitCashOut go past its channel check.
	 */
	override fun onChangeResult(type: Int, result: DefaultNetResult) {
		(viewBinding.d as LinearLayout).isEnabled = true
		if (!result.isOk){
			m_2.f1(this, result.message)
			return
		}
		payType = type
		updatePayTypeView()
		m_2.b1(viewBinding.e as EditText)
	}

	companion object {
		const val defaultPayType = 0

		private const val TAG = "RiderCashOutFragment"
	}
}
