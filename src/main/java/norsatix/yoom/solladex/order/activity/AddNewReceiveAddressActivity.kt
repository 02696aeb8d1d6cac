/*
 * Hosts AddNewReceiveAddressFragment: getFragment creates it by reflection and gives it a new
 * Bundle holding a copy of any non-empty intent extras.
 */
package norsatix.yoom.solladex.order.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import norsatix.yoom.solladex.common.activity.OHBaseInFragmentActivity
import norsatix.yoom.solladex.order.fragment.AddNewReceiveAddressFragment

class AddNewReceiveAddressActivity : OHBaseInFragmentActivity() {

    override fun getFragment(): Fragment {
        val extras = intent.extras
        val bundle = Bundle()
        // Null or empty extras leave the arguments as an empty Bundle, never null.
        if (extras != null && !extras.isEmpty) {
            bundle.putAll(extras)
        }
        val fragment: Fragment = AddNewReceiveAddressFragment::class.java.newInstance()
        fragment.arguments = bundle
        return fragment
    }
}
