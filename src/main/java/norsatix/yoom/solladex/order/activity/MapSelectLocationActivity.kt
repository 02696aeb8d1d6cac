/*
 * Hosts MapSelectLocationFragment with the intent extras, when present and non-empty, copied into
 * its arguments, and overrides createTitleBar to return null instead of the base class's result.
 */
package norsatix.yoom.solladex.order.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import app.ui.base.TitleBarHost

import norsatix.yoom.solladex.common.activity.OHBaseInFragmentActivity
import norsatix.yoom.solladex.order.fragment.MapSelectLocationFragment

class MapSelectLocationActivity : OHBaseInFragmentActivity() {

    override fun getFragment(): Fragment {
        val extras = intent.extras
        val bundle = Bundle()
        if (extras != null && !extras.isEmpty) {
            bundle.putAll(extras)
        }
        // newInstance needs an accessible no-argument constructor on the fragment class.
        val fragment: Fragment = MapSelectLocationFragment::class.java.newInstance()
        fragment.arguments = bundle
        return fragment
    }


    override fun createTitleBar(): TitleBarHost? {
        return null
    }
}
