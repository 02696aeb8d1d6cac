package app.order.listeners

import androidx.activity.result.ActivityResult
import app.mapui.getLocationFromResult
import norsatix.yoom.solladex.order.fragment.UserHouseKeepingFragment

/**
 * 选择位置结果处理
 */
class HouseKeepingPoiResultHandler(private val fragment: UserHouseKeepingFragment) : (Any?) -> Any {
    override fun invoke(result: Any?): Any {
        // When the result yields no location, the fragment's location stays unchanged.
        getLocationFromResult(result as ActivityResult)?.let {
            fragment.setLocation(it)
        }
        return Unit
    }
}
