/*
 * Keeps the adapter's items in one mutable list and tells the attached adapter which ranges
 * changed after each edit. The adapter link is set at construction or on attach and cleared on
 * detach, so edits made while detached update the list without notifying anything.
 */
package app.recycler

import android.view.LayoutInflater
import androidx.appcompat.widget.m_2
import androidx.recyclerview.widget.RecyclerView

class DefaultAdapterWrapper<I, VH : ItemViewHolder> : AdapterWrapper<I, VH> {
    @JvmField
    protected var items: MutableList<I>? = null
    var adapter: BaseItemAdapter<I, VH>? = null

    /**
     * Returns null for an empty input or one equal to the current list, so callers skip the edit;
     * otherwise it creates the list on first use and returns it.
     */
    private fun ensureItems(items: List<I>): MutableList<I>? {
        if (items.isEmpty()) return null
        if (items == this.items) return null
        if (this.items == null) {
            synchronized(this) {
                if (this.items == null) {
                    this.items = mutableListOf()
                }
            }
        }
        return this.items!!
    }

    override fun setItems(items: MutableList<I>?) {
        // The given list is stored by reference, and null empties the adapter.
        this.items = items
        adapter?.notifyDataSetChanged()
    }

    override fun appendItems(items: List<I>) {
        val myItems = ensureItems(items) ?: return
        val itemSize = myItems.size
        myItems.addAll(items)
        adapter?.notifyItemRangeInserted(itemSize, items.size)
    }

    override fun prependItems(item: I) {
        val items: List<I> = m_2.A0(item)
        val myItems = ensureItems(items) ?: return
        // This always evaluates to 0: with 5 items, min(5, 0) is 0 and max(0, 0) is 0, so the item
        // goes to the front.
        val itemSize = Math.max(0, Math.min(myItems.size, 0))
        myItems.addAll(itemSize, items)
        adapter?.notifyItemRangeInserted(itemSize, items.size)
    }

    override fun getItem(position: Int): I? {
        val items = items ?: return null
        // Negative or too-large positions yield null rather than throwing.
        return if (position < 0 || position >= items.size) null else items[position]
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    override fun getItems(): List<I>? = items

    override fun getItemViewType(position: Int): Int = 0

    override fun createViewHolder(inflater: LayoutInflater?, parent: RecyclerView, viewType: Int): ItemViewHolder? = null

    override fun attach(adapter: BaseItemAdapter<I, VH>) {
        this.adapter = adapter
    }

    override fun detach() {
        this.adapter = null
    }
}
