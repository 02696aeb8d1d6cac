/*
 * Base view that holds one item of type T and notifies the subclass of every change. setItem goes
 * through setItemAndNotify, which drops the cached position, stores the new item and then calls
 * onItemChanged with the old and new values, so itemData already holds the new item inside that
 * callback. The inflate helpers set layout params before inflating into this view.
 */
package norsatix.yoom.solladex.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * 泛型ItemView，绑定Item，在Item设置后回调 [onItemChanged]。
 */
abstract class TypedItemView<T> : FrameLayout {

    /**
     * 6 has its 2 bit set, so the set is dropped; the two-argument constructor passes 4, which
     * keeps the set. The value itself never reaches super.
     */
    constructor(context: Context) : this(context, null, 6)

    constructor(context: Context, set: AttributeSet?) : this(context, set, 4)

    // defStyleAttr 的第2位为1时不使用 set
    constructor(context: Context, set: AttributeSet?, defStyleAttr: Int) : super(
        context,
        set.takeIf { (defStyleAttr and 2) == 0 },
        0
    )

    private var cachedPosition: Int? = null

    var itemData: T? = null
        private set

    fun inflateMatchParent(context: Context, @LayoutRes layoutRes: Int) {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        LayoutInflater.from(context).inflate(layoutRes, this)
    }

    fun inflateWrapHeight(context: Context, @LayoutRes layoutRes: Int) {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        LayoutInflater.from(context).inflate(layoutRes, this)
    }

    fun setItem(item: T?) { setItemAndNotify(this, item) }

    protected abstract fun onItemChanged(oldItem: T?, newItem: T?)

    /**
     * Uses the cached position if set, otherwise a parent RecyclerView's adapter position,
     * otherwise NO_POSITION.
     */
    fun getPosition(): Int { return cachedPosition ?: (parent as? RecyclerView?)?.run { getChildAdapterPosition(this@TypedItemView) } ?: RecyclerView.NO_POSITION }

    companion object {
        fun <T> setItemAndNotify(view: TypedItemView<T>, item: T?) {
            view.cachedPosition = null
            val oldItem = view.itemData
            view.itemData = item
            view.onItemChanged(oldItem, item)
        }
    }
}
