package app.recycler.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BaseViewHolder
import app.recycler.ItemList

/**
 * Untyped list adapter: rows are any objects, bound by [bind]. A partial rebind passes a payload
 * to [bindWithPayloads], which binds the whole row only when there is no payload.
 */
abstract class BaseItemAdapter : RecyclerView.Adapter<BaseViewHolder>(), ItemList<Any> {
    private var data: MutableList<Any>? = null

    /** The adapter itself, so callers can send change notifications through it. */
    val observable: BaseItemAdapter
        get() = this

    /** Number of rows. */
    val dataCount: Int
        get() = data?.size ?: 0

    protected abstract fun bind(item: Any, holder: BaseViewHolder, position: Int)

    protected abstract fun createViewHolder(inflater: LayoutInflater, parent: RecyclerView, viewType: Int): BaseViewHolder

    protected open fun bindWithPayloads(item: Any, holder: BaseViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            bind(item, holder, position)
        }
    }

    /** The live row list; null before the first setData. */
    fun getData(): MutableList<Any>? = data

    fun getDataSize(): Int = dataCount

    override fun getItem(position: Int): Any? = data?.getOrNull(position)

    override fun getItems(): List<Any>? = data

    override fun setItems(items: MutableList<Any>?) = setData(items)

    override fun appendItems(items: List<Any>) = appendData(items)

    /** Inserts [item] before the current rows. */
    override fun prependItems(item: Any) {
        val list = data ?: ArrayList<Any>().also { data = it }
        list.add(0, item)
        notifyItemInserted(0)
    }

    /** Replaces all rows with a copy of [items]. */
    fun setData(items: List<Any>?) {
        data = items?.let { ArrayList(it) }
        notifyDataSetChanged()
    }

    /** Adds [items] after the current rows. */
    fun appendData(items: List<Any>) {
        val list = data ?: ArrayList<Any>().also { data = it }
        val start = list.size
        list.addAll(items)
        notifyItemRangeInserted(start, items.size)
    }

    /** Rebinds [count] rows from [start] in full. */
    fun notifyItemRangeRebound(start: Int, count: Int) {
        notifyItemRangeChanged(start, count)
    }

    fun notifyTypedItemRebound(position: Int) {
        notifyItemRangeRebound(position, 1)
    }

    override fun getItemCount(): Int = dataCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        createViewHolder(LayoutInflater.from(parent.context), parent as RecyclerView, viewType)

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = getItem(position) ?: return
        bind(item, holder, position)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = getItem(position) ?: return
        bindWithPayloads(item, holder, position, payloads)
    }
}
