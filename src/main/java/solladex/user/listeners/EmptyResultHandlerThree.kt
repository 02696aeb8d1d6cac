/*
 * Takes an ActivityResult and returns without reading or acting on it.
 */
package solladex.user.listeners

import androidx.activity.result.ActivityResult

object EmptyResultHandlerThree : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
    }
}
