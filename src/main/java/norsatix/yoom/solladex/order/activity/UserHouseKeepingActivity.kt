/*
 * Hosts UserHouseKeepingFragment and passes along the intent extras as the fragment's arguments.
 */
package norsatix.yoom.solladex.order.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import norsatix.yoom.solladex.common.activity.OHBaseInFragmentActivity
import norsatix.yoom.solladex.order.fragment.UserHouseKeepingFragment

class UserHouseKeepingActivity : OHBaseInFragmentActivity() {


    override fun getFragment(): Fragment {
        val extras = intent.extras
        val bundle = Bundle()
        if (extras != null && !extras.isEmpty) {
            // With null or empty extras nothing is copied, so the fragment gets an empty Bundle.
            bundle.putAll(extras)
        }
        val fragment: Fragment = UserHouseKeepingFragment::class.java.newInstance()
        fragment.arguments = bundle
        return fragment
    }


}
