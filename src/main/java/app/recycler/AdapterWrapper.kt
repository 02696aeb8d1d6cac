/*
 * Defines how an adapter hands off item storage, view types and optional view-holder creation to a
 * pluggable helper.
 */
package app.recycler

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView

interface AdapterWrapper<I, VH : ItemViewHolder> : ItemList<I> {
    fun attach(adapter: BaseItemAdapter<I, VH>)
    fun detach()

    fun getItemCount(): Int
    fun getItemViewType(position: Int): Int

    fun createViewHolder(inflater: LayoutInflater?, parent: RecyclerView, viewType: Int): ItemViewHolder?
}
