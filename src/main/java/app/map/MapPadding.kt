/*
 * Holds map edge padding in pixels, using one default dimension for every side and optional top
 * and bottom overrides.
 */
package app.map

import androidx.fragment.app.FragmentActivity
import norsatix.yoom.solladex.order.R

/**
 * 地图边距
 *
 */
data class MapPadding(val left: Int, val top: Int, val right: Int, val bottom: Int) {

    companion object Factory {
        @JvmStatic
        fun create(activity: FragmentActivity, top: Int? = null, bottom: Int? = null): MapPadding {
            val padding = activity.resources.getDimensionPixelOffset(R.dimen.padding_map_polyline_default)
            // For example, a default of 16 with top 100 gives MapPadding(16, 100, 16, 16).
            return MapPadding(padding, top ?: padding, padding, bottom ?: padding)
        }
    }
}
