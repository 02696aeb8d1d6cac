/*
 * Hosts UserBuyVegetablesDetailsFragment; its arguments are a new Bundle filled from the intent
 * extras when these exist and are not empty.
 */
package norsatix.yoom.solladex.order.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import norsatix.yoom.solladex.common.activity.OHBaseInFragmentActivity
import norsatix.yoom.solladex.order.fragment.UserBuyVegetablesDetailsFragment

class UserBuyVegetablesDetailsActivity : OHBaseInFragmentActivity() {

    override fun getFragment(): Fragment {
        val extras = intent.extras
        val bundle = Bundle()
        if (extras != null && !extras.isEmpty) {
            bundle.putAll(extras)
        }
        // Reflection builds the fragment, so its class needs a no-argument constructor.
        val fragment: Fragment = UserBuyVegetablesDetailsFragment::class.java.newInstance()
        fragment.arguments = bundle
        return fragment
    }


}
