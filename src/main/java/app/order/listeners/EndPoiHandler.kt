/*
 * Applies a location-picker result as the publish fragment's endPoi, refreshing the submit button
 * and the endLocation text only when the POI changed.
 */
package app.order.listeners

import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.m_2
import app.mapui.MapUtilsKt.getLocationFromResult
import norsatix.yoom.solladex.order.fragment.UserGoingOutPublishFragment

internal class EndPoiHandler(private val fragment: UserGoingOutPublishFragment) :
    (ActivityResult) -> Unit {

    override fun invoke(result: ActivityResult) {
        val poiItem = getLocationFromResult(result)
        if (poiItem != null) {
            // Comparison uses equals, so picking an equal POI again skips the refresh.
            if (fragment.endPoi != poiItem) {
                fragment.endPoi = poiItem
                fragment.updateSubmitButton()
                val m = fragment.binding
                m_2.X0(
                    m.endLocation,
                    UserGoingOutPublishFragment.buildAddress(poiItem)
                )
            }
        }
    }
}
