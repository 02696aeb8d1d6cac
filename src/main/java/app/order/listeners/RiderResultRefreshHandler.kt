package app.order.listeners

import android.app.Activity
import androidx.activity.result.ActivityResult
import norsatix.yoom.solladex.order.fragment.RiderHomeProcessTasksFragment

/**
 * 结果处理
 */
class RiderResultRefreshHandler(private val fragment: RiderHomeProcessTasksFragment) : (Any?) -> Any {
    override fun invoke(result: Any?): Any {
        val activityResult = result as ActivityResult
        // Only an OK result sets the flag; any other result code leaves it as it was.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            fragment.isEnabled2 = true
        }
        return Unit
    }
}
