/*
 * Handles a location-picker result: copies the chosen POI's latitude and longitude into the
 * fragment, then composes an address line from the POI and the fragment's detail text, passes it
 * to m_2.X0 with the editDetail view and focuses that view.
 */
package app.order.listeners

import androidx.activity.result.ActivityResult
import androidx.appcompat.widget.m_2
import app.mapui.MapUtilsKt.getLocationFromResult
import norsatix.yoom.solladex.order.fragment.AddNewReceiveAddressFragment

internal class AddressPoiResultHandler(
    private val fragment: AddNewReceiveAddressFragment
) : (ActivityResult) -> Unit {

    override fun invoke(result: ActivityResult) {
        // On a null POI the fragment is left unchanged.
        val poiItem = getLocationFromResult(result)
        if (poiItem != null) {
            val latLonPoint = poiItem.latLonPoint
            fragment.latitude = latLonPoint.latitude
            fragment.longitude = latLonPoint.longitude
            // Each part is followed by one space and a null part counts as empty, e.g. adName "A",
            // title null, snippet "S" gives "A  S " before any non-empty detail is appended.
            val builder = StringBuilder()
            builder.append(poiItem.adName ?: "").append(" ")
            builder.append(poiItem.title ?: "").append(" ")
            builder.append(poiItem.snippet ?: "").append(" ")
            val detail = fragment.detail
            if (detail != null && detail.length > 0) {
                builder.append(detail)
            }
            val binding = fragment.binding
            m_2.X0(binding.editDetail, builder)
            binding.editDetail.requestFocus()
        }
    }
}
