package app.recycler.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BaseViewHolder

/**
 * Holds one row view built from its class.
 */
class ItemViewHolder(view: View) : BaseViewHolder(view) {
    companion object {
        /**
         * Builds the row through the view class's (Context) constructor, full width and wrapping
         * its height.
         */
        @JvmStatic
        fun create(parent: ViewGroup, viewClass: Class<out View>): ItemViewHolder {
            val view = viewClass.getConstructor(Context::class.java).newInstance(parent.context)
            view.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            return ItemViewHolder(view)
        }
    }
}
