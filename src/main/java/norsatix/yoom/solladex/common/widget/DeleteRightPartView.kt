/*
 * Frame layout that fills itself from the view_delete_right_part layout when constructed; the
 * one-argument constructor passes 0 to the two-argument one, which does the inflating.
 */
package norsatix.yoom.solladex.common.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import norsatix.yoom.solladex.common.R

class DeleteRightPartView : FrameLayout {

    constructor(context: Context) : this(context, 0)

    constructor(context: Context, defStyle: Int) : super(context, null) {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.view_delete_right_part, this)
    }
}
