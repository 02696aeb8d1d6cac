/*
 * Drives a phone-number registration form. Four text watchers copy the trimmed field text into
 * phone, verifyCode, password and password2, and each change recomputes whether the register
 * button is enabled. attemptRegister checks those copies in a fixed order; if all pass, it locks
 * the form and asks the presenter chosen by getPresenter to register. The presenter answers
 * through onRegisterResult, which either hands the phone and user data back to the host activity
 * and finishes it, or unlocks the form. A VerifyCodeCountdown is built in onViewCreated and
 * stopped in onDestroyView, and it requests an SMS code only after checkPhoneNumber passes.
 */
package norsatix.yoom.solladex.user.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.m_2

import app.account.RegisterCallback
import app.account.RegisterContract
import app.account.RegisterPresenter
import app.account.RegisterPresenter2
import app.ui.base.Presenter
import app.login.VerifyCodeCountdown
import app.net.DefaultNetResult
import app.net.PageParams
import app.page.PageArgs
import app.views.FragmentPublishTaskBinding

import com.calsano.views.ClearEditText
import com.calsano.views.PasswordEditText

import norsatix.yoom.solladex.common.bean.LoginUserInfo
import norsatix.yoom.solladex.common.fragment.OHBaseMvpFragment
import norsatix.yoom.solladex.common.net.NetResult
import norsatix.yoom.solladex.user.R

class RegisterFragment : OHBaseMvpFragment(), RegisterCallback {

    /**
     * Trimmed copies of the four inputs, written by the text watchers; each stays null until its
     * field first changes.
     */
    private var phone: String? = null
    private var verifyCode: String? = null
    private var password: String? = null
    private var password2: String? = null

    /**
     * Assigned in onViewCreated, so onError and onDestroyView must not run before the view exists.
     */
    private lateinit var mCodeController : VerifyCodeCountdown

