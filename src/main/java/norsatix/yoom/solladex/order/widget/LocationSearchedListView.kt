/*
 * A vertical list of AMap POI search results with single selection and paged loading. The caller
 * feeds results through setItems. Page 1 replaces the list and clears the selection, and later
 * pages append to it. When scrolling stops on the last item and more pages exist, the view asks
 * the listener for the next page, tagged with the current what. A tap marks one row selected and
 * reports its item. setWhat switches to another query key and empties the list.
 */
package norsatix.yoom.solladex.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.core.PoiItem
import norsatix.yoom.solladex.order.R
import app.recycler.BaseItemAdapter
import app.recycler.ItemViewHolder

class LocationSearchedListView : RecyclerView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // 1: vertical orientation
        setLayoutManager(LinearLayoutManager(context, 1, false))
        setAdapter(itemAdapter)
        // Both the old and new rows are redrawn, because bindItem decides the selected state from
        // selectedIndex alone.
        itemAdapter.setOnItemClickListener { _: RecyclerView, _: View, position: Int ->
            val lastSelectedIndex = selectedIndex
            selectedIndex = position
            // The old index may be -1 or out of range after the list was replaced, so it is only
            // redrawn when it is valid.
            if (lastSelectedIndex in 0 until itemAdapter.itemCount) {
                itemAdapter.notifyItemChanged(lastSelectedIndex)
            }
            itemAdapter.notifyItemChanged(position)
            itemAdapter.getItem(position)?.let {
                searchMoreListener?.onItemSelected(it, what)
            }
        }
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // 0: the list stopped scrolling
                if (newState == 0 && hasMore) {
                    // Asks for page + 1 only when scrolling has stopped, more pages exist and the
                    // last laid-out child is at position itemAdapter.itemCount - 1.
                    getChildAt(childCount - 1)?.let {
                        val index = getChildAdapterPosition(it)
                        // -1 means the child has no adapter position. With 20 items the request
                        // fires only when the last laid-out child is at position 19.
                        if (index != -1 && index == itemAdapter.itemCount - 1) {
                            searchMoreListener?.onLoadMore(what, page + 1)
                        }
                    }
                }
            }
        })
    }

    private val itemAdapter = PoiAdapter()
    /**
     * Last page given to setItems; onLoadMore asks for page + 1.
     */
    private var page = 1
    /**
     * Caller-defined key echoed in every listener call; -1 until setWhat is called.
     */
    private var what = -1
    private var hasMore = false
    private var searchMoreListener: OnSearchMoreListener? = null
    /**
     * Position of the selected row, or -1 for none.
     */
    private var selectedIndex = -1

    fun setItems(newPage: Int, items: List<PoiItem>?, more: Boolean) {
        require(newPage > 0) { "setItems：页面必须大于0" }
        page = newPage
        hasMore = more
        // Page 1 replaces the items, and a null list clears them. For a later page, an empty list
        // keeps the rows but still updates page and hasMore: setItems(2, emptyList(), false) stops
        // further loading.
        if (newPage <= 1) {
            selectedIndex = -1
            itemAdapter.setItems(items?.toMutableList())
        } else if (!items.isNullOrEmpty()) {
            itemAdapter.appendItems(items)
        }
    }

    fun setOnSearchMoreListener(listener: OnSearchMoreListener?) {
        searchMoreListener = listener
    }

    fun setWhat(what: Int) {
        // The same key keeps the current list. A new key resets to an empty page 1 with hasMore
        // false.
        if (this.what == what) return
        this.what = what
        setItems(1, null, false)
    }

    inner class PoiAdapter : BaseItemAdapter<PoiItem, ItemViewHolder>() {
        override fun createViewHolder(
            inflater: LayoutInflater,
            group: RecyclerView,
            viewType: Int
        ): ItemViewHolder {
            val view = LayoutInflater.from(group.context)
                .inflate(R.layout.item_view_location_searched_list, group, false)
            return ItemViewHolder(view)
        }

        override fun bindItem(item: PoiItem, holder: ItemViewHolder, position: Int) {
            val viewHolder: RecyclerView.ViewHolder = holder
            viewHolder.itemView.let { root ->
                root.findViewById<TextView>(R.id.tv_name).let { view ->
                    view.text = item.title
                    // A row shows as selected only when its position equals selectedIndex.
                    view.isSelected = selectedIndex == position
                }
            }
        }
    }

    interface OnSearchMoreListener {

        fun onItemSelected(item: PoiItem, what: Int)
        fun onLoadMore(what: Int, page: Int)

    }

}
