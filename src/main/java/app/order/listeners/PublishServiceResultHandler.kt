/*
 * Forwards every activity result, whatever its result code, to the publish-service fragment's
 * onPayResult without inspecting it.
 */
package app.order.listeners

import androidx.activity.result.ActivityResult
import norsatix.yoom.solladex.order.fragment.UserPublishServiceFragment

/**
 * 结果处理
 */
class PublishServiceResultHandler(private val fragment: UserPublishServiceFragment) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        fragment.onPayResult(result)
    }
}