    override fun onRegisterResult(result: NetResult<LoginUserInfo>) {
        if (result.isOk) {
            m_2.r1(this, result.message)
            // The caller receives the phone under "phone" and the returned data under
            // "loginUserInfo".
            val intent = Intent()
            intent.putExtra("phone", phone)
            intent.putExtra("loginUserInfo", result.data)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
        else {
            m_2.f1(this, result.message)
            // submitting is cleared before setFormEnabled because setFormEnabled reads it to
            // choose its branch; passing false re-enables the inputs.
            submitting = false
            setFormEnabled(false)
            displaySubmitState()
        }
    }

    /**
     * roleType 0 maps to role 1 and RegisterPresenter, roleType 1 maps to role 2 and
     * RegisterPresenter2, and any other value throws IllegalArgumentException.
     */
    override fun getPresenter(): Presenter<*> {
            val clientType: Int = (agency as PageArgs).roleType
            val role: Int = when (clientType) {
                0 -> 1
                1 -> 2
                else -> throw IllegalArgumentException("位置角色类型: $clientType")
            }
            return if (role == 1) RegisterPresenter() else RegisterPresenter2()
        }

    /**
     * Ok results are ignored; otherwise the countdown button is reset so another code can be
     * requested.
     */
    override fun onError(result: DefaultNetResult) {
        if (result.isOk) return
        m_2.f1(this, result.message)
        mCodeController.resetButton()
    }

    /**
     * Becomes true when attemptRegister sends a request and false after a failed result; while it
     * is true the button stays disabled whatever the inputs hold.
     */
    private var submitting = false

    /**
     * Stops at the first failing check and focuses that field, in this order: passwords differ,
     * verify code blank, password empty, phone invalid. Two null passwords compare equal, so that
     * case falls to the empty check. Example: password "abc" with password2 "abd" fails the first
     * check even when the code is empty.
     */
    fun attemptRegister() {
        val p2 = password2
        val p1 = password
        if (p1 != p2) {
            m_2.r1(this, getString(R.string.prompt_register_password_double_value))
            binding.editPassword2.requestFocus()
            return
        }

        val n = verifyCode
        if (n.isNullOrBlank()) {
            binding.editVerifyCode.requestFocus()
            m_2.f1(this, binding.editVerifyCode.hint?.toString())
            return
        }

        if (p1.isNullOrEmpty()) {
            binding.editPassword.requestFocus()
            m_2.f1(this, binding.editPassword.hint?.toString())
            return
        }

        // checkPhoneNumber reports the problem and sets focus itself, so a null result just ends
        // the attempt.
        val phone = checkPhoneNumber()?:return
        // The form is locked before the request. The register call is skipped if presenter2 is
        // null, and a presenter that is not a RegisterContract would throw ClassCastException.
        submitting = true
        setFormEnabled(true)
        displaySubmitState()
        (presenter2 as RegisterContract?)?.register(phone, p1, n, PageParams())
    }

    /**
     * Returns the phone only if it is non-null and the whole string matches PHONE_PATTERN; for
     * example, the 10-digit "1234567890" fails.
     */
    private fun checkPhoneNumber(): String? {
        val p = phone
        if (p == null || !PHONE_PATTERN.matches(p)) {
            m_2.e1(this, R.string.prompt_require_input_true_phone_number)
            binding.editPhoneNumber.requestFocus()
            return null
        }
        return p
    }

    /**
     * busy=true disables all four inputs and busy=false enables them, but the following branch
     * depends on submitting rather than busy, so callers set submitting first.
     */
    private fun setFormEnabled(busy: Boolean) {
        val e = !busy
        binding.editPhoneNumber.isEnabled = e
        binding.editVerifyCode.isEnabled = e
        binding.editPassword.isEnabled = e
        binding.editPassword2.isEnabled = e
        if (submitting)
            m_2.d1(this, getString(R.string.prompt_register_valid_submitting))
        else m_2.k0(this)
    }

    /**
     * The button is enabled only when nothing is submitting and all four trimmed values are
     * non-empty; a code made only of spaces trims to empty and keeps the button disabled.
     */
    private fun displaySubmitState() {
        if (submitting) {
            binding.buttonRegister.isEnabled = false
            return
        }
        val a = !phone.isNullOrEmpty()
        val b = !verifyCode.isNullOrEmpty()
        val c = !password.isNullOrEmpty()
        val d = !password2.isNullOrEmpty()
        binding.buttonRegister.isEnabled = (a && b && c && d)
    }

    private lateinit var binding: FragmentPublishTaskBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_app_register, container, false)
        // Look up every required child; the first one missing is reported by its resource name
        var id = R.id.button_get_verify_code
        val buttonGetVerifyCode: TextView? = m_2.K(view, id)
        if (buttonGetVerifyCode != null) {
            id = R.id.button_register
            val buttonRegister: Button? = m_2.K(view, id)
            if (buttonRegister != null) {
                id = R.id.edit_password
                val editPassword: PasswordEditText? = m_2.K(view, id)
                if (editPassword != null) {
                    id = R.id.edit_password_2
                    val editPassword2: PasswordEditText? = m_2.K(view, id)
                    if (editPassword2 != null) {
                        id = R.id.edit_phone_number
                        val editPhoneNumber: ClearEditText? = m_2.K(view, id)
                        if (editPhoneNumber != null) {
                            id = R.id.edit_verify_code
                            val editVerifyCode: ClearEditText? = m_2.K(view, id)
                            if (editVerifyCode != null) {
                                // The root view must be a LinearLayout, or this cast throws
                                // ClassCastException.
                                binding = FragmentPublishTaskBinding(
                                    view as LinearLayout,
                                    buttonGetVerifyCode,
                                    buttonRegister,
                                    editPassword,
                                    editPassword2,
                                    editPhoneNumber,
                                    editVerifyCode
                                )
                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * The countdown holds binding.buttonGetVerifyCode, so it is stopped before the superclass
     * tears the view down.
     */
    override fun onDestroyView() {
        mCodeController.stop()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding is already set here because onCreateView runs before onViewCreated.
        mCodeController = VerifyCodeCountdown("app_register_verify_code", binding.buttonGetVerifyCode)
        // The phone check runs before the SMS request, so an invalid number sends nothing and
        // resets the countdown button.
        mCodeController.start {
            val phone = checkPhoneNumber()
            if (phone != null) {
                (presenter2 as RegisterContract?)?.sendSmsCode(phone, PageParams())
            } else {
                mCodeController.resetButton()
            }
        }
        binding.editPhoneNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // The trimmed value is stored, so "  13 " and "13" are treated alike, and then the
            // button state is refreshed; the other three watchers do the same for their fields.
            override fun afterTextChanged(s: Editable?) {
                phone = s?.toString()?.trim()
                displaySubmitState()
            }
        })
        binding.editVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                verifyCode = s?.toString()?.trim()
                displaySubmitState()
            }
        })
        binding.editPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                password = s?.toString()?.trim()
                displaySubmitState()
            }
        })
        binding.editPassword2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                password2 = s?.toString()?.trim()
                displaySubmitState()
            }
        })
        // On the confirm-password field, IME_ACTION_GO or IME_NULL runs attemptRegister and
        // consumes the event; any other action passes through.
        binding.editPassword2.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_NULL) {
                attemptRegister()
                true
            } else {
                false
            }
        }
        binding.buttonRegister.setOnClickListener {
            attemptRegister()
        }
        if (m_2.a) {
            m_2.X0(binding.editPhoneNumber, "13000000000")
            m_2.X0(binding.editVerifyCode, "")
            m_2.X0(binding.editPassword, "123456")
            m_2.X0(binding.editPassword2, "123456")
        }
        // Runs last so the initial button state matches whatever the fields hold after setup.
        displaySubmitState()
    }

    companion object {
        /**
         * matches anchors both ends, so only strings of exactly 11 ASCII digits pass, with nothing
         * before or after them.
         */
        @JvmField
        val PHONE_PATTERN = "[0-9]{11}".toRegex()

        /** True for exactly 11 digits. */
        @JvmStatic
        fun isValidPhoneNumber(phone: String): Boolean = PHONE_PATTERN.matches(phone)
    }
}
