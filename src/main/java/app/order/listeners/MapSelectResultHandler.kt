/*
 * Receives a page of POI search results, hides progress, hands the page to the searched-list view,
 * and auto-selects the first item in one case.
 */
package app.order.listeners

import com.amap.api.services.core.PoiItem
import norsatix.yoom.solladex.order.fragment.MapSelectLocationFragment
import norsatix.yoom.solladex.order.widget.LocationSearchedListView

internal class MapSelectResultHandler(private val fragment: MapSelectLocationFragment) :
    (List<PoiItem>?, Int, Boolean) -> Unit {

    override fun invoke(multipage: List<PoiItem>?, page: Int, clear: Boolean) {
        val cnt = MapSelectLocationFragment.ZERO
        fragment.showProgress(false)
        val binding = fragment.binding
        (binding.rvSearchedList as LocationSearchedListView).setItems(
            page,
            multipage,
            clear
        )
        val searchText = fragment.searchText
        // Example: empty search text, page 1, three results selects results[0] at index 0; page 2
        // or typed text selects nothing.
        if ((searchText.isNullOrEmpty()) && page == 1 && !multipage.isNullOrEmpty()) {
            fragment.onItemSelected(
                multipage[0],
                0
            )
        }
    }
}
