/*
 * Hosts UserPublishServiceFragment and hands the launching intent's extras to it as arguments.
 */
package norsatix.yoom.solladex.order.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import norsatix.yoom.solladex.common.activity.OHBaseInFragmentActivity
import norsatix.yoom.solladex.order.fragment.UserPublishServiceFragment

class UserPublishServiceActivity : OHBaseInFragmentActivity() {


    override fun getFragment(): Fragment {
        val extras = intent.extras
        val bundle = Bundle()
        if (extras != null && !extras.isEmpty) {
            bundle.putAll(extras)
        }
        // Reflection creates the fragment, so the class needs an accessible no-argument
        // constructor; a fresh instance comes from each call.
        val fragment: Fragment = UserPublishServiceFragment::class.java.newInstance()
        fragment.arguments = bundle
        return fragment
    }


}
