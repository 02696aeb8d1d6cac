/*
 * Lays out a title bar that arranges TitleItem children in left, right and center groups on one
 * row, or shows a single cover item that fills the bar instead. A hierarchy listener registered at
 * construction keeps the tabs list in step with child views as they are added and removed. Setting
 * a cover item hides every other tab, and clearing it restores each tab's saved visibility.
 * onMeasure must run before onLayout: it measures the left, right and center groups against a
 * shared running width in contentSize and stores each group's width, which onLayout then uses to
 * place the groups. Optional status bar height pushes content down and adds to the measured
 * height, and plain backgrounds are wrapped in ScaleTypeDrawable.
 */
package com.calsano.retrofit_common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView.ScaleType
import android.widget.LinearLayout
import androidx.appcompat.widget.m_2
import app.ui.base.TitleItem
import app.ui.compat.ScaleTypeDrawable
import com.calsano.retrofit_common.R

/**
 * 标题栏布局
 */
class TitleTabsLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * Widths of the left, center and right groups including margins. onMeasure writes them only
     * when there is no cover tab, and onLayout reads them to position the groups.
     */
    var leftGroupWidth = 0
    var centerGroupWidth = 0
    var rightGroupWidth = 0
    /**
     * When non-null, this is the only item measured and laid out. The code here routes cover items
     * to this field instead of adding them to tabs.
     */
    private var coverTab: TitleItem? = null

    /** For record the original listener,
     * and record it if user call [setOnHierarchyChangeListener]. */
    internal var externalHierarchyListener: OnHierarchyChangeListener? = null

    /**
     * Pixel height reserved above the content when fitStatusBarHeight is true. If it is still zero
     * or negative at measure time, it is filled in from StatusBarUtil.
     */
    var statusBarHeight = 0

    private var backgroundScaleType: ScaleType? = null

    /**
     * Stores the type for backgrounds wrapped later. If the current background is already a
     * ScaleTypeDrawable, it is updated in place and redrawn only when the type actually changed.
     */
    fun setBackgroundScaleType(scaleType: ScaleType) {
        backgroundScaleType = scaleType
        scaleBackground?.also { scaleDrawable ->
            if (scaleDrawable.scaleType != scaleType) {
                scaleDrawable.scaleType = scaleType
                scaleDrawable.invalidateSelf()
            }
        }
    }

    /**
     * A change requests layout because it alters both the measured height and the top offset of
     * every child; setting the same value does nothing.
     */
    var fitStatusBarHeight = false
        set(value) {
            if (field == value) return
            field = value
            requestLayout()
        }

    /**
     * Kept here because LinearLayout's getGravity is only used from API 24 on; setGravity writes
     * both copies.
     */
    private var gravity = Gravity.START or Gravity.TOP

    /**
     * Resolves START and END against the layout direction into LEFT and RIGHT, so the gravity
     * cases below see absolute sides.
     */
    private val absoluteGravity: Int
        get() = Gravity.getAbsoluteGravity(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) getGravity() else gravity,
            layoutDirection
        )

    private val scaleBackground: ScaleTypeDrawable?
        get() = background as? ScaleTypeDrawable

    /**
     * Non-cover items in insertion order. Measuring and layout walk it in that order within each
     * group, so earlier items sit further left.
     */
    val tabs: MutableList<TitleItem> = ArrayList()

    /**
     * Visibility each tab had before a cover tab hid it; each entry is restored and removed when
     * the cover is cleared.
     */
    val savedVisibilities = mutableMapOf<View, Int>()
    private val contentSize = Point()

    /**
     * Must be initialized before the init block registers it, since Kotlin runs property
     * initializers and init blocks in declaration order.
     */
    val internalListener = TabHierarchyListener()

    init {
        attrs?.also {
            context.obtainStyledAttributes(attrs, R.styleable.TitleTabsLayout).also {
                gravity = it.getInt(R.styleable.TitleTabsLayout_android_gravity, gravity)
                // The attribute holds an enum ordinal, defaulting to ScaleTypeDrawable's default
                // type, and is used to index ScaleType.values().
                setBackgroundScaleType(ScaleType.values()[it.getInt(
                    R.styleable.TitleTabsLayout_android_scaleType,
                    ScaleTypeDrawable.DEFAULT_SCALE_TYPE.ordinal
                )])
                fitStatusBarHeight =
                    it.getBoolean(R.styleable.TitleTabsLayout_fitStatusBarHeight, fitStatusBarHeight)
            }.recycle()
        }
        // Only this listener reaches LinearLayout; any other listener set later is stored and
        // called after it.
        setOnHierarchyChangeListener(internalListener)
    }

    /**
     * A zero lookup result gives a height of 0; otherwise the result is read as a dimension
     * resource in pixels. Because this is declared after init, it is still zero while the init
     * block runs.
     */
    val actionBarHeight: Int = run {
        val res = m_2.e0(context, android.R.attr.actionBarSize, 0)
        if (res == 0) {
            0
        } else {
            context.resources.getDimensionPixelSize(res)
        }
    }

    /**
     * Keeps the bar at least action-bar tall, which onMeasure relies on when the height spec is
     * not exact.
     */
    override fun getMinimumHeight(): Int {
        return Math.max(actionBarHeight, super.getMinimumHeight())
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val statusBarHeight = if (fitStatusBarHeight) statusBarHeight else 0
        // A cover tab takes the whole bar: it is placed at its margins below the status bar and
        // nothing else is laid out, because setCoverTab made the other tabs GONE.
        coverTab?.also { tab ->
            val coverView = tab.view
            val coverLayoutParams = coverView.layoutParams as LayoutParams
            val coverWidth = coverView.measuredWidth
            val coverHeight = coverView.measuredHeight
            val coverLeft = coverLayoutParams.leftMargin
            val coverTop = coverLayoutParams.topMargin + statusBarHeight
            val coverRight = coverLeft + coverWidth
            val coverBottom = coverTop + coverHeight
            coverView.layout(coverLeft, coverTop, coverRight, coverBottom)
            return
        }
        // Edges are in this view's own coordinates. For example, a width of 1080 with 16 padding
        // on each side gives realLeft 16, realRight 1064 and layoutWidth 1048.
        val realRight = (r - l - paddingRight)
        val realLeft = paddingLeft
        val layoutWidth = realRight - realLeft
        val layoutHeight = b - t - statusBarHeight - paddingTop - paddingBottom
        val layoutTop = paddingTop + statusBarHeight

        // 1. 布局左右
        val layoutGravity = absoluteGravity
        // The left group starts at the left padding, and the right group ends flush at realRight,
        // using the widths computed in onMeasure.
        layoutGroup(TitleItem.Alignment.LEFT, paddingLeft, layoutTop, layoutGravity, layoutHeight)
        layoutGroup(TitleItem.Alignment.RIGHT, realRight - rightGroupWidth, layoutTop, layoutGravity, layoutHeight)

        // 2. 布局中间
        val centerGravity = when (layoutGravity) {
            // The horizontal part of the gravity decides where the center group goes; any unlisted
            // value, such as TOP or CENTER_VERTICAL alone, falls through to LEFT.
            Gravity.CENTER,
            Gravity.CENTER_HORIZONTAL or Gravity.TOP,
            Gravity.CENTER_HORIZONTAL,
            Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM -> TitleItem.Alignment.CENTER

            Gravity.LEFT,
            Gravity.START,
            Gravity.LEFT or Gravity.TOP,
            Gravity.START or Gravity.TOP,
            Gravity.LEFT or Gravity.CENTER_VERTICAL,
            Gravity.START or Gravity.CENTER_VERTICAL,
            Gravity.LEFT or Gravity.BOTTOM,
            Gravity.START or Gravity.BOTTOM -> TitleItem.Alignment.LEFT

            Gravity.RIGHT,
            Gravity.END,
            Gravity.RIGHT or Gravity.TOP,
            Gravity.END or Gravity.TOP,
            Gravity.END or Gravity.CENTER_VERTICAL,
            Gravity.RIGHT or Gravity.CENTER_VERTICAL,
            Gravity.RIGHT or Gravity.BOTTOM,
            Gravity.END or Gravity.BOTTOM -> TitleItem.Alignment.RIGHT

            else -> TitleItem.Alignment.LEFT
        }
        // LEFT places the center group right after the left group, and RIGHT right before the
        // right group. CENTER centers it in the content width, ignoring the side groups: with
        // layoutWidth 1048, centerGroupWidth 400 and paddingLeft 16, it starts at 340.
        val left = when (centerGravity) {
            TitleItem.Alignment.LEFT -> leftGroupWidth + paddingLeft
            TitleItem.Alignment.CENTER -> (layoutWidth - centerGroupWidth) / 2 + paddingLeft
            TitleItem.Alignment.RIGHT -> realRight - rightGroupWidth - centerGroupWidth
            // DO NOT REACH HERE
            TitleItem.Alignment.COVER -> 0

        }
        layoutGroup(TitleItem.Alignment.CENTER, left, layoutTop, layoutGravity, layoutHeight)
    }

    /**
     * Places the visible tabs of one group from left to right, each advancing childLeft by its
     * margins and measured width; GONE views take no space.
     */
    private fun layoutGroup(site: TitleItem.Alignment, left: Int, top: Int, gravity: Int, layoutHeight: Int) {
        val tabCount = tabs.size
        var childLeft = left
        for (i in 0 until tabCount) {
            val tab = tabs[i]
            if (tab.site != site) continue
            val view = tab.view
            if (view.visibility == GONE) continue
            val lp = view.layoutParams as LayoutParams
            val width = view.measuredWidth
            val height = view.measuredHeight
            // Despite its name, this is the child's full height including vertical margins, used
            // to offset the child within layoutHeight. With CENTER_VERTICAL, a layoutHeight of 120
            // and a 96-tall child with no margins, the offset is 12.
            val layoutTop = lp.topMargin + lp.bottomMargin + height
            val topOffset: Int = when (gravity) {
                Gravity.CENTER,
                Gravity.CENTER_VERTICAL,
                Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL,
                Gravity.LEFT or Gravity.CENTER_VERTICAL,
                Gravity.START or Gravity.CENTER_VERTICAL,
                Gravity.END or Gravity.CENTER_VERTICAL,
                Gravity.RIGHT or Gravity.CENTER_VERTICAL -> (layoutHeight - layoutTop) / 2

                Gravity.BOTTOM,
                Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM,
                Gravity.LEFT or Gravity.BOTTOM,
                Gravity.START or Gravity.BOTTOM,
                Gravity.RIGHT or Gravity.BOTTOM,
                Gravity.END or Gravity.BOTTOM -> layoutHeight - layoutTop

                Gravity.TOP,
                Gravity.LEFT or Gravity.TOP,
                Gravity.START or Gravity.TOP,
                Gravity.END or Gravity.TOP,
                Gravity.RIGHT or Gravity.TOP -> 0

                else -> 0
            }
            val realLeft = lp.leftMargin + childLeft
            val realTop = top + lp.topMargin + topOffset
            val realRight = realLeft + width
            val realBottom = realTop + height
            view.layout(realLeft, realTop, realRight, realBottom)
            childLeft = realRight + lp.rightMargin
        }
    }

    /**
     * Children are measured against h, which forces exactly the action bar height when one exists,
     * while this view's own size still follows heightMeasureSpec.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        contentSize.set(0, 0)
        val h = if (actionBarHeight > 0) {
            MeasureSpec.makeMeasureSpec(actionBarHeight, MeasureSpec.EXACTLY)
        } else {
            heightMeasureSpec
        }
        // The cover is forced to MATCH_PARENT, and the negative used sizes cancel the padding that
        // measureChildWithMargins subtracts, so the cover gets the full spec size minus its
        // margins.
        coverTab?.also { tab ->
            val coverView = tab.view
            val coverLayoutParams = coverView.layoutParams as LayoutParams
            coverLayoutParams.width = LayoutParams.MATCH_PARENT
            coverLayoutParams.height = LayoutParams.MATCH_PARENT
            measureChildWithMargins(
                coverView,
                widthMeasureSpec,
                -(paddingRight + paddingLeft),
                h,
                -(paddingBottom + paddingTop)
            )
            val coverMeasuredWidth = coverLayoutParams.leftMargin + coverView.measuredWidth +
                    coverLayoutParams.rightMargin
            val coverMeasuredHeight = coverLayoutParams.topMargin + coverView.measuredHeight +
                    coverLayoutParams.bottomMargin
            contentSize.x = Math.max(coverMeasuredWidth, contentSize.x)
            contentSize.y = Math.max(coverMeasuredHeight, contentSize.y)
        } ?: run {
            // Groups are measured left, then right, then center against a running total, so each
            // later group gets only the leftover width. For example, a left group using 220 means
            // the right group is measured with 220 already used; each group's width is how much
            // contentSize.x grew.
            val left = contentSize.x
            measureGroup(TitleItem.Alignment.LEFT, widthMeasureSpec, h)
            leftGroupWidth = contentSize.x - left

            val right = contentSize.x
            measureGroup(TitleItem.Alignment.RIGHT, widthMeasureSpec, h)
            rightGroupWidth = contentSize.x - right

            val center = contentSize.x
            measureGroup(TitleItem.Alignment.CENTER, widthMeasureSpec, h)
            centerGroupWidth = contentSize.x - center
        }
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        // Inside its own initializer the name still refers to the field, so the lookup result is
        // cached in the field for later passes.
        val statusBarHeight = if (fitStatusBarHeight) {
            if (statusBarHeight <= 0) {
                statusBarHeight = StatusBarUtil.getStatusBarHeight(context)
            }
            statusBarHeight
        } else 0
        // When the width is not exact, it is the content plus padding, raised to minimumWidth and
        // capped by the spec size when that size is positive.
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            var usedWidth = contentSize.x
            usedWidth = Math.max(minimumWidth, usedWidth + paddingLeft + paddingRight)
            width = if (width > 0) {
                Math.min(usedWidth, width)
            } else {
                usedWidth
            }
        }
        // The status bar height is added after the cap, so the result can exceed the spec size.
        // With an exact height spec it is not added; onLayout subtracts it from the content height
        // instead.
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            var usedHeight = contentSize.y
            usedHeight = Math.max(minimumHeight, usedHeight + paddingTop + paddingBottom)
            height = if (height > 0) {
                Math.min(usedHeight, height)
            } else {
                usedHeight
            }
            height += statusBarHeight
        }
        setMeasuredDimension(width, height)
        // The drawable's bounds match the full measured size, including any status bar area.
        scaleBackground?.also { scaleDrawable ->
            scaleDrawable.viewBounds.set(0, 0, width, height)
        }
    }

    /**
     * Measures each visible tab of one group, counting the width already used in contentSize, so
     * later tabs get less room. contentSize.x grows by each tab's width plus margins, and
     * contentSize.y becomes the tallest tab including margins.
     */
    private fun measureGroup(site: TitleItem.Alignment, widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val tabCount = tabs.size
        var usedWidth = contentSize.x
        var usedHeight = contentSize.y
        for (i in 0 until tabCount) {
            val tab = tabs[i]
            if (tab.site != site) continue
            val view = tab.view
            if (view.visibility == GONE) continue
            measureChildWithMargins(view, widthMeasureSpec, usedWidth, heightMeasureSpec, 0)

            val lp = view.layoutParams as LayoutParams
            val tabWidth = view.measuredWidth + lp.leftMargin + lp.rightMargin
            val tabHeight = view.measuredHeight + lp.topMargin + lp.bottomMargin
            usedWidth += tabWidth
            usedHeight = Math.max(tabHeight, usedHeight)
        }
        contentSize.set(usedWidth, usedHeight)
    }

    override fun setBackgroundDrawable(background: Drawable?) {
        val oldBackground = getBackground()
        // Null and ScaleTypeDrawable backgrounds pass through. A plain drawable is wrapped with
        // the current scale type unless it is already the current background.
        if ((background != null
                    && oldBackground != background) && background !is ScaleTypeDrawable
        ) {
            // The wrapper takes the scale type current at this moment; a later
            // setBackgroundScaleType updates it through scaleBackground.
            super.setBackgroundDrawable(ScaleTypeDrawable(background, backgroundScaleType))
        } else {
            super.setBackgroundDrawable(background)
        }
    }

    override fun setGravity(gravity: Int) {
        this.gravity = gravity
        super.setGravity(gravity)
    }

    /**
     * COVER items replace the cover tab whatever the index. A negative index appends and requires
     * the view to have no parent. Otherwise the item goes in at the index clamped to the tab
     * count, e.g. 5 with three tabs inserts at 3, and the same position is used for the child
     * view. A view already in tabs is ignored.
     */
    fun addTab(tab: TitleItem, index: Int) {
        if (tab.site == TitleItem.Alignment.COVER) {
            setCoverTab(tab)
        } else if (index < 0) {
            val view = tab.view
            if (view.parent != null) {
                throw IllegalArgumentException("'TitleTab.view' have added to container already.")
            }
            // When the item is its own view, the hierarchy listener adds it to tabs during
            // addView. Otherwise it is added here first, so the listener's duplicate check skips
            // it.
            if (view == tab) {
                super.addView(view)
            } else {
                if (indexOfTab(tab.view) != -1) return
                tabs.add(tab)
                super.addView(tab.view)
            }
        } else {
            if (indexOfTab(tab.view) != -1) return
            val at = Math.min(index, tabs.size)
            tabs.add(at, tab)
            super.addView(tab.view, at)
        }
    }

    /**
     * Removal goes through removeView so that the hierarchy listener drops the item from tabs or
     * clears the cover.
     */
    fun removeTab(tab: TitleItem) {
        if (tab.view.parent != null) {
            removeView(tab.view)
        }
    }

    /**
     * Linear search comparing each tab's view by equality; returns -1 for null or absent views.
     */
    fun indexOfTab(view: View?): Int {
        view ?: return -1
        synchronized(tabs) {
            val size = tabs.size
            for (index in 0 until size) {
                if (tabs[index].view == view) {
                    return index
                }
            }
        }
        return -1
    }

    override fun setOnHierarchyChangeListener(listener: OnHierarchyChangeListener?) {
        if (listener == internalListener) {
            super.setOnHierarchyChangeListener(listener)
        } else {
            externalHierarchyListener = listener
        }
    }

    /**
     * coverTab is assigned before addView and removeView so the listener callbacks they trigger
     * see the new value. Adding the new cover hits the equality check and returns, and removing
     * the old cover matches neither the cover nor any tab.
     */
    private fun setCoverTab(tab: TitleItem?) {
        if (tab == coverTab) return
        val old = coverTab
        coverTab = tab
        if (tab != null && tab.view.parent == null) {
            addView(tab.view)
        }
        if (old != null) {
            removeView(old.view)
        }
        // Clearing restores each tab's saved visibility, defaulting to VISIBLE for tabs with no
        // saved entry; setting a cover records each tab's visibility and hides it.
        if (tab == null) {
            tabs.forEach {
                val view = it.view
                view.visibility = savedVisibilities.remove(view) ?: View.VISIBLE
            }
        } else {
            tabs.forEach {
                val view = it.view
                savedVisibilities[view] = view.visibility
                view.visibility = View.GONE
            }
        }
    }

    /**
     * Keeps tabs and coverTab in step with children added or removed by any path. The external
     * listener is called in finally, so it is notified even if this handling throws.
     */
    inner class TabHierarchyListener : OnHierarchyChangeListener {
        override fun onChildViewAdded(parent: View, child: View) {
            try {
                if (child !is TitleItem) return
                if (child.site == TitleItem.Alignment.COVER) {
                   setCoverTab(child)
               } else if (indexOfTab(child) == -1) {
                   tabs.add(child)
                }
            } finally {
                externalHierarchyListener?.onChildViewAdded(parent, child)
            }
        }

        override fun onChildViewRemoved(parent: View, child: View) {
            try {
                if (child == coverTab?.view) {
                    setCoverTab(null)
                } else {
                    val index = indexOfTab(child)
                    if (index != -1) {
                        tabs.removeAt(index)
                    }
                }
            } finally {
                externalHierarchyListener?.onChildViewRemoved(parent, child)
            }
        }
    }

    object StatusBarUtil {

        @SuppressLint("InternalInsetResource")
        fun getStatusBarHeight(context: Context): Int {
            val res = context.resources
            val id = res.getIdentifier("status_bar_height", "dimen", "android")
            return res.getDimensionPixelOffset(
                if (id == 0) R.dimen.mui_status_bar_height else id
            )
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}
