package app.order.listeners

import android.app.Activity
import androidx.activity.result.ActivityResult
import norsatix.yoom.solladex.order.fragment.RiderHomeProcessTasksFragment

/**
 * 结果处理
 */
class RiderResultRefreshHandler(private val fragment: RiderHomeProcessTasksFragment) : (ActivityResult) -> Unit {
    override fun invoke(activityResult: ActivityResult) {
        // Only an OK result reloads the page; any other result code changes nothing.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            fragment.setEnabled2(true)
        }
    }
}
