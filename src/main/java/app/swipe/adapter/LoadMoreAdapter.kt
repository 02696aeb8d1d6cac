/*
 * Wraps a RecyclerView adapter and appends one footer row after its items. The footer always takes
 * the last position, view type Int.MAX_VALUE and id Long.MAX_VALUE. Every other position, holder
 * and lifecycle call passes to the wrapped adapter, whose holders are cast back to VH. Data
 * observers are registered on both adapters, so the wrapped adapter's own notifications reach the
 * RecyclerView unchanged; this works because its rows keep their positions ahead of the footer.
 */
package app.swipe.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter

class LoadMoreAdapter<VH : RecyclerView.ViewHolder>(
        val originalAdapter: Adapter<VH>,
        callback: FooterCallback
) : Adapter<RecyclerView.ViewHolder>() {

    private val callback: FooterCallback = callback

    interface FooterCallback {
        fun createFooterView(parent: RecyclerView): FrameLayout
        fun bindFooter(view: View)
    }

    init {
        // Wrapping itself would make every delegated call, such as getItemCount, recurse without
        // end.
        if (originalAdapter == this) {
            throw IllegalArgumentException("'originalAdapter' cannot be equal to itself.")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (isFooterViewType(viewType)) {
            // The parent must be a RecyclerView, or this cast throws.
            FooterViewHolder(callback.createFooterView(parent as RecyclerView))
        } else {
            originalAdapter.onCreateViewHolder(parent, viewType)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        originalAdapter.onAttachedToRecyclerView(recyclerView)
    }

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean {
        return if (!isFooterViewType(holder.itemViewType)) {
            originalAdapter.onFailedToRecycleView(holder as VH)
        } else {
            // Returning false means the footer view is not recycled after a failed recycle.
            false
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        if (!isFooterViewType(holder.itemViewType)) {
            originalAdapter.onViewAttachedToWindow(holder as VH)
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (!isFooterViewType(holder.itemViewType)) {
            originalAdapter.onViewDetachedFromWindow(holder as VH)
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (!isFooterViewType(holder.itemViewType)) {
            originalAdapter.onViewRecycled(holder as VH)
        }
    }

    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.registerAdapterDataObserver(observer)
        originalAdapter.registerAdapterDataObserver(observer)
    }

    override fun unregisterAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        super.unregisterAdapterDataObserver(observer)
        originalAdapter.unregisterAdapterDataObserver(observer)
    }

    fun appendFooter() {
        // Rebinds the footer with a payload; the payload path for the footer does a full bind and
        // ignores it.
        notifyItemChanged(itemCount - 1, LOAD_MORE_VIEW)
    }

    override fun equals(other: Any?): Boolean {
        return if (other is Adapter<*>) {
            // Any adapter equal to the wrapped one counts as equal to this wrapper, matching
            // hashCode below.
            originalAdapter == other
        } else super.equals(other)
    }

    override fun getItemViewType(position: Int): Int {
        // With an empty wrapped adapter, position 0 is the footer.
        return if (position == itemCount - 1) {
            // The wrapped adapter must not use Int.MAX_VALUE for its own rows, or isFooterViewType
            // would send them to the footer callback.
            Int.MAX_VALUE
        } else {
            originalAdapter.getItemViewType(position)
        }
    }

    override fun hashCode(): Int {
        return originalAdapter.hashCode()
    }

    override fun getItemCount(): Int {
        return originalAdapter.itemCount + 1
    }

    override fun getItemId(position: Int): Long {
        return if (position == itemCount - 1) {
            9223372036854775807L
        } else {
            originalAdapter.getItemId(position)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        originalAdapter.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Routing goes by the holder's view type, not by position.
        if (isFooterViewType(holder.itemViewType)) {
            onBindFooterView(holder.itemView)
        } else {
            originalAdapter.onBindViewHolder(holder as VH, position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any?>) {
        if (isFooterViewType(holder.itemViewType)) {
            onBindViewHolder(holder, position)
        } else {
            originalAdapter.onBindViewHolder(holder as VH, position, payloads)
        }
    }
    private fun onBindFooterView(view: View) {
        callback.bindFooter(view)
    }

    companion object {
        fun isFooterViewType(viewType: Int): Boolean {
            return viewType == Int.MAX_VALUE
        }
    }

}

/**
 * Payload passed by appendFooter for the footer row.
 */
private const val LOAD_MORE_VIEW = "auto_footer"
