/*
 * Runs the password-reset form: it collects phone number, verification code, password and
 * confirmation from four text fields, checks them and hands them to a presenter. Each field's
 * watcher stores a trimmed copy in a property and then recomputes whether the register button is
 * enabled. The isSubmitting flag is shared by submit, setInputsEnabled, updateSubmitButtonState
 * and onResetError, and locks the form while a reset request is pending. The presenter type is
 * chosen in getPresenter, and its results come back through onResetError for the reset and onError
 * for the other path, which also resets the countdown.
 */
package norsatix.yoom.solladex.user.fragment

import android.app.Activity
import android.os.Bundle
import android.support.v4.media.c_2
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.m_2
import app.views.RowViewHolder
import app.player.listeners.ViewClickListener
import com.calsano.views.ClearEditText
import com.calsano.views.PasswordEditText
import app.ui.compat.EditorActionHandler
import app.ui.base.Presenter
import app.net.DefaultNetResult
import app.net.PageParams
import norsatix.yoom.solladex.common.fragment.OHBaseMvpFragment
import norsatix.yoom.solladex.user.R
import app.account.LegacyPasswordResetPresenter
import app.account.PasswordResetCallback
import app.account.PasswordResetContract
import app.account.PasswordResetPresenter
import app.login.VerifyCodeCountdown

class UpdatePasswordFragment : OHBaseMvpFragment(), PasswordResetCallback {

    /**
     * In this fragment inputView is the phone field, clearView the code field, rightView the
     * password, bottomView the confirmation, leftView the code button and label the register
     * button.
     */
    lateinit var binding: RowViewHolder

    /**
     * Each holds the trimmed text of its field and stays null until that field is first edited.
     */
    private var phoneNumber: String? = null
    private var verifyCode: String? = null
    private var password: String? = null
    private var confirmPassword: String? = null

