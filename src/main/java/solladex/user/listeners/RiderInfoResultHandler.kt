/*
 * On RESULT_OK, first resets the fragment's riderInfoManager and then calls setEnabled2(true);
 * cancelled or other result codes change nothing.
 */
package solladex.user.listeners

import android.app.Activity
import androidx.activity.result.ActivityResult
import norsatix.yoom.solladex.user.fragment.RiderHomeMineFragment

class RiderInfoResultHandler(private val fragment: RiderHomeMineFragment) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            fragment.riderInfoManager.reset()
            fragment.setEnabled2(true)
        }
    }
}
