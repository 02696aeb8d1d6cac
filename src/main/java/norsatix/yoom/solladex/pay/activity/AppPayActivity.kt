/*
 * Builds the payment screen's AppPayFragment and gives it a Bundle holding every extra of the
 * launching intent, or an empty Bundle when there are none.
 */
package norsatix.yoom.solladex.pay.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import norsatix.yoom.solladex.common.activity.OHBaseInFragmentActivity
import norsatix.yoom.solladex.pay.fragment.AppPayFragment

class AppPayActivity : OHBaseInFragmentActivity() {
    override fun getFragment(): Fragment {
        val extras = intent.extras
        val params = Bundle()

        if (extras != null && !extras.isEmpty) {
            params.putAll(extras)
        }

        val fragment = AppPayFragment::class.java.newInstance() as Fragment
        fragment.arguments = params

        return fragment
    }
}
