/*
 * Hosts LoginFragment without a title bar and copies the launching intent's extras into the
 * fragment's arguments. When the intent has no extras, or an empty bundle, the fragment still
 * receives an empty Bundle rather than null.
 */
package norsatix.yoom.solladex.user.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import norsatix.yoom.solladex.common.activity.OHBaseInFragmentActivity
import norsatix.yoom.solladex.user.fragment.LoginFragment
import app.ui.base.TitleBarHost

/**
 * 登录界面
 */
class LoginActivity : OHBaseInFragmentActivity() {

    override fun createTitleBar(): TitleBarHost? = null

    override fun getFragment(): Fragment {
        val pageBundle = Bundle()
        intent.extras.let {
            if (it?.isEmpty == false) {
                pageBundle.putAll(it)
            }
        }
        return LoginFragment::class.java.newInstance().apply {
            arguments = pageBundle
        }
    }


}
