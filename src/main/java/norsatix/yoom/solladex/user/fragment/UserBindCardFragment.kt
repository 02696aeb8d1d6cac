/*
 * Runs the bank-card binding form. It sends the SMS code and the bind request through the
 * presenter as a BindAccountContract, and gets their results back through the BindAccountCallback
 * methods. onCreateView builds the FormViewHolder, and onViewCreated wires the countdown, the text
 * watchers and the bind click. onDestroyView stops the countdown. The submitting flag keeps the
 * bind button off from the send in attemptBind until onBindResult, and a successful bind returns
 * RESULT_OK and finishes the activity.
 */
package norsatix.yoom.solladex.user.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.m_2
import androidx.core.widget.doAfterTextChanged
import app.account.BindAccountCallback
import app.account.BindAccountContract
import app.account.BindAccountPresenter
import app.login.VerifyCodeCountdown
import app.net.DefaultNetResult
import app.net.PageParams
import app.ui.base.Presenter
import app.views.FormViewHolder
import norsatix.yoom.solladex.common.fragment.OHBaseMvpFragment
import norsatix.yoom.solladex.user.R
import norsatix.yoom.solladex.user.widget.BindCardAgreeView

/**
 * 绑定银行卡: real name, ID card, card number and the card's reserved phone, confirmed by an SMS
 * code sent to that phone. The bind button is enabled once every field is filled.
 */
class UserBindCardFragment : OHBaseMvpFragment(), BindAccountCallback {

    /**
     * Filled by position (see FormViewHolder): okButton = bind, formView = get code, firstField =
     * card number, secondField = ID card, thirdField = phone, mapView = real name, infoText = code,
     * agreeView = agreement check box.
     */
    lateinit var binding: FormViewHolder
    /**
     * Created in onViewCreated once binding exists, so any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mCodeController: VerifyCodeCountdown
    /**
     * True from the send in attemptBind until onBindResult; it keeps the bind button disabled even
     * while all fields are filled.
     */
    private var submitting = false

    /**
     * Later calls cast this to a nullable BindAccountContract, so a null presenter makes
     * sendSmsCode and bindCard do nothing.
     */
    override fun createPresenter(): Presenter<*> = BindAccountPresenter()

    private val realName get() = (binding.mapView as EditText).text.toString().trim()
    private val idCard get() = (binding.secondField as EditText).text.toString().trim()
    /**
     * Spaces anywhere are removed, e.g. "6222 0000 1111" becomes "622200001111"; the other fields
     * are only trimmed at the ends.
     */
    private val cardNumber get() = (binding.firstField as EditText).text.toString().replace(" ", "")
    private val phone get() = (binding.thirdField as EditText).text.toString().trim()
    private val verifyCode get() = binding.infoText.text.toString().trim()

