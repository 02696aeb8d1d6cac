package app.recycler

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Open so adapters can subclass it; [ViewHolderFactory] builds one around an item view class.
 */
open class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Builds holders whose item view is made from its class.
     */
    companion object ViewHolderFactory {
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
