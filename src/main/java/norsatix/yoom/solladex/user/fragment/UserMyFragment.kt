/*
 * Shows the signed-in user's account page inside the base class's scroll container, backed by a
 * ProfilePresenter. onViewCreated inflates and binds the content, registers the route navigators,
 * creates the QR generator and a single-thread executor, and wires the click listeners. That setup
 * must finish before any profile callback or click arrives. Profile results come back through
 * onUserInfoCall, which fills in the avatar, name and month-card text and then submits a
 * QrShareTask for the user's id. onDestroyView closes the generator and shuts down the executor.
 */
package norsatix.yoom.solladex.user.fragment

import account.AvatarLoader
import app.util.LoginStore
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.m_2
import androidx.preference.a_2
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.calsano.swipe_layout.widget.AutoLoadScrollView
import databinding.FragmentUserMyBinding
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.internal.Ref
import solladex.user.listeners.SettingsNavClickListener
import solladex.user.listeners.UserMyLaunchClickListener
import solladex.user.listeners.UserMyShareClickListener
import solladex.user.listeners.UserMyTopUpClickListener
import app.data.UserInfo
import app.ui.base.Presenter
import app.page.RouteNavigator
import app.net.DefaultNetResult
import norsatix.yoom.solladex.common.fragment.OHBaseMvpScrollFragment
import norsatix.yoom.solladex.common.widget.PhoneTextView
import norsatix.yoom.solladex.user.R
import norsatix.yoom.solladex.user.widget.UserMyPictureView
import app.account.ProfileContract
import app.account.ProfilePresenter
import app.account.ProfileUpdateCallback
import app.qrcode.QrCodeGenerator
import router.NavigationRouter
import app.capture.QrShareTask
import app.log.CloseableUtils

class UserMyFragment : OHBaseMvpScrollFragment(), ProfileUpdateCallback {
    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentUserMyBinding
    /**
     * Holds the last non-null profile from onUserInfoCall and stays null until the first
     * successful load.
     */
    var user: UserInfo? = null
    @JvmField
    var qrFile: File? = null
    /**
     * Each navigator is registered in onViewCreated and bound to one route path.
     */
    lateinit var infoLauncher: RouteNavigator
    lateinit var topUpLauncher: RouteNavigator
    lateinit var mOrdersLauncher: RouteNavigator
    lateinit var bindCardLauncher: RouteNavigator
    lateinit var bindZfbLauncher: RouteNavigator
    /**
     * Created in onViewCreated and closed in onDestroyView, so it lives only as long as the view.
     */
    lateinit var mQREncoder: QrCodeGenerator
    lateinit var mService: ExecutorService

    override fun createPresenter(): Presenter<*> = ProfilePresenter()

    /**
     * Asks the presenter to reload the profile, unless the presenter is null, and also queues a QR
     * task for the id "0".
     */
    override fun onLoadError(errorCode: Int) {
        (presenter as ProfileContract?)?.loadProfile()
        loadUserInfo("0")
    }

    /**
     * requireActivity throws IllegalStateException if the fragment is detached. The executor is
     * single-threaded, so queued tasks run one at a time in the order they were submitted. The
     * task is given the application context rather than the activity.
     */
    fun loadUserInfo(userId: String) {
        val applicationContext = requireActivity().applicationContext
        mService.execute(QrShareTask(this, userId, applicationContext, 1))
    }

    /**
     * The caller's state is passed to the orders route as the int extra "state"; the completion
     * callback does nothing.
     */
    fun launchOrders(state: Int) {
        mOrdersLauncher.navigateWithExtras({
            it.putInt("state", state)
        }) {}
    }

    /**
     * Both resources are released before super.onDestroyView. Any exception from shutting down the
     * executor is caught and ignored, so the call to super still runs.
     */
    override fun onDestroyView() {
        mQREncoder.close()
        try {
            mService.shutdown()
            mService.shutdownNow()
        } catch (e: Exception) {
        }
        super.onDestroyView()
    }

    /**
     * A logged-out user is sent away by finishing the host activity; if there is no activity,
     * nothing happens.
     */
    override fun onResume() {
        super.onResume()
        if (!LoginStore.isLoggedIn) {
            activity?.finish()
        }
    }

    override fun onUpdateInfoCall(result: DefaultNetResult) {
    }

