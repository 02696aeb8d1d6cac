package norsatix.yoom.solladex.order.widget

import android.view.View
import com.calsano.views.RoundImageView
import kotlin.jvm.internal.Ref
import norsatix.yoom.solladex.order.R

class GalleryPhotoClickListener(private val holder: Ref.ObjectRef<*>, private val pager: GalleryPhotoPager) : View.OnClickListener {
    override fun onClick(v: View) {
        val iv = holder.element as RoundImageView
        // The tag must hold an Int; a missing or differently typed tag makes this cast throw.
        val position = iv.getTag(R.id.tag_list_item_position) as Int
    }
}
