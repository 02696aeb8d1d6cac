/*
 * Applies a location picked in another activity to the housekeeping fragment through setLocation,
 * and nothing changes when getLocationFromResult returns null.
 */
package app.order.listeners

import androidx.activity.result.ActivityResult
import app.mapui.MapUtilsKt.getLocationFromResult
import norsatix.yoom.solladex.order.fragment.UserHouseKeepingFragment

/**
 * 选择位置结果处理
 */
class HouseKeepingPoiResultHandler(private val fragment: UserHouseKeepingFragment) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        getLocationFromResult(result)?.let {
            fragment.setLocation(it)
        }
    }
}
