/*
 * Opens UserBuyVegetablesFragment as this activity's content, handing it a copy of the launching
 * intent's extras as arguments.
 */
package norsatix.yoom.solladex.order.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import norsatix.yoom.solladex.common.activity.OHBaseInFragmentActivity
import norsatix.yoom.solladex.order.fragment.UserBuyVegetablesFragment

class UserBuyVegetablesActivity : OHBaseInFragmentActivity() {

    override fun getFragment(): Fragment {
        val extras = intent.extras
        val bundle = Bundle()
        // An absent or empty extras bundle skips putAll, so the fragment still gets an empty,
        // non-null Bundle.
        if (extras != null && !extras.isEmpty) {
            bundle.putAll(extras)
        }
        val fragment: Fragment = UserBuyVegetablesFragment::class.java.newInstance()
        fragment.arguments = bundle
        return fragment
    }


}
