package app.order.listeners

import com.amap.api.services.core.PoiItem
import norsatix.yoom.solladex.order.fragment.UserGoingOutPublishTaskFragment
import norsatix.yoom.solladex.order.widget.LocationSearchedListView

/**
 * 出行服务POI搜索处理
 */
class GoingOutPoiSearchHandler(private val fragment: UserGoingOutPublishTaskFragment) : (Any?, Any?, Any?) -> Any {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val pois = p1 as List<PoiItem?>?
        val page = (p2 as Number).toInt()
        val hasMore = p3 as Boolean

        // Results only apply while the end input has focus; results arriving for the other field
        // are ignored.
        if (fragment.binding.endInput.hasFocus()) {
            (fragment.binding.searchResults as LocationSearchedListView).setItems(page, pois, hasMore)
            // Only the first hit on page one becomes the end POI; later pages and empty results
            // leave it unchanged.
            if (page == 1 && !pois.isNullOrEmpty()) {
                fragment.endPoi = pois.first()
            }
        }
        return Unit
    }
}
