/*
 * Hosts a UserReceiveAddressFragment and passes it a copy of the activity's intent extras as its
 * arguments.
 */
package norsatix.yoom.solladex.order.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import norsatix.yoom.solladex.common.activity.OHBaseInFragmentActivity
import norsatix.yoom.solladex.order.fragment.UserReceiveAddressFragment

class UserReceiveAddressActivity : OHBaseInFragmentActivity() {
	override fun getFragment(): Fragment {
		val extras = intent.extras
		val args = Bundle()

		// An empty bundle is kept when the intent has no extras or they are empty, so the fragment
		// always gets a non-null arguments bundle.
		if (extras != null && !extras.isEmpty) args.putAll(extras)

		return UserReceiveAddressFragment::class.java.newInstance().apply { arguments = args }
	}
}
