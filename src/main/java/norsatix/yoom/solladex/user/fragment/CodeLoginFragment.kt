/*
 * Runs phone-number-and-SMS-code login inside a scrolling page. Text watchers copy the two fields
 * into phoneNumber and verifyCode and refresh the login button, and the countdown's start block
 * asks the presenter for an SMS code. submitLogin checks both values, sets submitting, locks the
 * inputs and calls loginWithCode on the presenter, whose answer comes back through onLoginResult
 * or onError. On success the user info goes to LoginStore.login, bound to this fragment's
 * lifecycle; on failure submitting is cleared and the inputs reopen. The phone number is also
 * mirrored into LoginFragment.sharedPhoneNumber so other login pages can reuse it.
 */
package norsatix.yoom.solladex.user.fragment

import app.account.LoginCallback
import app.account.LoginContract
import app.account.LoginPresenter
import app.account.PhoneLoginPresenter
import app.activity.FragmentClickListener
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.m_2
import androidx.core.widget.doAfterTextChanged
import app.ui.click.ClickListener
import com.calsano.swipe_layout.widget.AutoLoadScrollView
import databinding.FragmentAppCodeLoginBinding
import input.EditorActionListener
import fragment.PageFragment
import solladex.user.listeners.LoginListener
import app.login.VerifyCodeCountdown
import app.ui.base.Presenter
import app.net.DefaultNetResult
import app.net.PageParams
import observer.LoginSuccessObserver
import norsatix.yoom.solladex.common.bean.LoginUserInfo
import norsatix.yoom.solladex.common.fragment.OHBaseMvpScrollFragment
import norsatix.yoom.solladex.common.net.NetResult
import norsatix.yoom.solladex.user.R
import app.page.PageArgs
import rx.SchedulerHolder
import app.util.AppUtils
import app.util.LoginStore

class CodeLoginFragment : OHBaseMvpScrollFragment(), LoginCallback, LoginListener {

    companion object {
        const val defaultMode = 0
    }

    lateinit var binding : FragmentAppCodeLoginBinding

    /**
     * True from submitLogin until a failed login result. While it is set the login button stays
     * disabled and setInputsEnabled passes the submitting prompt to m_2.d1.
     */
    var submitting = false
    lateinit var mCodeController: VerifyCodeCountdown
    /**
     * Set by bindLoginFragment and cleared in onDetach, so the parent LoginFragment is not held
     * after detaching.
     */
    var listener: LoginListener.IndexCallback? = null
    var phoneNumber: String? = null
    var verifyCode: String? = null

    override fun bindLoginFragment(fragment: LoginFragment) {
        listener = fragment
    }


    /**
     * The code is checked before the phone number, so with both empty, focus goes to the code
     * field. Each failing check focuses its field and passes the field's hint to m_2.f1.
     */
    fun submitLogin() {
        val vc = verifyCode
        if (vc.isNullOrBlank()) {
            binding.editVerifyCode.apply {
                requestFocus()
                m_2.f1(this@CodeLoginFragment,hint?.toString())
            }
            return;
        }

        val pn = phoneNumber
        if (pn.isNullOrEmpty()) {
            binding.editPhoneNumber.apply {
                requestFocus()
                m_2.f1(this@CodeLoginFragment,hint?.toString())
            }
            return;
        }

        //... submit net work request
        submitting = true
        // Passing true here locks both fields, because the parameter means disabled.
        setInputsEnabled(true)
        updateSubmitButton()
        (presenter as LoginContract?)?.loginWithCode(pn, vc, PageParams())
    }

    override fun createPresenter(): Presenter<*> {
        // Role type 0 maps to 1 and gives LoginPresenter, and 1 maps to 2 and gives
        // PhoneLoginPresenter. Any other value throws IllegalArgumentException, and the presenter
        // is later cast to LoginContract for SMS and login calls.
        val type = (agency as PageArgs).roleType
        val roleType : Int = when (type) {
            0 -> {
                1
            }

            1 -> {
                2
            }

            else -> throw IllegalArgumentException("位置角色类型: $type")
        }
        return if (roleType == 1) {
            LoginPresenter()
        } else {
            PhoneLoginPresenter()
        }
    }

    /**
     * The argument is inverted into enabled, so true locks the fields. The prompt choice follows
     * submitting, not the argument.
     */
    fun setInputsEnabled(disabled: Boolean) {
        val enabled = !disabled
        binding.editPhoneNumber.isEnabled = enabled
        binding.editVerifyCode.isEnabled = enabled
        if (submitting) {
            m_2.d1(this, getString(R.string.prompt_login_valid_submitting))
        } else {
            m_2.k0(this)
        }
    }

