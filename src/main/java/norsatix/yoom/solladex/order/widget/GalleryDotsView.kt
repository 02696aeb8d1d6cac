/*
 * A horizontal row of dot images, one for each page, with at most one dot marked as selected. It
 * keeps only a count and a selected index, and the adapter generates its items from positions.
 * setSelectedPosition rebinds just the old and new dots, while setItemCount rebinds all of them.
 * The two setters can be called in either order, because binding reads both fields at bind time.
 */
package norsatix.yoom.solladex.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lorvitra.solladex.common.res.R
import app.recycler.BaseItemAdapter
import app.recycler.ItemViewHolder

/**
 * <pre>
 *     desc   : 图册选择点视图
 * </pre>
 */
internal class GalleryDotsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : RecyclerView(context, attrs) {

    /**
     * The same margin is applied to all four sides of each dot.
     */
    private val itemMargin =
        context.resources.getDimensionPixelSize(R.dimen.margin_size_small)
    private val adapter = DotsAdapter()
    private var itemCount = 0
    /**
     * NO_POSITION at the start, so no dot is marked until a position is set.
     */
    private var selectedPosition: Int = RecyclerView.NO_POSITION

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        setAdapter(adapter)
    }

    /**
     * 设置选中位置
     */
    fun setSelectedPosition(position: Int) {
        if (selectedPosition == position) return
        val oldPosition = selectedPosition
        selectedPosition = position
        // The range checks skip indices that have no row. For example, with 3 dots, moving from 0
        // to 2 rebinds rows 0 and 2, while moving from NO_POSITION rebinds only the new row.
        if (oldPosition in 0 until itemCount) {
            adapter.notifyItemChanged(oldPosition)
        }
        if (position in 0 until itemCount) { // 切换选中状态
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * 设置元素总数
     */
    fun setItemCount(itemCount: Int) {
        // selectedPosition is kept across count changes; if it falls beyond the new count, no dot
        // is marked until the count grows again.
        if (this.itemCount == itemCount) return
        this.itemCount = itemCount
        adapter.notifyDataSetChanged()
    }

    private inner class DotsAdapter : BaseItemAdapter<String, ItemViewHolder>() {
        override fun getItem(position: Int): String {
            // The item is just the position as text; bindItem does not use it.
            return "$position"
        }

        override fun createViewHolder(
            inflater: LayoutInflater,
            parent: RecyclerView,
            viewType: Int
        ): ItemViewHolder {
            return ItemViewHolder(ImageView(parent.context).apply {
                setBackgroundResource(R.drawable.bg_button_alpha)
                setImageResource(norsatix.yoom.solladex.order.R.drawable.ic_gallery_photo_pager_dot)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    setMargins(itemMargin, itemMargin, itemMargin, itemMargin)
                }
            })
        }

        override fun bindItem(item: String, holder: ItemViewHolder, position: Int) {
            // Selection is decided by position alone, so a dot rebound for another position picks
            // up the right state.
            holder.itemView.isSelected = position == selectedPosition
        }

        /**
         * The count is read from the outer view, which is why setItemCount must notify after
         * changing it.
         */
        override fun getItemCount() = this@GalleryDotsView.itemCount
    }
}
