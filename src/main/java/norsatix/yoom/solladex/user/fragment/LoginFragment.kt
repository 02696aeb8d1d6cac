/*
 * Hosts the login screen: a ViewPager2 with swiping disabled shows the sub login pages listed in
 * presetIds, and onItemSelected switches pages by id. Login results and errors are ignored here
 * because each sub page handles its own. In onViewCreated a WeChat callback is registered that
 * checks the error code, the returned code and the state key before storing the code and showing
 * it in testContainer. onDestroyView unregisters that receiver, releases the WeChat API, clears
 * sharedPhoneNumber and removes the child attach listener.
 */
package norsatix.yoom.solladex.user.fragment

import app.account.LoginCallback
import app.account.LoginPresenter
import app.account.PhoneLoginPresenter
import app.activity.FragmentClickListener
import ui.payment.TypedFragmentAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.m_2
import androidx.viewpager2.widget.ViewPager2
import app.order.listeners.FragmentAttachListener
import databinding.FragmentAppLoginBinding
import solladex.user.listeners.LoginClickListener
import solladex.user.listeners.LoginListener
import app.login.WxLoginHelper
import app.ui.base.Presenter
import app.net.DefaultNetResult
import norsatix.yoom.solladex.common.bean.LoginUserInfo
import norsatix.yoom.solladex.common.fragment.OHBaseMvpFragment
import norsatix.yoom.solladex.common.net.NetResult
import app.page.PageArgs
import app.player.listeners.ViewClickListener
import wechat.WXApiProvider

class LoginFragment : OHBaseMvpFragment(), LoginCallback, LoginListener.IndexCallback {

    companion object {
        /**
         * Static through JvmField and shared by all instances. Sub pages write the typed phone
         * number here, and onDestroyView clears it.
         */
        @JvmField
        var sharedPhoneNumber: String? = null
    }

    /**
     * Holds the code accepted by the WeChat callback. wxAuthState is the value the callback key
     * must equal before a code is accepted.
     */
    var wxAuthCode: String? = null
    var wxAuthState: String? = null

    override fun onItemSelected(item: Int) {
        // Turns an item id into its page position via presetIds. The page-change callback calls
        // back here with the same id, and the check keeps it from setting the page again.
        val index = LoginListener.LoginConstants.presetIds.indexOf(item)
        if (binding.contentPagers.currentItem != index) {
            binding.contentPagers.currentItem = index
        }
    }

    override fun createPresenter(): Presenter<*> {
        // Role type 0 gives LoginPresenter and 1 gives PhoneLoginPresenter. Any other value
        // throws.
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

    lateinit var binding : FragmentAppLoginBinding
    private var attachListener: FragmentAttachListener? = null

    override fun onError(result: DefaultNetResult) {
        // nothing to do, results are handled in each sub login fragment
    }

    override fun onLoginResult(result: NetResult<LoginUserInfo>) {
        // nothing to do, results are handled in each sub login fragment
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentAppLoginBinding.inflate(inflater, container, false)
            .also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 微信客户端回调注册
        WxLoginHelper.register(this@LoginFragment.requireActivity()) { errorCode, errorMessage, callbackKey ->
            when {
                // The checks run in order: a non-zero errorCode, an empty returned code, or a
                // callback key that differs from wxAuthState each stop the login. Only when all
                // pass is the second argument kept as the auth code.
                errorCode != 0 -> {
                    m_2.f1(this@LoginFragment, "微信未授权成功")
                }
                errorMessage.isNullOrEmpty() -> {
                    m_2.f1(this@LoginFragment, "无效的微信授权")
                }
                wxAuthState != callbackKey -> {
                    m_2.f1(this@LoginFragment, "授权被篡改")
                }
                else -> {
                    wxAuthCode = errorMessage
                    m_2.D("LoginFragment", "微信登录授权")
                    // The code is shown in a single TextView in testContainer, replacing any
                    // earlier views. Clicking it goes to LoginClickListener with id 1.
                    binding.testContainer.apply {
                        removeAllViews()
                        val textView = TextView(this@LoginFragment.requireActivity())
                        textView.text = StringBuilder("微信授权code: $wxAuthCode (点击复制)")
                        textView.setOnClickListener(LoginClickListener(this@LoginFragment, 1))
                        addView(textView)
                    }
                }
            }
        }

        // Kept so onDestroyView can remove this same listener from childFragmentManager.
        attachListener = FragmentAttachListener(this, 1).also { childFragmentManager.addFragmentOnAttachListener(it) }
        binding.contentPagers.apply {
            adapter = TypedFragmentAdapter(this@LoginFragment, LoginListener.LoginConstants.presetIds)
            // Swiping is off, so pages change only through currentItem.
            isUserInputEnabled = false
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    val index = LoginListener.LoginConstants.presetIds[position]
                    onItemSelected(index)
                }
            })
        }
        binding.buttonPrivacy.apply {
            setOnClickListener(LoginClickListener(this@LoginFragment, 0))
        }
        binding.buttonQqLogin.setOnClickListener(ViewClickListener(23, this@LoginFragment))
        binding.buttonWxLogin.apply {
            setOnClickListener(FragmentClickListener(this@LoginFragment, 2))
        }
        binding.llLogin3Container.apply {
            m_2.a1(this, false)
        }
    }

    override fun onDestroyView() {
        // 微信登录移除监听
        val context: Context = requireActivity()
        val receiver = WxLoginHelper.receiver
        // Only a registered receiver is cleaned up. The static reference is cleared first, then
        // the receiver is closed, unregistered from the application context when there is one, and
        // the WeChat API released.
        if (receiver != null) {
            WxLoginHelper.receiver = null
            receiver.close()
            (context.applicationContext ?: context).unregisterReceiver(receiver)
            WXApiProvider.release()
        }
        // Clearing the shared number means the next login screen starts without it.
        sharedPhoneNumber = null
        attachListener?.let { childFragmentManager.removeFragmentOnAttachListener(it) }
        attachListener = null
        super.onDestroyView()
    }
}
