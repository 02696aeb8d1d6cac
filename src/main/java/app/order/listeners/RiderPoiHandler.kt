/*
 * Replaces the rider fragment's POI when the new one has other coordinates, shows its city name,
 * and notifies the POI callback.
 */
package app.order.listeners

import android.widget.TextView
import com.amap.api.services.core.PoiItem
import norsatix.yoom.solladex.order.fragment.RiderHomeProcessTasksFragment

internal class RiderPoiHandler(private val fragment: RiderHomeProcessTasksFragment) :
    (PoiItem?) -> Unit {

    override fun invoke(poiItem: PoiItem?) {
        val poiItem1 = fragment.poiItem
        // Only latLonPoint is compared, so another POI at the same point is ignored, while null
        // and non-null count as different.
        if (poiItem1?.latLonPoint != poiItem?.latLonPoint) {
            fragment.poiItem = poiItem
            val binding = fragment.binding
            val tvCity = binding.h as TextView
            tvCity.text = poiItem?.cityName
            val selected = fragment.poiItem
            // A null POI clears the city text but does not notify the callback.
            if (selected != null) {
                fragment.poiCallback?.onPoiSelected(selected)
            }
        }
    }
}
