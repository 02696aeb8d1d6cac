/*
 * Handles a POI-picker activity result: when getLocationFromResult yields a location, it goes to
 * the fragment's onLocationPicked, and a null location is ignored.
 */
package app.order.listeners

import androidx.activity.result.ActivityResult
import app.mapui.MapUtilsKt.getLocationFromResult
import norsatix.yoom.solladex.order.fragment.UserBuyVegetablesFragment

/**
 * 买菜服务POI选择结果处理
 */
class BuyVegetablesPoiResultHandler(private val fragment: UserBuyVegetablesFragment) : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
        getLocationFromResult(result)?.let {
            fragment.onLocationPicked(it)
        }
    }
}
