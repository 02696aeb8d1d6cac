package app.order.listeners

import android.app.Activity
import androidx.activity.result.ActivityResult
import norsatix.yoom.solladex.order.fragment.UserHouseKeepingFragment

/**
 * 结果处理
 */
class HouseKeepingCarResultHandler(private val fragment: UserHouseKeepingFragment) : (Any?) -> Any {
    override fun invoke(result: Any?): Any {
        val activityResult = result as ActivityResult
        // On an OK result, the manager is given an action that refreshes the cart counts. Other
        // results do nothing.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val cdKey = UserHouseKeepingFragment.DEFAULT_VALUE
            fragment.mCarManager.rejectPrepareListener(HouseKeepingRefreshAction(fragment))
        }
        return Unit
    }
}
