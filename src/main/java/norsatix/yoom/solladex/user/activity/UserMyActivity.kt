/*
 * Hosts UserMyFragment under the base class's default title bar and copies the intent's extras
 * into its arguments, leaving an empty Bundle when there are none.
 */
package norsatix.yoom.solladex.user.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import norsatix.yoom.solladex.common.activity.OHBaseInFragmentActivity
import norsatix.yoom.solladex.user.fragment.UserMyFragment

/**
 * 我的
 */
class UserMyActivity :OHBaseInFragmentActivity() {

    override fun getFragment(): Fragment {
        val pageBundle = Bundle()
        intent.extras.let {
            if (it?.isEmpty == false) {
                pageBundle.putAll(it)
            }
        }
        return UserMyFragment::class.java.newInstance().apply {
            arguments = pageBundle
        }
    }


}
