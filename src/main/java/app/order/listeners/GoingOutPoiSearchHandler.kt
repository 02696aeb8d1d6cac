/*
 * Shows paged POI search results for the end location in the fragment's list and, on page 1,
 * preselects the first result as the end POI.
 */
package app.order.listeners

import com.amap.api.services.core.PoiItem
import norsatix.yoom.solladex.order.fragment.UserGoingOutPublishTaskFragment

/**
 * 出行服务POI搜索处理
 */
class GoingOutPoiSearchHandler(private val fragment: UserGoingOutPublishTaskFragment) :
    (List<PoiItem>?, Int, Boolean) -> Unit {
    override fun invoke(pois: List<PoiItem>?, page: Int, hasMore: Boolean) {
        // Results are ignored unless the end-location field has focus when they arrive.
        if (fragment.binding.editEndLocation.hasFocus()) {
            fragment.binding.rvLocationList.setItems(page, pois, hasMore)
            if (page == 1 && !pois.isNullOrEmpty()) {
                fragment.updateEndPoi(pois.first())
            }
        }
    }
}
