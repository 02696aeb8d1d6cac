package app.ui.base

import app.recycler.BaseItemAdapter
import app.recycler.ItemViewHolder

import com.calsano.swipe_layout.widget.AutoLoadRecyclerView

/**
 * Element and holder types are nullable, and the adapter itself may be null.
 */
interface RecyclerViewHost<T, A : BaseItemAdapter<T?, out ItemViewHolder>?> {
    fun setupRecyclerView(recycler: AutoLoadRecyclerView)

    fun onRefresh()

    val adapter: A?
}