    private lateinit var codeController: VerifyCodeCountdown
    /**
     * While true, the register button stays disabled whatever the fields hold, and
     * setInputsEnabled takes its saving branch.
     */
    private var isSubmitting = false

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_app_update_password, container, false)
        // id is reassigned before each lookup, so when a lookup yields null the exception below
        // names the view that was missing.
        var id = R.id.button_get_verify_code
        val verifyCodeButton = m_2.K(view, id) as TextView?
        if (verifyCodeButton != null) {
            id = R.id.button_register
            val registerButton = m_2.K(view, id) as Button?
            if (registerButton != null) {
                id = R.id.edit_password
                val passwordEdit = m_2.K(view, id) as PasswordEditText?
                if (passwordEdit != null) {
                    id = R.id.edit_password_2
                    val confirmPasswordEdit = m_2.K(view, id) as PasswordEditText?
                    if (confirmPasswordEdit != null) {
                        id = R.id.edit_phone_number
                        val phoneNumberEdit = m_2.K(view, id) as ClearEditText?
                        if (phoneNumberEdit != null) {
                            id = R.id.edit_verify_code
                            val verifyCodeEdit = m_2.K(view, id) as ClearEditText?
                            if (verifyCodeEdit != null) {
                                // binding is assigned only when all six views were found;
                                // otherwise control falls through to the throw.
                                binding = RowViewHolder(
                                    view as LinearLayout, verifyCodeButton, registerButton, passwordEdit,
                                    confirmPasswordEdit, phoneNumberEdit, verifyCodeEdit, 3
                                )
                                return binding.containerLayout
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, so id still holds that view's id.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        // codeController is lateinit and set in onViewCreated, so this requires that onViewCreated
        // has run for this view.
        codeController.stop()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If validatePhoneNumber returns null when the start block runs, no SMS request is made
        // and the button is reset instead.
        codeController = VerifyCodeCountdown("app_register_verify_code", binding.leftView as TextView).apply {
            start {
                validatePhoneNumber()?.let { phone ->
                    (presenter2 as PasswordResetContract?)?.sendSmsCode(phone, PageParams())
                } ?: codeController.resetButton()
            }
        }

        (binding.inputView as ClearEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Trimming means a whitespace-only entry is stored as "", which counts as empty
                // for the button check and the blank check in submit.
                phoneNumber = editable?.toString()?.trim()
                updateSubmitButtonState()
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        (binding.clearView as ClearEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                verifyCode = editable?.toString()?.trim()
                updateSubmitButtonState()
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        (binding.rightView as PasswordEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                password = editable?.toString()?.trim()
                updateSubmitButtonState()
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        (binding.bottomView as PasswordEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                confirmPassword = editable?.toString()?.trim()
                updateSubmitButtonState()
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        (binding.bottomView as PasswordEditText).setOnEditorActionListener(EditorActionHandler(2, this))
        (binding.label as Button).setOnClickListener(ViewClickListener(27, this))

        if (m_2.a) {
            m_2.X0(binding.inputView as ClearEditText, "18200000000")
            m_2.X0(binding.clearView as ClearEditText, "")
            m_2.X0(binding.rightView as PasswordEditText, "123456")
            m_2.X0(binding.bottomView as PasswordEditText, "123456")
        }
        // Sets the button state once at start, since the watchers fire only on later edits.
        updateSubmitButtonState()
    }

    /**
     * Checks run in a fixed order and stop at the first failure: passwords match, code not blank,
     * password not empty, then the phone is valid. Only after all four pass is the form locked and
     * the reset sent.
     */
    fun submit() {
        val password = password
        val confirmPassword = confirmPassword
        val verifyCode = verifyCode
        // Null equals null here, so two unedited fields pass; the empty check below then stops
        // them. With "abc" and "abd" the check fails and focus moves to the confirmation field.
        val passwordMatched = password == confirmPassword
        if (!passwordMatched) {
            m_2.r1(this, getString(R.string.prompt_register_password_double_value))
            (binding.bottomView as PasswordEditText).requestFocus()
            return
        }
        val code = verifyCode
        if (code.isNullOrBlank()) {
            (binding.clearView as ClearEditText).run {
                requestFocus()
                m_2.f1(this@UpdatePasswordFragment, hint?.toString())
            }
            return
        }
        if (password.isNullOrEmpty()) {
            (binding.rightView as PasswordEditText).run {
                requestFocus()
                m_2.f1(this@UpdatePasswordFragment, hint?.toString())
            }
            return
        }
        // No message is needed on this return, since validatePhoneNumber has already shown one and
        // focused the phone field.
        val phone = validatePhoneNumber() ?: return
        // The flag must be set before setInputsEnabled, which reads it to pick its branch.
        isSubmitting = true
        setInputsEnabled(true)
        updateSubmitButtonState()
        (presenter2 as PasswordResetContract?)?.resetPassword(phone, password, code, PageParams())
    }

    fun validatePhoneNumber(): String? {
        // Fails for a null phone the same as for an invalid one. Either way the phone field takes
        // focus, so the caller gets null and must not send.
        val phone = phoneNumber
        return if (phone == null || !RegisterFragment.isValidPhoneNumber(phone)) {
            m_2.e1(this, R.string.prompt_require_input_true_phone_number)
            (binding.inputView as ClearEditText).requestFocus()
            null
        } else {
            phone
        }
    }

    /**
     * The parameter sets the field enablement, while the branch below reads isSubmitting. Callers
     * set the flag first so both agree: submit passes true after setting it, and the failure path
     * passes false after clearing it.
     */
    fun setInputsEnabled(submitting: Boolean) {
        val enabled = !submitting
        binding.run {
            (inputView as ClearEditText).isEnabled = enabled
            (clearView as ClearEditText).isEnabled = enabled
            (rightView as PasswordEditText).isEnabled = enabled
            (bottomView as PasswordEditText).isEnabled = enabled
        }
        if (isSubmitting) {
            getCameraInfo().showToastRes(norsatix.yoom.solladex.common.R.string.prompt_data_saving_default)
        } else {
            m_2.k0(this)
        }
    }

    /**
     * Example: phone "182…", code "1234", password and confirmation both "x" with isSubmitting
     * false enable the button; clearing any one of them, or a pending submit, disables it.
     */
    fun updateSubmitButtonState() {
        if (isSubmitting) {
            (binding.label as Button).isEnabled = false
        } else {
            (binding.label as Button).isEnabled =
                !phoneNumber.isNullOrEmpty() && !verifyCode.isNullOrEmpty() && !password.isNullOrEmpty() && !confirmPassword.isNullOrEmpty()
        }
    }

    /**
     * A value of 0 throws, 1 picks PasswordResetPresenter and any other value picks
     * LegacyPasswordResetPresenter.
     */
    override fun getPresenter(): Presenter<*> {
        return when (c_2.a) {
            0 -> throw RuntimeException("""必须先调用 ${Int::class.java.canonicalName}.setRoleType 方法设置APP角色类型""")
            1 -> PasswordResetPresenter()
            else -> LegacyPasswordResetPresenter()
        }
    }

    /**
     * Handles both outcomes of the reset. On success the activity finishes with RESULT_OK, so the
     * form is not unlocked. On failure the flag is cleared before the inputs and button are
     * restored, so the form can be edited and sent again.
     */
    override fun onResetError(result: DefaultNetResult) {
        with(result) {
            if (isOk) {
                m_2.r1(this@UpdatePasswordFragment, message)
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            } else {
                m_2.f1(this@UpdatePasswordFragment, message)
                isSubmitting = false
                setInputsEnabled(false)
                updateSubmitButtonState()
            }
        }
    }

    /**
     * Successful results are ignored here. A failure shows its message and resets the countdown
     * button, leaving the form fields untouched.
     */
    override fun onError(result: DefaultNetResult) {
        with(result) {
            if (isOk) return
            m_2.f1(this@UpdatePasswordFragment, message)
            codeController.resetButton()
        }
    }

}
