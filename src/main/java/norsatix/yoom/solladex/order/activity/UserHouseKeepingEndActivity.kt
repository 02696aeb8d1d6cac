/*
 * Hosts UserHouseKeepingEndFragment, forwarding the launching intent's extras through a new
 * arguments Bundle.
 */
package norsatix.yoom.solladex.order.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import norsatix.yoom.solladex.common.activity.OHBaseInFragmentActivity
import norsatix.yoom.solladex.order.fragment.UserHouseKeepingEndFragment

class UserHouseKeepingEndActivity : OHBaseInFragmentActivity() {

    override fun getFragment(): Fragment {
        val extras = intent.extras
        val bundle = Bundle()
        if (extras != null && !extras.isEmpty) {
            bundle.putAll(extras)
        }
        // Built via Class.newInstance, which requires an accessible no-argument constructor on the
        // fragment.
        val fragment: Fragment = UserHouseKeepingEndFragment::class.java.newInstance()
        fragment.arguments = bundle
        return fragment
    }


}
