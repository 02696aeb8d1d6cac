/*
 * Inflates one message list row from item_view_message_list and checks at construction that four
 * child views exist: iv_picture, tv_count, tv_description and tv_name, in that order. A missing
 * view stops construction with a NullPointerException naming it.
 */
package norsatix.yoom.solladex.message.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.m_2

import com.calsano.views.CircleImageView

import db.MessageItem

import norsatix.yoom.solladex.common.widget.TypedItemView
import norsatix.yoom.solladex.message.R

class MessageListItemView : TypedItemView<MessageItem> {

    /**
     * Passes null attrs so both constructors share the same inflation and checks.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs, 4
    ) {
        inflateWrapHeight(context, R.layout.item_view_message_list)
        val view = getChildAt(0)
        // check that every required child view exists
        var missingId = R.id.iv_picture
        if ((m_2.K(view, missingId) as CircleImageView?) != null) {
            missingId = R.id.tv_count
            if ((m_2.K(view, missingId) as TextView?) != null) {
                missingId = R.id.tv_description
                if ((m_2.K(view, missingId) as TextView?) != null) {
                    missingId = R.id.tv_name
                    if ((m_2.K(view, missingId) as TextView?) != null) {
                        view as LinearLayout
                        return
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onItemChanged(model: MessageItem?, prevModel: MessageItem?) {
        model as MessageItem?
        prevModel as MessageItem?
    }
}
