/*
 * Reacts to a click by reading the list-item position tagged on the held RoundImageView.
 */
package norsatix.yoom.solladex.order.widget

import android.view.View
import com.calsano.views.RoundImageView
import norsatix.yoom.solladex.order.R

class GalleryPhotoClickListener(private val iv: RoundImageView, private val pager: GalleryPhotoPager) : View.OnClickListener {
    override fun onClick(v: View) {
        // The cast throws if the tag is unset or is not an Int.
        val position = iv.getTag(R.id.tag_list_item_position) as Int
    }
}
