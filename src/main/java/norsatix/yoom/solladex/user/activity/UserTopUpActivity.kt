/*
 * Hosts UserTopUpFragment under the base class's default title bar and copies the intent's extras
 * into its arguments; missing or empty extras give an empty Bundle.
 */
package norsatix.yoom.solladex.user.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import norsatix.yoom.solladex.common.activity.OHBaseInFragmentActivity
import norsatix.yoom.solladex.user.fragment.UserTopUpFragment

/**
 * 用户充值
 */
class UserTopUpActivity :OHBaseInFragmentActivity() {

    override fun getFragment(): Fragment {
        val pageBundle = Bundle()
        intent.extras.let {
            if (it?.isEmpty == false) {
                pageBundle.putAll(it)
            }
        }
        return UserTopUpFragment::class.java.newInstance().apply {
            arguments = pageBundle
        }
    }

}
