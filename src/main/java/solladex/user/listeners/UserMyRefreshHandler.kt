/*
 * Calls setEnabled2(true) on UserMyFragment only when the launched activity returns RESULT_OK;
 * other result codes do nothing.
 */
package solladex.user.listeners

import android.app.Activity
import androidx.activity.result.ActivityResult
import norsatix.yoom.solladex.user.fragment.UserMyFragment

class UserMyRefreshHandler(private val fragment: UserMyFragment) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            fragment.setEnabled2(true)
        }
    }
}
