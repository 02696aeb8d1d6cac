package orderlisteners

import android.widget.RadioGroup
import norsatix.yoom.solladex.order.R
import norsatix.yoom.solladex.order.fragment.RiderHomeGrabOrderFragment

/**
 * 抢单页订单类型的切换：单个订单（1）或合并订单（0）。
 */
class GroupCheckListener(private val fragment: RiderHomeGrabOrderFragment) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val type = when (checkedId) {
            R.id.button_single -> 1
            R.id.button_merge -> 0
            else -> return
        }
        // switchListType checks the matching button itself; the type it already shows is skipped here.
        if (fragment.listType != type) fragment.switchListType(type)
    }
}
