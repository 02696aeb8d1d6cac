package app.order.listeners

import androidx.activity.result.ActivityResult
import app.mapui.getLocationFromResult
import norsatix.yoom.solladex.order.fragment.UserBuyVegetablesFragment

/**
 * 买菜服务POI选择结果处理
 */
class BuyVegetablesPoiResultHandler(private val fragment: UserBuyVegetablesFragment) : (Any?) -> Any {
    override fun invoke(result: Any?): Any {
        // The fragment is notified only when the result yields a location.
        getLocationFromResult(result as ActivityResult)?.let {
            fragment.onLocationPicked(it)
        }
        return Unit
    }
}
