/*
 * Hosts UserBuyVegetablesSatisfactionFragment, forwarding the intent extras to it through a
 * freshly made arguments Bundle.
 */
package norsatix.yoom.solladex.order.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import norsatix.yoom.solladex.common.activity.OHBaseInFragmentActivity
import norsatix.yoom.solladex.order.fragment.UserBuyVegetablesSatisfactionFragment

class UserBuyVegetablesSatisfactionActivity : OHBaseInFragmentActivity() {

    override fun getFragment(): Fragment {
        val extras = intent.extras
        val bundle = Bundle()
        // putAll copies the extras' entries into the new Bundle; with none, the arguments stay
        // empty rather than null.
        if (extras != null && !extras.isEmpty) {
            bundle.putAll(extras)
        }
        val fragment: Fragment = UserBuyVegetablesSatisfactionFragment::class.java.newInstance()
        fragment.arguments = bundle
        return fragment
    }
}
