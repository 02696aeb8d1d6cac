/*
 * Adds an optional item-click callback to a RecyclerView adapter by registering one
 * ItemTouchDispatcher on the attached RecyclerView. Registration happens lazily, and only when the
 * adapter is clickable, a callback is set and a RecyclerView is known.
 */
package app.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ClickableAdapter<VH : ItemViewHolder>(private val clickable: Boolean) : RecyclerView.Adapter<VH>() {
    protected var clickTouchListener: ItemTouchDispatcher? = null
    protected var recyclerView: RecyclerView? = null

    private var clickAction: ((RecyclerView, View, Int) -> Unit)? = null

    fun setOnItemClickListener(listener: ((RecyclerView, View, Int) -> Unit)?){
        // A non-clickable adapter rejects every call here, including one that passes null.
        if (!clickable) {
            throw IllegalArgumentException("Item not clickable. See the 'constructor' method and set 'itemClickable' be 'true'.")
        }

        clickAction = listener
        updateClickListener()
    }

    protected fun updateClickListener(){
        synchronized(this){
            if (!clickable) return
            // Once a dispatcher exists it is kept, and a later callback still takes effect because
            // the lambda reads clickAction at click time.
            if (clickTouchListener != null) return

            if (clickAction == null) {
                clickTouchListener?.apply listener@{
                    clickTouchListener = null
                    reset()
                    recyclerView?.apply {
                        removeOnItemTouchListener(this@listener)
                    }
                }
                return
            }

            val listener = this.recyclerView ?: return
            val termListener = ItemTouchDispatcher(listener, { parent, itemView, position ->
                clickAction?.invoke(parent, itemView, position)
            }, { parent, itemView, _ -> false })

            this.clickTouchListener = termListener
            listener.addOnItemTouchListener(termListener)
        }
    }
}
