package app.order.listeners

import androidx.activity.result.ActivityResult
import norsatix.yoom.solladex.order.fragment.UserPublishServiceFragment

/**
 * 结果处理
 */
class PublishServiceResultHandler(private val fragment: UserPublishServiceFragment) : (Any?) -> Any {
    override fun invoke(result: Any?): Any {
        // Every result, OK or not, is handed over, and the fragment interprets it.
        fragment.onPayResult(result as ActivityResult)
        return Unit
    }
}
