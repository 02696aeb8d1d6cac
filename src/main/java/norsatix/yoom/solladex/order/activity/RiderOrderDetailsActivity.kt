/*
 * Chooses which rider order details fragment to host from the completed extra. getFragment stores
 * that extra in orderStatus, checks it with require, and builds the chosen fragment with a fresh
 * Bundle holding the intent extras; createTitleBar is overridden to return null.
 */
package norsatix.yoom.solladex.order.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import app.ui.base.TitleBarHost

import norsatix.yoom.solladex.common.activity.OHBaseInFragmentActivity
import norsatix.yoom.solladex.order.fragment.RiderOrderDetailsCompletedFragment
import norsatix.yoom.solladex.order.fragment.RiderOrderDetailsProcessingFragment

class RiderOrderDetailsActivity : OHBaseInFragmentActivity() {

    /**
     * Typed Any? because the extra is read untyped; written only by getFragment.
     */
    private var orderStatus: Any? = null

    /**
     * The extras must carry completed, and null fails require with IllegalArgumentException. Only
     * false picks the processing fragment. Any other non-null value, not just true, picks the
     * completed one.
     */
    override fun getFragment(): Fragment {
        orderStatus = intent.extras?.get("completed")
        require(orderStatus != null) { "必须传入订单完成状态: completed" }
        // Equality with the boxed false; e.g. the String "false" is not equal, so it leads to the
        // completed fragment.
        val fragment: Fragment = if (orderStatus == false) {
            val extras = intent.extras
            val bundle = Bundle()
            if (extras != null && !extras.isEmpty) {
                bundle.putAll(extras)
            }
            val fragmentClass: Class<out Fragment> = RiderOrderDetailsProcessingFragment::class.java
            fragmentClass.newInstance().apply {
                arguments = bundle
            }
        } else {
            val extras = intent.extras
            val bundle = Bundle()
            if (extras != null && !extras.isEmpty) {
                bundle.putAll(extras)
            }
            val fragmentClass: Class<out Fragment> = RiderOrderDetailsCompletedFragment::class.java
            // Both branches copy the extras the same way, so either fragment also receives the
            // completed key in its arguments.
            fragmentClass.newInstance().apply {
                arguments = bundle
            }
        }
        return fragment
    }


    override fun createTitleBar(): TitleBarHost? {
        return null
    }
}
