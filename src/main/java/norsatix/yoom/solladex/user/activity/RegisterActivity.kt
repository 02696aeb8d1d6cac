/*
 * Hosts RegisterFragment without a title bar. The intent's extras are copied into a fresh Bundle
 * set as the fragment's arguments, and when the extras are missing or empty that Bundle stays
 * empty instead of null.
 */
package norsatix.yoom.solladex.user.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import norsatix.yoom.solladex.common.activity.OHBaseInFragmentActivity
import norsatix.yoom.solladex.user.fragment.RegisterFragment
import app.ui.base.TitleBarHost

/**
 * 注册界面
 */
class RegisterActivity : OHBaseInFragmentActivity() {

    override fun createTitleBar(): TitleBarHost? = null

    override fun getFragment(): Fragment {
        val pageBundle = Bundle()
        intent.extras.let {
            if (it?.isEmpty == false) {
                pageBundle.putAll(it)
            }
        }
        return RegisterFragment::class.java.newInstance().apply {
            arguments = pageBundle
        }
    }
}
