/*
 * Hosts UserGoingOutPublishTaskFragment, building it by reflection and setting a new Bundle copied
 * from any non-empty intent extras as its arguments.
 */
package norsatix.yoom.solladex.order.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import norsatix.yoom.solladex.common.activity.OHBaseInFragmentActivity
import norsatix.yoom.solladex.order.fragment.UserGoingOutPublishTaskFragment

/**
 * @describe 已发布任务
 */
class UserGoingOutPublishTaskActivity : OHBaseInFragmentActivity() {

    override fun getFragment(): Fragment {
        val extras = intent.extras
        val bundle = Bundle()
        if (extras != null && !extras.isEmpty) {
            bundle.putAll(extras)
        }
        // A new fragment is made on each getFragment call; its class must keep a no-argument
        // constructor.
        val fragment: Fragment = UserGoingOutPublishTaskFragment::class.java.newInstance()
        fragment.arguments = bundle
        return fragment
    }


}
