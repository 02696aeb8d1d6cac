/*
 * Handles phone-and-password login for one of two roles and hands a successful login on to
 * LoginStore. createPresenter turns the page's role argument into roleType and picks the
 * presenter. onViewCreated inflates the form, binds its views and adds text watchers that keep
 * phoneNumber, password and the login button's state in step. submitLogin checks the inputs, sets
 * submitting, locks the form and calls the presenter's loginWithPassword; onLoginResult then
 * either stores the user or unlocks the form. The phone number is shared through
 * LoginFragment.sharedPhoneNumber and written back into the field in onResume.
 */
package norsatix.yoom.solladex.user.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.m_2
import androidx.preference.a_2

import app.ui.click.ClickListener
import container.ScrollPageHost
import app.player.listeners.ViewClickListener
import input.EditorActionListener
import solladex.user.listeners.LoginListener
import solladex.user.listeners.PasswordLoginClickListener
import app.account.LoginCallback
import app.account.LoginContract
import app.account.LoginPresenter
import app.account.PhoneLoginPresenter
import app.ui.base.Presenter
import app.net.DefaultNetResult
import app.net.PageParams
import app.page.PageArgs
import app.page.RouteNavigator
import router.RegisterRouteArgs
import router.UpdatePasswordRouteArgs
import rx.ResultSubscriber
import rx.SchedulerHolder
import app.util.AppUtils
import app.util.LoginStore
import app.views.RowViewHolder

import com.calsano.swipe_layout.widget.AutoLoadScrollView
import com.calsano.views.ClearEditText
import com.calsano.views.PasswordEditText

import norsatix.yoom.solladex.common.bean.LoginUserInfo
import norsatix.yoom.solladex.common.fragment.OHBaseMvpScrollFragment
import norsatix.yoom.solladex.common.net.NetResult
import norsatix.yoom.solladex.user.R

/**
 * 密码登录
 */
class PasswordLoginFragment : OHBaseMvpScrollFragment(), LoginCallback, LoginListener {

    /**
     * ROLE_NONE is public while the other two are private; roleType holds these values, not the
     * raw page argument.
     */
    companion object {
        const val ROLE_NONE = 0
        private const val ROLE_PASSENGER = 1
        private const val ROLE_DRIVER = 2
    }

    /**
     * Assigned only in onViewCreated, so onResume, submitLogin, setLoading and updateLoginButton
     * throw UninitializedPropertyAccessException if called before it.
     */
    lateinit var binding: RowViewHolder
    /**
     * Set by bindLoginFragment and set back to null in onDetach.
     */
    var loginFragment: LoginListener.IndexCallback? = null
    private var roleType = ROLE_NONE
    /**
     * Both fields hold trimmed text, stay null until their watcher first fires, and are read by
     * submitLogin and updateLoginButton.
     */
    private var phoneNumber: String? = null
    private var password: String? = null
    @JvmField
    var registerRoute: RouteNavigator? = null
    @JvmField
    var updatePasswordRoute: RouteNavigator? = null
    /**
     * True from submitLogin until a failed result; nothing here resets it after a success, so the
     * button stays disabled after a successful login.
     */
    private var submitting = false

    override fun createPresenter(): Presenter<*> {
        // Page argument 0 (rider) maps to ROLE_DRIVER (2) and 1 (user) to ROLE_PASSENGER (1); any
        // other value throws, so roleType stays ROLE_NONE only until this runs.
        roleType = when (val role = (agency as PageArgs).roleType) {
            0 -> ROLE_DRIVER
            1 -> ROLE_PASSENGER
            else -> throw IllegalArgumentException("位置角色类型: $role")
        }
        // Passengers get PhoneLoginPresenter and drivers get LoginPresenter; both are cast to
        // LoginContract in submitLogin.
        return if (roleType == ROLE_PASSENGER) PhoneLoginPresenter() else LoginPresenter()
    }

    override fun bindLoginFragment(f: LoginFragment) {
        loginFragment = f
    }

    override fun initScrollView(view: AutoLoadScrollView?) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val contentView = layoutInflater.inflate(R.layout.fragment_app_password_login, cameraInfo.contentBinding.scrollView, false)

        // Builds the exception thrown by each lookup below, naming the missing view by its
        // resource name.
        fun missingView(id: Int) =
                NullPointerException("Missing required view with ID: " + contentView.resources.getResourceName(id))

        // The nullable cast turns a missing view into the named exception, while a view of the
        // wrong type still fails the cast.
        val forgotPasswordView = m_2.K(contentView, R.id.button_forgot_password) as TextView?
                ?: throw missingView(R.id.button_forgot_password)
        val loginButton = m_2.K(contentView, R.id.button_login) as Button?
                ?: throw missingView(R.id.button_login)
        val loginByCodeView = m_2.K(contentView, R.id.button_login_by_code) as TextView?
                ?: throw missingView(R.id.button_login_by_code)
        val registerView = m_2.K(contentView, R.id.button_register) as TextView?
                ?: throw missingView(R.id.button_register)
        val passwordView = m_2.K(contentView, R.id.edit_password) as PasswordEditText?
                ?: throw missingView(R.id.edit_password)
        val phoneView = m_2.K(contentView, R.id.edit_phone_number) as ClearEditText?
                ?: throw missingView(R.id.edit_phone_number)

        // The holder exposes the phone field as clearView, the password field as inputView and the
        // login button as label; the other TextViews are reached as rightView, bottomView and
        // leftView.
        binding = RowViewHolder(contentView as LinearLayout, forgotPasswordView, loginButton, loginByCodeView,
                registerView, passwordView, phoneView, 2)
        isViewInScroll(binding.containerLayout)