    /**
     * A view found with another class fails its cast with ClassCastException rather than the
     * missing-view NullPointerException.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_user_bind_card, container, false)
        // Each lookup sets missingId first, so the exception names the first absent view.
        var missingId = R.id.button_bind
        // return@run null leaves the block at the first absent view, and the elvis then throws
        // while missingId still holds that view's ID.
        binding = run {
            val buttonBind = m_2.K(view, missingId) as Button? ?: return@run null
            missingId = R.id.button_get_verify_code
            val buttonGetVerifyCode = m_2.K(view, missingId) as Button? ?: return@run null
            missingId = R.id.edit_bank_number
            val editBankNumber = m_2.K(view, missingId) as EditText? ?: return@run null
            missingId = R.id.edit_id_card
            val editIdCard = m_2.K(view, missingId) as EditText? ?: return@run null
            missingId = R.id.edit_phone
            val editPhone = m_2.K(view, missingId) as EditText? ?: return@run null
            missingId = R.id.edit_real_name
            val editRealName = m_2.K(view, missingId) as EditText? ?: return@run null
            missingId = R.id.edit_verify_code
            val editVerifyCode = m_2.K(view, missingId) as EditText? ?: return@run null
            missingId = R.id.iv_bank_picture
            val ivBankPicture = m_2.K(view, missingId) as ImageView? ?: return@run null
            missingId = R.id.tv_bank_name
            val tvBankName = m_2.K(view, missingId) as TextView? ?: return@run null
            missingId = R.id.view_agree
            val viewAgree = m_2.K(view, missingId) as BindCardAgreeView? ?: return@run null
            // The argument order decides which view fills which FormViewHolder slot; changing it
            // changes the field that each getter above reads.
            FormViewHolder(view as LinearLayout, buttonBind, buttonGetVerifyCode, editBankNumber, editIdCard,
                editPhone, editRealName, editVerifyCode, ivBankPicture, tvBankName, viewAgree)
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return binding.rootLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built here rather than at construction because it needs the get-code button from
        // binding.
        mCodeController = VerifyCodeCountdown("user_bind_card_verify_code", binding.formView as TextView)
        // The phone is checked before any request, so a bad number sends nothing.
        mCodeController.start {
            val phone = checkPhone()
            if (phone != null) {
                // The get-code button stays disabled while the request is out; onSmsCodeResult
                // either starts the countdown or resets the button.
                binding.formView.isEnabled = false
                (presenter as BindAccountContract?)?.sendSmsCode(phone, PageParams())
            } else {
                // An invalid phone resets the button at once, so it can be tapped again after
                // correction.
                mCodeController.resetButton()
            }
        }
        // Edits in any of the five text fields recompute the bind button; the agreement box is not
        // watched because attemptBind checks it at submit time.
        listOf(binding.mapView, binding.secondField, binding.firstField, binding.thirdField, binding.infoText)
            .forEach { (it as EditText).doAfterTextChanged { updateBindButton() } }
        binding.okButton.setOnClickListener { attemptBind() }
        // Initial state: disabled while any field is empty.
        updateBindButton()
    }

    override fun onDestroyView() {
        // Stopped before the views go away; a recreated view gets a new countdown in
        // onViewCreated.
        mCodeController.stop()
        super.onDestroyView()
    }

    /**
     * Returns the trimmed phone when RegisterFragment accepts it; otherwise it prompts, focuses
     * the phone field and returns null, which callers take as a stop.
     */
    private fun checkPhone(): String? {
        val p = phone
        if (!RegisterFragment.isValidPhoneNumber(p)) {
            m_2.e1(this, R.string.prompt_require_input_true_phone_number)
            binding.thirdField.requestFocus()
            return null
        }
        return p
    }

    /** The first empty field takes focus and its hint is shown; nothing is sent until all pass. */
    fun attemptBind() {
        // Fields are checked in this order: real name, ID card, card number, phone, code. Only
        // whitespace counts as blank, e.g. "   ".
        val fields = listOf(binding.mapView, binding.secondField, binding.firstField, binding.thirdField, binding.infoText)
        for (field in fields) {
            val edit = field as EditText
            if (edit.text.isNullOrBlank()) {
                edit.requestFocus()
                m_2.f1(this, edit.hint?.toString())
                return
            }
        }
        // Phone format comes after emptiness and the agreement after the phone, so one tap shows
        // at most one prompt.
        val phone = checkPhone() ?: return
        if (!(binding.agreeView as BindCardAgreeView).isChecked) {
            m_2.f1(this, getString(R.string.prompt_user_bind_agree_first))
            return
        }
        // Set before the request, so updateBindButton disables the button and a second tap cannot
        // reach it.
        submitting = true
        updateBindButton()
        m_2.d1(this, getString(R.string.text_user_bind_card_attempt_bind_action))
        (presenter as BindAccountContract?)?.bindCard(realName, idCard, cardNumber, phone, verifyCode, PageParams())
    }

    private fun updateBindButton() {
        // Example: all five fields filled but submitting true gives false; submitting false with
        // an empty code also gives false.
        binding.okButton.isEnabled = !submitting && realName.isNotEmpty() && idCard.isNotEmpty() &&
            cardNumber.isNotEmpty() && phone.isNotEmpty() && verifyCode.isNotEmpty()
    }

    /** A sent code starts the 60-second lock; a failure frees the button at once. */
    override fun onSmsCodeResult(result: DefaultNetResult) {
        if (result.isOk) {
            m_2.r1(this, result.message)
            mCodeController.startCountdown(60)
        } else {
            m_2.f1(this, result.message)
            mCodeController.resetButton()
        }
    }

    override fun onBindResult(result: DefaultNetResult) {
        m_2.k0(this)
        // Cleared on both outcomes; on failure the button is recomputed so the user can retry.
        submitting = false
        if (result.isOk) {
            // The server message is preferred; the local success text appears only when it is
            // null.
            m_2.r1(this, result.message ?: getString(R.string.prompt_user_bind_success))
            // Both calls go through activity?, so a fragment already detached sets no result and
            // finishes nothing.
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        } else {
            m_2.f1(this, result.message ?: getString(R.string.prompt_user_bind_fail))
            updateBindButton()
        }
    }
}
