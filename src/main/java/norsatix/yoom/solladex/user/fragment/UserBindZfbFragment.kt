/*
 * Collects a real name and an account, checks them, and hands them to a BindAccountPresenter
 * through the presenter cast to BindAccountContract. Edits to either field, plus one call at the
 * end of onViewCreated, run updateBindButton. That method enables the button only when no request
 * is pending and both trimmed fields are non-empty. attemptBind validates the input, sets
 * submitting and then calls bindZfb; onBindResult clears submitting and either finishes the
 * activity with RESULT_OK or enables the button again. binding is set in onCreateView, and every
 * field read goes through it, so nothing here may run before that.
 */
package norsatix.yoom.solladex.user.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.m_2
import androidx.core.widget.doAfterTextChanged
import app.account.BindAccountCallback
import app.account.BindAccountContract
import app.account.BindAccountPresenter
import app.net.DefaultNetResult
import app.net.PageParams
import app.ui.base.Presenter
import databinding.FragmentUserBindZfbBinding
import norsatix.yoom.solladex.common.fragment.OHBaseMvpFragment
import norsatix.yoom.solladex.user.R

/**
 * 绑定支付宝: the account holder's real name and the Alipay account (a phone number or an e-mail
 * address). The bind button is enabled once both are filled.
 */
class UserBindZfbFragment : OHBaseMvpFragment(), BindAccountCallback {

    lateinit var binding: FragmentUserBindZfbBinding
    /**
     * True from a validated attemptBind until onBindResult arrives, which keeps the bind button
     * disabled while a bind request is pending.
     */
    private var submitting = false

    override fun createPresenter(): Presenter<*> = BindAccountPresenter()

    /**
     * Read from the view on each access and trimmed, so a name made only of spaces counts as
     * empty.
     */
    private val realName get() = binding.editRealName.text.toString().trim()
    /**
     * editPhone holds the account, either a phone number or an e-mail address, which attemptBind
     * checks against ACCOUNT_PATTERN.
     */
    private val account get() = binding.editPhone.text.toString().trim()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUserBindZfbBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.editRealName.doAfterTextChanged { updateBindButton() }
        binding.editPhone.doAfterTextChanged { updateBindButton() }
        binding.buttonBind.setOnClickListener { attemptBind() }
        // Sets the starting state, because the text listeners fire only on later edits.
        updateBindButton()
    }

    fun attemptBind() {
        if (realName.isEmpty()) {
            binding.editRealName.requestFocus()
            m_2.f1(this, binding.editRealName.hint?.toString())
            return
        }
        // matches needs the whole trimmed text to fit: 13800000000 (1 followed by ten digits)
        // passes, while 1380000000 (only nine digits after the 1) fails.
        if (!ACCOUNT_PATTERN.matches(account)) {
            binding.editPhone.requestFocus()
            m_2.f1(this, binding.editPhone.hint?.toString())
            return
        }
        // Set before the request is sent so that updateBindButton disables the button straight
        // away.
        submitting = true
        updateBindButton()
        m_2.d1(this, getString(R.string.text_user_bind_card_attempt_bind_action))
        (presenter as BindAccountContract?)?.bindZfb(realName, account, PageParams())
    }

    private fun updateBindButton() {
        binding.buttonBind.isEnabled = !submitting && realName.isNotEmpty() && account.isNotEmpty()
    }

    override fun onSmsCodeResult(result: DefaultNetResult) {
    }

    /**
     * submitting is cleared on both branches, but only the failure branch enables the button
     * again, because success finishes the activity.
     */
    override fun onBindResult(result: DefaultNetResult) {
        m_2.k0(this)
        submitting = false
        if (result.isOk) {
            m_2.r1(this, result.message ?: getString(R.string.prompt_user_bind_success))
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        } else {
            m_2.f1(this, result.message ?: getString(R.string.prompt_user_bind_fail))
            updateBindButton()
        }
    }

    /**
     * JvmField exposes ACCOUNT_PATTERN to Java as a static field of the fragment class.
     */
    companion object {
        /** An 11-digit mobile number or an e-mail address. */
        @JvmField
        val ACCOUNT_PATTERN = Regex("1\\d{10}|[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")
    }
}
