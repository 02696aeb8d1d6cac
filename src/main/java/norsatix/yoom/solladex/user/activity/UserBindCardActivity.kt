/*
 * Hosts UserBindCardFragment under the base class's default title bar and copies the intent's
 * extras into its arguments; missing or empty extras give an empty Bundle.
 */
package norsatix.yoom.solladex.user.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import norsatix.yoom.solladex.common.activity.OHBaseInFragmentActivity
import norsatix.yoom.solladex.user.fragment.UserBindCardFragment

/**
 * 用户绑定银行卡
 */
class UserBindCardActivity : OHBaseInFragmentActivity() {

    override fun getFragment(): Fragment {
        val pageBundle = Bundle()
        intent.extras.let {
            if (it?.isEmpty == false) {
                pageBundle.putAll(it)
            }
        }
        return UserBindCardFragment::class.java.newInstance().apply {
            arguments = pageBundle
        }
    }

}
