/*
 * One row in the location-record list, showing a place name and an address. The constructor
 * inflates the row layout and binds both text views, failing fast if either is missing.
 * onItemChanged then fills them from a pair of an optional POI and an optional address override.
 */
package norsatix.yoom.solladex.order.dialog

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.m_2
import com.amap.api.services.core.PoiItem
import listitem.RecordListItemBinding
import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.order.R

internal class RecordListItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null):
	TypedItemView<Pair<PoiItem?, String?>>(context, attrs, 0b100) {

	private val binding: RecordListItemBinding

	init {
		inflateWrapHeight(context, R.layout.item_view_map_select_location_record_list)

		val root = getChildAt(0)

		// Report the first view missing from the layout
		var missingId = R.id.tv_details_address
		val detailsAddress = m_2.K(root, missingId) as TextView?
		var name: TextView? = null
		// The name is looked up only when the details view exists, so missingId still names the
		// details view when that lookup is the one that failed.
		if (detailsAddress != null) {
			missingId = R.id.tv_name
			name = m_2.K(root, missingId) as TextView?
		}
		if (detailsAddress == null || name == null) {
			throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
		}

		binding = RecordListItemBinding(root as LinearLayout, detailsAddress, name, 3)
	}

	/**
	 * The name comes from the POI title. The address prefers the pair's string and falls back to
	 * the POI snippet. For example, (poi, null) shows poi.snippet, and a null item clears both
	 * fields.
	 */
	override fun onItemChanged(oldItem: Pair<PoiItem?, String?>?, newItem: Pair<PoiItem?, String?>?) {
		val command = newItem

		val info = command?.first

		(binding.name as TextView).text = info?.title

		(binding.detailsAddress as TextView).text = command?.second ?: info?.snippet
	}
}
