/*
 * Hosts UpdatePasswordFragment without a title bar. The intent's extras are copied into the
 * fragment's arguments, and an empty Bundle is passed when the extras are missing or empty.
 */
package norsatix.yoom.solladex.user.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import norsatix.yoom.solladex.common.activity.OHBaseInFragmentActivity
import norsatix.yoom.solladex.user.fragment.UpdatePasswordFragment
import app.ui.base.TitleBarHost

/**
 * 更新密码
 */
class UpdatePasswordActivity : OHBaseInFragmentActivity() {

    override fun createTitleBar(): TitleBarHost? = null

    override fun getFragment(): Fragment {
        val pageBundle = Bundle()
        intent.extras.let {
            if (it?.isEmpty == false) {
                pageBundle.putAll(it)
            }
        }
        return UpdatePasswordFragment::class.java.newInstance().apply {
            arguments = pageBundle
        }
    }

}