        (cameraInfo as ScrollPageHost).setAutoRefresh(false)
        (cameraInfo as ScrollPageHost).setLazyLoad(false)

        // Built with the mapped roleType (1 or 2).
        updatePasswordRoute = a_2.n(this, "/RouteUser/update/password/activity",
                UpdatePasswordRouteArgs(roleType))

        binding.apply {
            (clearView as ClearEditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Trimming makes input of only spaces count as empty, so the button stays
                    // disabled.
                    phoneNumber = s?.toString()?.trim()
                    updateLoginButton()
                    // Sharing the number lets onResume write it back into the field, and the debug
                    // prefill uses it before its default number.
                    LoginFragment.sharedPhoneNumber = phoneNumber
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })

            (inputView as PasswordEditText).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The password is trimmed too, so leading and trailing spaces are never sent.
                    password = s?.toString()?.trim()
                    updateLoginButton()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
            (inputView as PasswordEditText).setOnEditorActionListener(EditorActionListener(this@PasswordLoginFragment, 2))
            (label as Button).setOnClickListener(PasswordLoginClickListener(this@PasswordLoginFragment, 0))
            (rightView as TextView).setOnClickListener(ClickListener(26, this@PasswordLoginFragment))
            // Unlike the update-password route, this one gets the raw page argument (0 or 1), not
            // roleType.
            registerRoute = a_2.n(this@PasswordLoginFragment, "/RouteUser/register/activity",
                    RegisterRouteArgs((agency as PageArgs).roleType))
            (bottomView as TextView).setOnClickListener(ViewClickListener(24, this@PasswordLoginFragment))
            (leftView as TextView).setOnClickListener(PasswordLoginClickListener(this@PasswordLoginFragment, 1))
        }

        // Debug builds prefill test credentials
        if (m_2.a) {
            // Both branches use the same password value and differ only in the default number; a
            // shared number, when set, takes its place.
            if (roleType == ROLE_DRIVER) {
                m_2.X0(binding.clearView as ClearEditText, LoginFragment.sharedPhoneNumber ?: "10000000001")
                m_2.X0(binding.inputView as PasswordEditText, "password-placeholder")
            } else {
                m_2.X0(binding.clearView as ClearEditText, LoginFragment.sharedPhoneNumber ?: "10000000002")
                m_2.X0(binding.inputView as PasswordEditText, "password-placeholder")
            }
        }

        // Sets the button state once after setup, so it is correct even if no watcher has fired
        // yet.
        updateLoginButton()
    }

    override fun onResume() {
        super.onResume()
        // A null or empty shared number leaves the field as it is.
        val number = LoginFragment.sharedPhoneNumber
        if (!number.isNullOrEmpty()) {
            m_2.X0(binding.clearView as ClearEditText, number)
        }
    }

    override fun onDetach() {
        loginFragment = null
        super.onDetach()
    }

    /**
     * The password is checked before the phone, so with both fields empty the password field gets
     * focus and its hint is passed on.
     */
    fun submitLogin() {
        val pwd = password
        if (pwd.isNullOrEmpty()) {
            (binding.inputView as PasswordEditText).requestFocus()
            m_2.f1(this, (binding.inputView as PasswordEditText).hint?.toString())
            return
        }

        val phone = phoneNumber
        if (phone.isNullOrEmpty()) {
            (binding.clearView as ClearEditText).requestFocus()
            m_2.f1(this, (binding.clearView as ClearEditText).hint?.toString())
            return
        }

        // submitting must be set before setLoading, which reads it to choose the submitting
        // prompt, and before updateLoginButton, which then disables the button.
        submitting = true
        setLoading(true)
        updateLoginButton()
        (presenter as LoginContract?)?.loginWithPassword(phone, pwd, PageParams())

    }

    /**
     * The branch depends on submitting, not on enable; enable only sets whether the two fields are
     * enabled.
     */
    private fun setLoading(enable: Boolean) {
        (binding.clearView as ClearEditText).isEnabled = !enable
        (binding.inputView as PasswordEditText).isEnabled = !enable
        if (submitting) {
            m_2.d1(this, getString(R.string.prompt_login_valid_submitting))
        } else {
            m_2.k0(this)
        }
    }

    /**
     * Success needs both isOk and non-null data, so an OK result with no data goes down the
     * failure path.
     */
    override fun onLoginResult(result: NetResult<LoginUserInfo>) {
        if (result.isOk && result.data != null) {
            m_2.r1(this, result.message)
            sendLoginInfo(result.data!!)
        } else {
            m_2.f1(this, result.message)
            // submitting is cleared before setLoading(false) so that setLoading takes its else
            // branch.
            submitting = false
            setLoading(false)
            updateLoginButton()
        }
    }

    override fun onError(result: DefaultNetResult) {

    }

    fun sendLoginInfo(data: LoginUserInfo) {
        // requireActivity throws IllegalStateException if the fragment is no longer attached; the
        // returned stream is composed with bindLifecycle on lifecycleSubject before
        // ResultSubscriber subscribes.
        LoginStore.login(requireActivity(), data)
                .compose(AppUtils.bindLifecycle(lifecycleSubject, SchedulerHolder.scheduler))
                .subscribe(ResultSubscriber(3, this))
    }

    /**
     * For example, phone "13800000000" with an empty password disables the button, and so does any
     * state while submitting is true.
     */
    private fun updateLoginButton() {
        if (submitting) {
            (binding.label as Button).isEnabled = false
        } else {
            (binding.label as Button).isEnabled = !phoneNumber.isNullOrEmpty() && !password.isNullOrEmpty()
        }
    }
}
