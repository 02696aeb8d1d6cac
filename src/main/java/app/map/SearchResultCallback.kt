/*
 * Turns a list-search result into one PoiItem, the first or null, and fires the controller
 * callback removed under its key.
 */
package app.map

import com.amap.api.services.core.PoiItem

class SearchResultCallback(val value: PoiSearchController, val key: String) :
    (List<PoiItem>?, Int, Boolean) -> Unit {

    override fun invoke(items: List<PoiItem>?, pageNo: Int, hasMore: Boolean) {
        // 列表搜索只需要取第一条结果
        val poiItem: PoiItem? = if (items.isNullOrEmpty()) {
            null
        } else items[0]

        // 传出结果
        value.callbacks.remove(key)?.invoke(poiItem)
    }
}
