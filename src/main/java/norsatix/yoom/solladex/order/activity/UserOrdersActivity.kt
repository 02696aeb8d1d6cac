/*
 * Hosts UserOrdersFragment, copying any non-empty intent extras into a new Bundle that becomes its
 * arguments.
 */
package norsatix.yoom.solladex.order.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import norsatix.yoom.solladex.common.activity.OHBaseInFragmentActivity
import norsatix.yoom.solladex.order.fragment.UserOrdersFragment

class UserOrdersActivity : OHBaseInFragmentActivity() {


    override fun getFragment(): Fragment {
        val extras = intent.extras
        val bundle = Bundle()
        // Empty or absent extras skip the copy, leaving the arguments empty but non-null.
        if (extras != null && !extras.isEmpty) {
            bundle.putAll(extras)
        }
        val fragment: Fragment = UserOrdersFragment::class.java.newInstance()
        fragment.arguments = bundle
        return fragment
    }


}
