package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter over one list of items: subclasses create and bind the rows, a click on a row is
 * reported with the row's adapter position.
 */
abstract class SimpleItemAdapter<T> : RecyclerView.Adapter<SimpleViewHolder>() {
    private val items = ArrayList<T>()
    private var onItemClick: ((SimpleItemAdapter<T>, View, Int) -> Unit)? = null

    /** Replaces the shown items; null shows none. */
    fun setItems(list: List<T>?) {
        items.clear()
        if (list != null) {
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun getItem(position: Int): T = items[position]

    fun setOnItemClickListener(listener: ((adapter: SimpleItemAdapter<T>, view: View, position: Int) -> Unit)?) {
        onItemClick = listener
    }

    abstract fun createViewHolder(inflater: LayoutInflater, parent: RecyclerView, viewType: Int): SimpleViewHolder

    abstract fun bindItem(item: T, holder: SimpleViewHolder, position: Int)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        val holder = createViewHolder(LayoutInflater.from(parent.context), parent as RecyclerView, viewType)
        holder.itemView.setOnClickListener { view ->
            // A row removed while its click was pending has no position and is ignored.
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                onItemClick?.invoke(this, view, position)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        bindItem(items[position], holder, position)
    }
}
