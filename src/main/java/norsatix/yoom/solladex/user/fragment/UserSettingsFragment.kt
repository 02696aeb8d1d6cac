/*
 * Settings screen whose items depend on the app role type and the login state. onCreateView builds
 * the binding from the inflated layout. onViewCreated then refuses to continue while the role type
 * is 0 and registers the update-password navigator with that role. For bound users only, it also
 * registers the address and info navigators and wires their buttons. updateItemVisibility then
 * sets each button from isRoleBound or the login state.
 */
package norsatix.yoom.solladex.user.fragment

import app.util.LoginStore
import android.os.Bundle
import android.support.v4.media.c_2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.m_2
import androidx.preference.a_2
import databinding.FragmentAppSettingBinding
import solladex.user.listeners.FragmentClickListener
import solladex.user.listeners.UserSettingsClickListener
import solladex.user.listeners.UserSettingsLogoutClickListener
import app.page.RouteNavigator
import norsatix.yoom.solladex.common.fragment.OHBaseFragment
import norsatix.yoom.solladex.user.R
import router.NavigationRouter
import router.UpdatePasswordRouteArgs

class UserSettingsFragment : OHBaseFragment() {

    lateinit var updatePasswordLauncher: RouteNavigator
    lateinit var receiveAddressLauncher: RouteNavigator
    lateinit var infoLauncher: RouteNavigator

    companion object {
        const val DEFAULT_CODE = 0

        @JvmStatic
        fun isRoleBound(): Boolean {
            val roleType = c_2.a
            // 0 means the app role type has not been set yet
            if (roleType == 0) {
                throw RuntimeException("\u5fc5\u987b\u5148\u8c03\u7528 " + Int::class.java.canonicalName
                        + ".setRoleType \u65b9\u6cd5\u8bbe\u7f6eAPP\u89d2\u8272\u7c7b\u578b")
            }
            return roleType == 2 && LoginStore.isLoggedIn
        }
    }

    /**
     * Each required view is checked in turn; if one comes back null, the run block yields null and
     * the exception names that view's resource through missingId.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_app_setting, container, false)
        var missingId = R.id.button_address_manage
        binding = run {
            val buttonAddressManage = m_2.K(view, missingId) as TextView? ?: return@run null
            missingId = R.id.button_info_manage
            val buttonInfoManage = m_2.K(view, missingId) as TextView? ?: return@run null
            missingId = R.id.button_logout
            val buttonLogout = m_2.K(view, missingId) as Button? ?: return@run null
            missingId = R.id.button_privacy
            val buttonPrivacy = m_2.K(view, missingId) as TextView? ?: return@run null
            missingId = R.id.button_update_password
            val buttonUpdatePassword = m_2.K(view, missingId) as TextView? ?: return@run null
            FragmentAppSettingBinding(
                    view as LinearLayout,
                    buttonAddressManage,
                    buttonInfoManage,
                    buttonLogout,
                    buttonPrivacy,
                    buttonUpdatePassword)
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        // binding.root is the inflated view after the LinearLayout cast.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val roleType = c_2.a
        // This check runs before any navigator is registered, so an unset role type stops setup
        // entirely.
        if (roleType == 0) {
            throw RuntimeException("\u5fc5\u987b\u5148\u8c03\u7528 " + Int::class.java.canonicalName
                    + ".setRoleType \u65b9\u6cd5\u8bbe\u7f6eAPP\u89d2\u8272\u7c7b\u578b")
        }
        // The update-password route is always registered and carries the current role type as its
        // arguments.
        updatePasswordLauncher = a_2.n(this, "/RouteUser/update/password/activity", UpdatePasswordRouteArgs(roleType))
        // The address and info launchers are lateinit and set only here. Their buttons get
        // listeners only in this branch, so for other users they are never read.
        if (isRoleBound()) {
            receiveAddressLauncher = a_2.n(this, "/RouteOrder/user/receive/address/activity", null)
            infoLauncher = NavigationRouter.registerUserInfo(this)
            binding.buttonAddressManage.setOnClickListener(UserSettingsClickListener(this, 0))
            binding.buttonInfoManage.setOnClickListener(UserSettingsLogoutClickListener(this, 0))
        }
        // The privacy, password and logout buttons are wired whatever the role.
        binding.buttonPrivacy.setOnClickListener(FragmentClickListener(this, 1))
        binding.buttonUpdatePassword.setOnClickListener(UserSettingsClickListener(this, 1))
        binding.buttonLogout.setOnClickListener(UserSettingsLogoutClickListener(this, 1))
        updateItemVisibility()
    }

    /**
     * The address and info buttons follow isRoleBound, so this also throws when the role type is
     * 0. The password and logout buttons follow the login state alone.
     */
    fun updateItemVisibility() {
        m_2.a1(binding.buttonAddressManage, isRoleBound())
        m_2.a1(binding.buttonInfoManage, isRoleBound())
        m_2.a1(binding.buttonUpdatePassword, LoginStore.isLoggedIn)
        m_2.a1(binding.buttonLogout, LoginStore.isLoggedIn)
    }

    /**
     * Assigned in onCreateView before onViewCreated uses it.
     */
    lateinit var binding: FragmentAppSettingBinding
}