    /**
     * Outside a submission the button is enabled only when both trimmed values are non-empty; for
     * example, a filled phone number with an empty code keeps it disabled.
     */
    fun updateSubmitButton() {
        if (submitting) {
            binding.buttonLogin.isEnabled = false
        } else {
            val pn = phoneNumber
            val vc = verifyCode
            val enabled = !pn.isNullOrEmpty() && !vc.isNullOrEmpty()
            binding.buttonLogin.isEnabled = enabled
        }
    }


    override fun onError(result: DefaultNetResult) {
        // An ok result carries no error, so nothing changes. Otherwise the message goes to m_2.f1
        // and the verify-code countdown button is reset.
        if (result.isOk) {
            return
        }
        m_2.f1(this, result.message)
        mCodeController.resetButton()
    }

    override fun onLoginResult(result: NetResult<LoginUserInfo>) {
        result.let {
            // Success needs both isOk and non-null data. The login call is composed with
            // bindLifecycle so its subscription follows lifecycleSubject, and LoginSuccessObserver
            // receives the outcome.
            if (it.isOk && it.data != null) {
                m_2.r1(this, it.message)
                LoginStore.login(this@CodeLoginFragment.requireActivity(), it.data)
                    .compose(AppUtils.bindLifecycle(lifecycleSubject, SchedulerHolder.DEFAULT))
                    .subscribe(LoginSuccessObserver(this@CodeLoginFragment))
            } else {
                m_2.f1(this, it.message)
                // Failure ends the submission: submitting becomes false, which re-enables both
                // fields and lets updateSubmitButton recompute the button.
                submitting = false
                this.setInputsEnabled(submitting)
                updateSubmitButton()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The content is inflated into the host's scroll view without attaching, then handed to
        // isViewInScroll. Auto refresh and lazy load are turned off on the page.
        binding = FragmentAppCodeLoginBinding
            .inflate(layoutInflater, cameraInfo.contentBinding.scrollView,false)
            .apply {
                this@CodeLoginFragment.isViewInScroll(root)
                (cameraInfo as PageFragment).setAutoRefresh(false)
                (cameraInfo as PageFragment).setLazyLoad(false)
            }

        mCodeController = VerifyCodeCountdown("app_login_verify_code", binding.buttonGetVerifyCode)
        // The block sends an SMS code only when the phone number matches
        // RegisterFragment.PHONE_PATTERN. A null or non-matching number resets the countdown
        // button, passes a prompt to m_2.e1 and refocuses the phone field.
        mCodeController.start {
            phoneNumber?.takeIf { RegisterFragment.PHONE_PATTERN.matches(it) }
                ?.also {
                    (presenter as LoginContract?)?.sendSmsCode(it, PageParams())
                }
                ?:let {
                    mCodeController.resetButton()
                    m_2.e1(this, R.string.prompt_require_input_true_phone_number)
                    binding.editPhoneNumber.requestFocus()
                }
        }
        binding.editPhoneNumber.apply {
            doAfterTextChanged {
                // Each edit stores the trimmed text, refreshes the button and copies the number
                // into the shared companion field that onResume reads.
                phoneNumber = it?.toString()?.trim()
                updateSubmitButton()
                LoginFragment.sharedPhoneNumber = phoneNumber
            }
        }
        binding.editVerifyCode.apply {
            doAfterTextChanged {
                verifyCode = it?.toString()?.trim()
                updateSubmitButton()
            }
            setOnEditorActionListener(EditorActionListener(this@CodeLoginFragment, 1))
        }
        binding.buttonLogin.setOnClickListener(FragmentClickListener(this@CodeLoginFragment, 1))
        binding.buttonLoginByPassword.setOnClickListener(ClickListener(25, this@CodeLoginFragment))
        // When m_2.a is true both fields are prefilled: the phone with the shared number or a
        // fixed fallback, and the code with an empty string.
        if (m_2.a) {
            binding.editPhoneNumber.apply { m_2.X0(this, LoginFragment.sharedPhoneNumber ?: "19900000000") }
            binding.editVerifyCode.apply { m_2.X0(this, "") }
        }
        // Sets the initial button state, since the watchers only run after the text changes.
        updateSubmitButton()
    }

    override fun initScrollView(view: AutoLoadScrollView?) {
    }

    override fun onResume() {
        super.onResume()
        // Re-applies a non-empty shared number on each resume, so a number typed on another login
        // page appears here too.
        LoginFragment.sharedPhoneNumber.let {
            if (it?.isNotEmpty() == true) {
                m_2.X0(binding.editPhoneNumber, it)
            }
        }
    }

    override fun onDestroyView() {
        // Stops the countdown while its button still exists, before the view is torn down.
        mCodeController.stop()
        super.onDestroyView()
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }
}
