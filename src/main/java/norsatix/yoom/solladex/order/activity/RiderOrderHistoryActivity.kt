/*
 * Hosts RiderOrderHistoryFragment, passing the intent's extras along as its arguments; getFragment
 * builds a new fragment on every call.
 */
package norsatix.yoom.solladex.order.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import norsatix.yoom.solladex.common.activity.OHBaseInFragmentActivity
import norsatix.yoom.solladex.order.fragment.RiderOrderHistoryFragment

class RiderOrderHistoryActivity : OHBaseInFragmentActivity() {

    override fun getFragment(): Fragment {
        val extras = intent.extras
        val bundle = Bundle()
        if (extras != null && !extras.isEmpty) {
            bundle.putAll(extras)
        }
        // Class.newInstance throws if the fragment class lacks an accessible no-argument
        // constructor.
        val fragment: Fragment = RiderOrderHistoryFragment::class.java.newInstance()
        fragment.arguments = bundle
        return fragment
    }


}
