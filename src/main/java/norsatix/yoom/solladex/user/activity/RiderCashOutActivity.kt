/*
 * Hosts RiderCashOutFragment and passes it the intent's extras as arguments, leaving an empty
 * Bundle when there are none. It also adds a menu icon to the base class's title bar.
 */
package norsatix.yoom.solladex.user.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import listener.CashOutClickListener
import norsatix.yoom.solladex.common.activity.OHBaseInFragmentActivity
import norsatix.yoom.solladex.user.R
import norsatix.yoom.solladex.user.fragment.RiderCashOutFragment
import app.ui.base.TitleBarHost

/**
 * 骑手提现
 */
class RiderCashOutActivity : OHBaseInFragmentActivity() {

    override fun createTitleBar(): TitleBarHost? {
        // If the base class returns no title bar, null is returned and no icon is added; if
        // createTabView gives no view, the icon gets no click listener.
        return super.createTitleBar()?.also {
            val item = it.createTabView(this, R.drawable.ic_rider_cash_out_menu)
            item?.view?.setOnClickListener(CashOutClickListener())
        }
    }

    override fun getFragment(): Fragment {
        val pageBundle = Bundle()
        intent.extras.let {
            if (it?.isEmpty == false) {
                pageBundle.putAll(it)
            }
        }
        return RiderCashOutFragment::class.java.newInstance().apply {
            arguments = pageBundle
        }
    }


}
