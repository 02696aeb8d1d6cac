/*
 * Shows paged POI search results for the start location in the fragment's list and, on page 1,
 * preselects the first result as the start POI.
 */
package app.order.listeners

import com.amap.api.services.core.PoiItem
import norsatix.yoom.solladex.order.fragment.UserGoingOutPublishTaskFragment

/**
 * 出行服务搜索结果处理
 */
class GoingOutSearchResultHandler(private val fragment: UserGoingOutPublishTaskFragment) :
    (List<PoiItem>?, Int, Boolean) -> Unit {
    override fun invoke(pois: List<PoiItem>?, page: Int, hasMore: Boolean) {
        // Results are ignored unless the start-location field has focus when they arrive.
        if (fragment.binding.editStartLocation.hasFocus()) {
            fragment.binding.rvLocationList.setItems(page, pois, hasMore)
            if (page == 1 && !pois.isNullOrEmpty()) {
                fragment.updateStartPoi(pois.first())
            }
        }
    }
}
