package app.ui.base

import androidx.recyclerview.widget.RecyclerView

import com.calsano.swipe_layout.widget.AutoLoadRecyclerView

/**
 * A list page: [getAdapter] creates the adapter of its rows of [T].
 */
interface RecyclerViewHost<T, A : RecyclerView.Adapter<*>> {
    fun setupRecyclerView(recycler: AutoLoadRecyclerView)

    fun onRefresh()

    fun getAdapter(): A
}
