/*
 * Hosts UserGoingOutPublishFragment and forwards the launching intent's extras to it as fragment
 * arguments.
 */
package norsatix.yoom.solladex.order.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import norsatix.yoom.solladex.common.activity.OHBaseInFragmentActivity
import norsatix.yoom.solladex.order.fragment.UserGoingOutPublishFragment

class UserGoingOutPublishActivity : OHBaseInFragmentActivity() {

    override fun getFragment(): Fragment {
        val extras = intent.extras
        val bundle = Bundle()
        if (extras != null && !extras.isEmpty) {
            // Only reached for non-null, non-empty extras; otherwise the fragment receives an
            // empty Bundle, not null.
            bundle.putAll(extras)
        }
        val fragment: Fragment = UserGoingOutPublishFragment::class.java.newInstance()
        fragment.arguments = bundle
        return fragment
    }


}
