/*
 * Passes a RESULT_OK from the launched activity on as the hosting activity's own result; other
 * codes or a detached fragment change nothing.
 */
package solladex.user.listeners

import android.app.Activity
import androidx.activity.result.ActivityResult
import norsatix.yoom.solladex.user.fragment.UserSettingsFragment

class UserSettingsResultHandler(private val fragment: UserSettingsFragment) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            fragment.activity?.setResult(Activity.RESULT_OK)
        }
    }
}
