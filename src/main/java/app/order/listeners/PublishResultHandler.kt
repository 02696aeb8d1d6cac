/*
 * Activity-result callback that forwards every result, whatever its code, to the publish
 * fragment's onPayResult.
 */
package app.order.listeners

import androidx.activity.result.ActivityResult
import norsatix.yoom.solladex.order.fragment.UserGoingOutPublishFragment

internal class PublishResultHandler(private val fragment: UserGoingOutPublishFragment) :
    (ActivityResult) -> Unit {

    override fun invoke(result: ActivityResult) {
        fragment.onPayResult(result)
    }
}
