/*
 * Hosts UserBindZfbFragment under the base class's default title bar, copying the intent's extras
 * into its arguments, which are an empty Bundle when there are no extras.
 */
package norsatix.yoom.solladex.user.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import norsatix.yoom.solladex.common.activity.OHBaseInFragmentActivity
import norsatix.yoom.solladex.user.fragment.UserBindZfbFragment

/**
 * 用户绑定支付宝
 */
class UserBindZfbActivity : OHBaseInFragmentActivity() {

    override fun getFragment(): Fragment {
        val pageBundle = Bundle()
        intent.extras.let {
            if (it?.isEmpty == false) {
                pageBundle.putAll(it)
            }
        }
        return UserBindZfbFragment::class.java.newInstance().apply {
            arguments = pageBundle
        }
    }

}
