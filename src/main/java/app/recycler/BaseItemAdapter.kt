/*
 * Delegates item storage, item counts, view types and first-choice view-holder creation to an
 * AdapterWrapper, and leaves binding and fallback holder creation to subclasses. Attaching to a
 * RecyclerView hands the wrapper this adapter and then installs the click listener through
 * ClickableAdapter. Detaching clears the wrapper's link, the cached inflater, the stored
 * RecyclerView and the touch listener. Binding looks each item up through the wrapper and leaves
 * the holder untouched when the position resolves to null.
 */
package app.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseItemAdapter<I, VH : ItemViewHolder>(adapterWrapper: AdapterWrapper<I, VH> = DefaultAdapterWrapper(), clickable: Boolean = true) : ClickableAdapter<VH>(clickable), ItemList<I> {
    private var inflater: LayoutInflater? = null

    private val wrapper = adapterWrapper

    /**
     * Only a DefaultAdapterWrapper is given the adapter at construction.
     */
    init {
        (adapterWrapper as? DefaultAdapterWrapper<I, VH>)?.apply {
            adapter = this@BaseItemAdapter
        }
    }

    protected abstract fun bindItem(item: I, holder: VH, position: Int)
    /**
     * By default the payloads are ignored and a full bind is done, so subclasses only override
     * this for partial updates.
     */
    protected open fun bindWithPayloads(item: I, holder: VH, position: Int, payloads: MutableList<Any>) {
        bindItem(item, holder, position)
    }

    protected abstract fun createViewHolder(inflater: LayoutInflater, parent: RecyclerView, viewType: Int): ItemViewHolder

    public override fun onBindViewHolder(holder: VH, position: Int) {
        // A null item, from an empty list or an out-of-range position, skips binding entirely.
        val item = getItem(position) ?: return
        bindItem(item, holder, position)
    }

    public override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        val item = getItem(position) ?: return
        bindWithPayloads(item, holder, position, payloads)
    }

    override fun getItems(): List<I>? = wrapper.getItems()

    override fun appendItems(items: List<I>) {
        wrapper.appendItems(items)
    }

    override fun prependItems(item: I) {
        wrapper.prependItems(item)
    }

    override fun getItem(position: Int): I? = wrapper.getItem(position)

    public override fun getItemCount(): Int = wrapper.getItemCount()

    override fun setItems(items: MutableList<I>?) {
        wrapper.setItems(items)
    }

    override fun getItemViewType(position: Int): Int = wrapper.getItemViewType(position)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The RecyclerView must be stored before updateClickListener runs, because that method
        // returns without installing anything while recyclerView is null.
        wrapper.attach(this)
        this.recyclerView = recyclerView

        updateClickListener()
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        wrapper.detach()

        inflater = null
        this.recyclerView = null

        // Here recyclerView is the parameter, not the property cleared just above, so the listener
        // is still removed from the view it was added to.
        synchronized(this){
            clickTouchListener?.apply listener@{
                clickTouchListener = null
                reset()
                recyclerView.apply {
                    removeOnItemTouchListener(this@listener)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // The inflater is built once per attachment from the parent's context, checked again under
        // the lock, and reset on detach.
        if (inflater == null) {
            synchronized(this) {
                if (inflater == null) {
                    inflater = LayoutInflater.from(parent.context)
                }
            }
        }

        val inflater = inflater!!

        // The wrapper gets the first chance to build a holder, and a null result falls back to the
        // subclass; the cast relies on the parent being the RecyclerView itself.
        var holder: ItemViewHolder? = wrapper.createViewHolder(inflater, parent as RecyclerView, viewType)
        if (holder == null) holder = createViewHolder(inflater, parent, viewType)
        return holder as VH;
    }
}