    /**
     * finishLoad runs before the null check, so the loading state ends whether or not a profile
     * arrived; a null profile then leaves the page unchanged.
     */
    override fun onUserInfoCall(info: UserInfo?, path: String?) {
        finishLoad(info != null, false)
        if (info == null) return;
        user = info

        LoginStore.loginListener = info
        // When the icon is null the avatar view keeps whatever image it already had.
        info.icon?.let {
            AvatarLoader.load(it, binding.ivUserPicture)
        }
        binding.tvUserName.apply {
            val name = info.name
            val isNameValid = !name.isNullOrEmpty()
            // A null or empty name falls back to the phone number, and isSelected is true only in
            // that fallback case.
            text = if (isNameValid) name else info.phone
            isSelected = !isNameValid
        }
        // This is null when there is no expiration, and "" when the time cannot be parsed or is
        // not in the future. Otherwise it is the time formatted as "yyyy-MM-dd HH:mm" in
        // Locale.ROOT; for example, a parsed time one hour ahead yields that hour's timestamp.
        val monthCard = user?.monthCardExpiration?.let {
            val time = CloseableUtils.getLongTime(it)
            if (time == null) {
                ""
            } else if (time > System.currentTimeMillis()) {
                val datetime = Date(time)
                // The formatter is created lazily and shared, so guard it with the utility's lock
                val dateTimeFormat: DateFormat = synchronized(CloseableUtils) {
                    if (CloseableUtils.dateTimeFormat == null) {
                        CloseableUtils.dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT)
                    }
                    CloseableUtils.dateTimeFormat!!
                }
                dateTimeFormat.format(datetime)
            } else {
                ""
            }
        }
        // Both null and "" show the plain month-card label; only a future expiry shows the date
        // value string.
        binding.tvMonthCard.text = if (monthCard.isNullOrEmpty()) {
            getString(R.string.text_button_user_my_month_card)
        } else {
            getString(R.string.text_user_my_month_card_date_value, monthCard)
        }
        // A QR task for the user's id is queued each time a profile arrives.
        loadUserInfo("${info.id}")
    }

    override fun initScrollView(view: AutoLoadScrollView?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The scroll view is passed only so the content gets layout params; the content is not
        // attached there, and its root goes to isViewInScroll below.
        val contentView = layoutInflater.inflate(R.layout.fragment_user_my, baseBinding.scrollLayout.scrollView, false)
        // Tracks the id currently being looked up, so the exception below names the first view
        // that came back null.
        var missingId = R.id.button_bind_card
        binding = run {
            val buttonBindCard = m_2.K(contentView, missingId) as TextView? ?: return@run null
            missingId = R.id.button_bind_zfb
            val buttonBindZfb = m_2.K(contentView, missingId) as TextView? ?: return@run null
            missingId = R.id.button_invite_friend
            val buttonInviteFriend = m_2.K(contentView, missingId) as TextView? ?: return@run null
            missingId = R.id.button_my_order
            val buttonMyOrder = m_2.K(contentView, missingId) as TextView? ?: return@run null
            missingId = R.id.button_order_completed
            val buttonOrderCompleted = m_2.K(contentView, missingId) as TextView? ?: return@run null
            missingId = R.id.button_order_underway
            val buttonOrderUnderway = m_2.K(contentView, missingId) as TextView? ?: return@run null
            missingId = R.id.button_settings
            val buttonSettings = m_2.K(contentView, missingId) as TextView? ?: return@run null
            missingId = R.id.button_top_up
            val buttonTopUp = m_2.K(contentView, missingId) as Button? ?: return@run null
            missingId = R.id.iv_invite_qr_code
            val ivInviteQrCode = m_2.K(contentView, missingId) as ImageView? ?: return@run null
            missingId = R.id.iv_user_picture
            val ivUserPicture = m_2.K(contentView, missingId) as UserMyPictureView? ?: return@run null
            // Present in the layout but not kept in the binding
            missingId = R.id.tv_account_balance
            m_2.K(contentView, missingId) as TextView? ?: return@run null
            missingId = R.id.tv_cost_integral
            m_2.K(contentView, missingId) as TextView? ?: return@run null
            missingId = R.id.tv_month_card
            val tvMonthCard = m_2.K(contentView, missingId) as TextView? ?: return@run null
            missingId = R.id.tv_user_name
            val tvUserName = m_2.K(contentView, missingId) as PhoneTextView? ?: return@run null
            // The root must be a LinearLayout, or this cast throws ClassCastException.
            FragmentUserMyBinding(
                    contentView as LinearLayout,
                    buttonBindCard,
                    buttonBindZfb,
                    buttonInviteFriend,
                    buttonMyOrder,
                    buttonOrderCompleted,
                    buttonOrderUnderway,
                    buttonSettings,
                    buttonTopUp,
                    ivInviteQrCode,
                    ivUserPicture,
                    tvMonthCard,
                    tvUserName)
        } ?: throw NullPointerException("Missing required view with ID: " + contentView.resources.getResourceName(missingId))
        isViewInScroll(binding.root)
        infoLauncher = NavigationRouter.registerUserInfo(this)
        topUpLauncher = a_2.n(this, "/RouteUser/user/top/up/activity", null)
        mOrdersLauncher = a_2.n(this, "/RouteOrder/user/orders/activity", null)
        bindCardLauncher = a_2.n(this, "/RouteUser/user/bind/card/activity", null)
        bindZfbLauncher = a_2.n(this, "/RouteUser/user/bind/zfb/activity", null)
        // The QR generator produces 720×720 QR codes at error-correction level M.
        mQREncoder = QrCodeGenerator(requireActivity(), BarcodeFormat.QR_CODE, 720, 720, null, ErrorCorrectionLevel.M, 2)
        mService = Executors.newSingleThreadExecutor()
        // The picture and the name share one listener instance, so both trigger the same action.
        val listener = UserMyLaunchClickListener(this, 0)
        binding.ivUserPicture.setOnClickListener(listener)
        binding.tvUserName.setOnClickListener(listener)
        binding.buttonInviteFriend.setOnClickListener(UserMyShareClickListener(this, 0))
        binding.buttonTopUp.setOnClickListener(UserMyTopUpClickListener(this, 0))
        binding.buttonMyOrder.setOnClickListener(UserMyLaunchClickListener(this, 1))
        binding.buttonOrderCompleted.setOnClickListener(UserMyShareClickListener(this, 1))
        binding.buttonOrderUnderway.setOnClickListener(UserMyTopUpClickListener(this, 1))
        binding.buttonBindCard.setOnClickListener(UserMyLaunchClickListener(this, 2))
        binding.buttonBindZfb.setOnClickListener(UserMyShareClickListener(this, 2))
        binding.buttonSettings.setOnClickListener(SettingsNavClickListener(1))
        setEnabled2(true)
    }

    companion object {
        const val UNUSED_CODE = 0

        // Shows the generated invite QR code
        @JvmStatic
        fun showQrBitmap(fragment: UserMyFragment, bitmap: Ref.ObjectRef<Bitmap>) {
            fragment.binding.ivInviteQrCode.setImageBitmap(bitmap.element)
        }
    }
}
