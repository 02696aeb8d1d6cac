/*
 * On an OK result from the launched screen, returns the order id as the host activity's OK result
 * and finishes that activity; other result codes are ignored.
 */
package app.order.listeners

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import app.result.ResultCodes
import norsatix.yoom.solladex.order.fragment.UserGoingOutDetailsFragment

internal class GoingOutDetailsResultHandler(private val fragment: UserGoingOutDetailsFragment) :
    (ActivityResult) -> Unit {

    override fun invoke(result: ActivityResult) {
        val defaultCode = ResultCodes.DEFAULT_CODE
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = Intent()
            intent.putExtra("orderId", fragment.orderId)
            // activity is null once the fragment is detached, and then both calls are skipped.
            fragment.activity?.setResult(Activity.RESULT_OK, intent)
            fragment.activity?.finish()
        }
    }
}
