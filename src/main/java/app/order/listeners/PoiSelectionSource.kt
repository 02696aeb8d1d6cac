/*
 * Contract for components that report a selected PoiItem, possibly null, to a listener.
 */
package app.order.listeners

import com.amap.api.services.core.PoiItem

public interface PoiSelectionSource {

    /** 设置Poi[PoiItem]选中监听器 */
    public fun setOnPoiSelectedListener(listener: OnPoiSelectedListener)

    public interface OnPoiSelectedListener {

        /** 当有Poi[PoiItem]被选中时触发 */
        public fun onPoiSelected(item: PoiItem?)
    }
}
