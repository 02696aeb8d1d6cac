/*
 * On an OK activity result, passes the fragment's carManager a HouseKeepingRefreshAction through
 * rejectPrepareListener; that action calls updateCarCounts when invoked, and other result codes do
 * nothing.
 */
package app.order.listeners

import android.app.Activity
import androidx.activity.result.ActivityResult
import norsatix.yoom.solladex.order.fragment.UserHouseKeepingFragment

/**
 * 结果处理
 */
class HouseKeepingCarResultHandler(private val fragment: UserHouseKeepingFragment) : (ActivityResult) -> Unit {
    override fun invoke(activityResult: ActivityResult) {
        if (activityResult.resultCode == Activity.RESULT_OK) {
            fragment.carManager.rejectPrepareListener(HouseKeepingRefreshAction(fragment))
        }
    }
}
