/*
 * Puts a freshly loaded record list into the popup's adapter. Only the first time a non-empty list
 * arrives, it also drops the popup below its anchor and clears a stored flag, so later loads just
 * refresh the rows.
 */
package mapselect

import com.amap.api.services.core.PoiItem

class FirstRecordsShownCallback(val popup: RecordPopupWindow) : (List<Pair<PoiItem, String>>) -> Unit {
    override fun invoke(list: List<Pair<PoiItem, String>>) {
        // Returns once the popup has been closed, because close() clears activity.
        if (popup.activity == null) return
        val adapter = popup.adapter
        adapter.setItems(list.toMutableList())

        val activity = popup.activity ?: return
        var prefs = popup.prefs
        if (prefs == null) {
            prefs = activity.getSharedPreferences("map_selected_records.xml", RecordPopupWindow.DEFAULT_SELECTION)
            popup.prefs = prefs
        }

        // The flag defaults to true, so the first load shows the popup. An empty list leaves the
        // flag set, so a later non-empty load can still show it.
        if (prefs?.getBoolean("first_show_records", true) == true
                && !list.isEmpty()) {
            val anchorView = popup.anchorView
            if (anchorView != null) {
                popup.showAsDropDown(anchorView)
                val prefs = popup.prefs
                prefs?.edit()?.putBoolean("first_show_records", false)?.apply()
            }
        }
    }
}
