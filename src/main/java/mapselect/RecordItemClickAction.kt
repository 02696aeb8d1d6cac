/*
 * On a row tap, dismisses the popup first and then passes the tapped pair to the popup's selection
 * callback, if one is set.
 */
package mapselect

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.PoiItem

class 처리(val popup: RecordPopupWindow) : (RecyclerView, View, Int) -> Unit {
    override fun invoke(view: RecyclerView, itemView: View, position: Int) {
        popup.dismiss()
        val item = popup.adapter.getItem(position) as Pair<PoiItem, String>? ?: return
        val onRecordSelected = popup.onRecordSelected
        onRecordSelected?.invoke(item)
    }
}
