/*
 * Hosts RiderCashOutListFragment under the base class's default title bar, passing the intent's
 * extras as its arguments; missing or empty extras leave an empty Bundle.
 */
package norsatix.yoom.solladex.user.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import norsatix.yoom.solladex.common.activity.OHBaseInFragmentActivity
import norsatix.yoom.solladex.user.fragment.RiderCashOutListFragment

/**
 * 骑手提现订单
 */
class RiderCashOutListActivity : OHBaseInFragmentActivity() {
    override fun getFragment(): Fragment {
        val pageBundle = Bundle()
        intent.extras.let {
            if (it?.isEmpty == false) {
                pageBundle.putAll(it)
            }
        }
        return RiderCashOutListFragment::class.java.newInstance().apply {
            arguments = pageBundle
        }
    }


}
