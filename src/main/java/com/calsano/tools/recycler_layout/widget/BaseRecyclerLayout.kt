/*
 * Hosts pages from a PagerAdapter inside a LinearLayout, while subclasses decide where pages go
 * and how scrolling moves them. Setting an adapter registers two observers on it: the
 * subclass-built mDataSetObserver and an inner one that tunes scroller friction. Measuring ends in
 * applyMeasuredSize, which marks the view laid out and applies any queued index, and onLayout then
 * defers to the data observer. Every touch is intercepted and run through a GestureDetector: the
 * child hit at down gets forwarded events until a scroll, long press or release ends that. Drags
 * call scrollByDelta, flings call flingBy, smoothScrollTo animations advance in computeScroll
 * through scrollToOffset, and each scroll-state change is multicast to page-change listeners.
 */
package com.calsano.tools.recycler_layout.widget

import android.annotation.SuppressLint
import android.content.Context
import android.database.DataSetObserver
import android.database.Observable
import android.graphics.Canvas
import android.os.Build
import android.os.Parcelable
import android.os.SystemClock
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Scroller
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.calsano.tools.recycler_layout.R
import com.calsano.tools.recycler_layout.internal.SavedState
import ui.recycler.RecyclerLayoutObserver
import kotlin.math.max

/**
 * Subclasses supply scrollToOffset, scrollByDelta, flingBy and createDataSetObserver, and all
 * positioning work is done through the observer they create.
 */
@SuppressLint("ClickableViewAccessibility")
abstract class BaseRecyclerLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    companion object {

        /**
         * Triggers a long press event on a view, maintaining correct scroll offsets.
         *
         * @param layout The BaseRecyclerLayout containing the view.
         * @param target The View to trigger the long press.
         * @param event  The motion event that triggered the long press.
         * @return True if long press was successfully triggered.
         */
        private fun triggerLongPress(layout: BaseRecyclerLayout, target: View?, event: MotionEvent?): Boolean {
            // With nothing pressed it returns false, so onLongPress can try the next candidate.
            if (target == null) return false
            var handled = false
            // Cancels the target's own pending long-press check so the press is not delivered
            // twice.
            target.cancelLongPress()
            // hasOnLongClickListeners exists only from API 30, so older devices decide by
            // isLongClickable alone.
            if (target.isLongClickable &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || target.hasOnLongClickListeners())) {
                // The coordinate overload of performLongClick exists only from API 24, so older
                // devices and calls without an event use the plain one.
                if (event == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    handled = target.performLongClick()
                } else {
                    var eventX: Float = event.x
                    var eventY: Float = event.y
                    // Only direct children get their coordinates moved from this layout's space
                    // into their own; for example x 120, scrollX 300 and child left 400 give 20.
                    // The layout itself keeps the raw event coordinates.
                    if (target.parent == layout) {
                        eventX += (layout.scrollX - target.left).toFloat()
                        eventY += (layout.scrollY - target.top).toFloat()
                    }
                    handled = target.performLongClick(eventX, eventY)
                }
            }
            return handled
        }

        /**
         * Converts any ViewGroup.LayoutParams to RecyclerLayoutParams.
         *
         * @param lp The original LayoutParams.
         * @return RecyclerLayoutParams with proper fields.
         */
        private fun toLayoutParams(lp: ViewGroup.LayoutParams?): RecyclerLayoutParams {
            // A null input yields the no-argument params that fill both dimensions.
            if (lp == null) return RecyclerLayoutParams()
            // LinearLayout params match the margin copy constructor, so weight and gravity are
            // copied by hand. Plain ViewGroup params keep only width and height.
            when (lp) {
                is LinearLayout.LayoutParams -> {
                    return RecyclerLayoutParams(lp).also {
                        it.weight = lp.weight
                        it.gravity = lp.gravity
                    }
                }
                is ViewGroup.MarginLayoutParams -> return RecyclerLayoutParams(lp)
                else -> return RecyclerLayoutParams(lp)
            }
        }

        /**
         * 判断点（加上偏移量后）是否落在视图边界之外
         */
        private fun isPointOutside(view: View, pointX: Int, pointY: Int, scrollX: Int, scrollY: Int): Boolean {
            // Both offsets are added to the point, and the bounds are inclusive on every edge.
            val x = pointX + scrollX
            val y = pointY + scrollY
            return !(view.left <= x && x <= view.right
                    && view.top <= y && y <= view.bottom)
        }
    }

    /**
     * Base layout parameters for recycler items.
     */
    class RecyclerLayoutParams : LinearLayout.LayoutParams {
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
        /**
         * Used for default params, for the demo adapter's items and for null conversions.
         */
        constructor() : super(MATCH_PARENT, MATCH_PARENT)
        constructor(other: ViewGroup.LayoutParams) : super(other)
        constructor(other: ViewGroup.MarginLayoutParams) : super(other)
    }

    /**
     * Built while this base class is still constructing, before any subclass property initializer
     * runs, so createDataSetObserver must not read subclass state.
     */
    internal val mDataSetObserver: RecyclerLayoutObserver = createDataSetObserver(this)
    /**
     * smoothScrollTo starts it and computeScroll consumes it. Its friction is set either by
     * frictionMultiple or by AdapterObserver.
     */
    val mScroller = Scroller(context)
    private val gestureDetector = GestureDetector(context, GestureListener())
    /**
     * setScrollState reports every state transition through this dispatcher.
     */
    internal val pageChangeDispatcher = PageChangeMulticaster()

    /** Flag indicating whether we have currently finished the first layout pass */
    private var laidOut = false

    /**
     * 是否回收子视图，与数据观察者的设置不一致时通知适配器刷新
     */
    open var recyclable = true
        set(value) {
            // With no adapter only the field changes. An adapter is notified only when the new
            // value differs from the observer's needsLoop.
            field = value
            if (value != mDataSetObserver.needsLoop) adapter?.notifyDataSetChanged()
        }
    /**
     * @see offscreenPageLimit
     */
    private var mOffscreenPageLimit = 0
    /**
     * Whether no touch is in progress, false between ACTION_DOWN and ACTION_UP/ACTION_CANCEL.
     */
    private var ready = true
    /**
     * Do we currently hold the touch
     */
    private var dragging = false
    /**
     * Indicates that the touch has moved outside the bounds of this layout.
     */
    private var intercepted = false
    /**
     * Indicates that a long press happened while a child was pressed.
     */
    private var longClicked = false
    /**
     * Set at down when this layout is long-clickable, and cleared when a pressed child consumes
     * the down or the touch ends. Only then may the layout's own long press fire.
     */
    private var longClickPending = false
    /**
     * True only if changeOnClicked is set and no scroll animation was running at down.
     * handleTapClick consults the data observer about a tap only in that case.
     */
    private var checkBounds = false
    /**
     * The child hit at ACTION_DOWN. It receives translated events until one of the dispatch
     * helpers clears it.
     */
    private var pressedChild: View? = null
    private val adapterObserver = AdapterObserver()

    /**
     * Retrieve the current adapter supplying pages.
     *
     * @return The currently registered PagerAdapter
     */
    /**
     * Set a PagerAdapter that will supply views for this pager as needed.
     *
     * @param adapter Adapter to use
     */
    open var adapter: PagerAdapter? = null
        set(value) {
            // Re-setting the same adapter returns early, which avoids destroying and re-creating
            // its items.
            if (field == value) return
            val oldAdapter: PagerAdapter? = field
            field = value
            if (oldAdapter != null) oldAdapter.unregisterDataSetObserver(mDataSetObserver)
            if (oldAdapter != null) oldAdapter.unregisterDataSetObserver(adapterObserver)
            if (value != null || oldAdapter != null) {
                val observer = mDataSetObserver
                // Items built by the old adapter are destroyed through that adapter, and each one
                // is removed from the observer's list with the iterator as it goes.
                if (oldAdapter != null) {
                    if (observer.items.isNotEmpty()) {
                        val iterator = observer.items.iterator()
                        while (iterator.hasNext()) {
                            val item = iterator.next()
                            oldAdapter.destroyItem(observer.group, item.position, item.target)
                            iterator.remove()
                        }
                    }
                }
                // Setting null ends here, after teardown, with nothing registered.
                if (value == null) return
                value.registerDataSetObserver(mDataSetObserver)
                value.registerDataSetObserver(adapterObserver)
                // Notifies at once so that both observers see the new adapter before any restored
                // position is applied.
                value.notifyDataSetChanged()
                val itemCount = value.count
                val pending = pendingItem
                // A position restored while there was no adapter is applied only if it fits. For
                // example, pending 5 with 3 items stays pending.
                if (pending in 0 until itemCount) {
                    mDataSetObserver.snapTo(pending)
                    pendingItem = -1
                    pendingState = null
                }
            }
        }

    /**
     * Number of items supplied by the adapter, 0 without adapter.
     */
    open val itemCount: Int
        get() = adapter?.count ?: 0

    /** Multiplier of the scroller friction; when not positive the friction follows [maxFlingCount]. */
    open var frictionMultiple = 0
        set(value) {
            if (field == value) return
            field = value
            // A positive value scales the system friction directly, so 2 gives twice the default.
            // onChanged then only resets its cached level, while a non-positive value lets it
            // recompute friction from maxFlingCount.
            if (value > 0) {
                mScroller.setFriction(value * ViewConfiguration.getScrollFriction())
                adapterObserver.onChanged()
            } else {
                adapterObserver.onChanged()
            }
        }

    /**
     * Filled from the recyclerMaxFlingCount attribute, or 0 by default.
     */
    private var mMaxFlingCount = 0
    /** Limits the fling distance by raising the scroller friction, not positive disables it. */
    open var maxFlingCount: Int
        get() = mMaxFlingCount
        set(value) {
            if (mMaxFlingCount == value) return
            mMaxFlingCount = value
            // AdapterObserver turns the new count into a friction multiplier.
            adapterObserver.onChanged()
        }

    /** Offscreen page limit; changing it notifies the adapter of a data set change. */
    open var offscreenPageLimit: Int
        get() = mOffscreenPageLimit
        set(limit) {
            if (mOffscreenPageLimit != limit) {
                mOffscreenPageLimit = limit
                // Only a real change notifies the adapter. Without an adapter the value is just
                // stored.
                adapter?.notifyDataSetChanged()
            }
        }

    private var mVisibleCount = 1
    /**
     * Set the number of pages will be visible.
     */
    open var visibleCount: Int
        get() = mVisibleCount
        set(value) {
            // Zero or negative values throw here, while the XML path clamps them to 1 instead.
            if (value <= 0) throw IllegalArgumentException("'visibleCount' at least be 1.")
            if (mVisibleCount == value) return
            mVisibleCount = value
            val adapter: PagerAdapter? = adapter
            if (adapter != null) adapter.notifyDataSetChanged()
            // 更新分割线
            setWillNotDraw(true)
            invalidate()
            setWillNotDraw(false)
        }

    /**
     * Set currentItem will changeOnClicked.
     */
    open var changeOnClicked = true
    /**
     * Set current index listener.
     */
    open var onCurrentClickListener: ((Int) -> Unit)? = null
    /**
     * Current position.
     */
    open var currentItem: Int
        get() = mDataSetObserver.currentPosition
        set(value) {
            // Before the first measure the index is queued, and applyMeasuredSize applies it.
            if (!laidOut) {
                pendingCurrentItem = value
                return
            }
            // While a finger is down the request is dropped, not queued.
            if (!ready) return
            mDataSetObserver.animateTo(value)
        }
    /**
     * 调用[onRestoreInstanceState]时
     * 若没有[adapter]则以变量接收索引
     */
    private var pendingItem = -1
    /**
     * @see pendingItem
     */
    private var pendingState: Parcelable? = null
    /**
     * 在视图还没调用函数[applyMeasuredSize]之前设置[currentItem]时，会记录[pendingCurrentItem],
     * 在函数[applyMeasuredSize]中更新视图.
     */
    private var pendingCurrentItem = -1
    /** Whether the scroller animation is running. */
    var mScrolling = false
    /** Current scroll state, one of ViewPager's SCROLL_STATE_* values. */
    private var scrollState = ViewPager.SCROLL_STATE_IDLE

    /**
     * The attributes go into the backing fields directly, so no setter notifies anything during
     * construction. frictionMultiple is not read from XML.
     */
    init {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.BaseRecyclerLayout)
            mOffscreenPageLimit = array.getInt(R.styleable.BaseRecyclerLayout_recyclerOffscreenPageLimit, 0)
            mMaxFlingCount = array.getInt(R.styleable.BaseRecyclerLayout_recyclerMaxFlingCount, 0)
            mVisibleCount = max(1, array.getInt(R.styleable.BaseRecyclerLayout_recyclerVisibleCount, 1))
            array.recycle()
        }
        orientation = orientation
    }

    /**
     * 变换视图至目标点
     */
    fun smoothScrollTo(destX: Int, destY: Int) {
        // Any running animation is aborted and idle is reported first, so each call restarts from
        // the current scroll position. For example, scrollX 100 and destX 400 animate dx 300.
        mScroller.abortAnimation()
        mScrolling = false
        setScrollState(ViewPager.SCROLL_STATE_IDLE)
        val startX = scrollX
        val startY = scrollY
        val dx = destX - startX
        val dy = destY - startY
        // When already at the target, the state stays idle and no animation starts.
        if (dx == 0 && dy == 0) return
        mScrolling = true
        setScrollState(ViewPager.SCROLL_STATE_SETTLING)
        mScroller.startScroll(startX, startY, dx, dy)
        // Schedules the next frame, whose computeScroll advances the scroller.
        ViewCompat.postInvalidateOnAnimation(this)
    }

    /**
     * 滚动动画进行中，移动到Scroller的当前位置
     */
    abstract fun scrollToOffset(destX: Int, destY: Int)

    /**
     * 拖动时按偏移量滚动
     */
    abstract fun scrollByDelta(deltaX: Int, deltaY: Int)

    /**
     * 按速度执行惯性滑动
     */
    abstract fun flingBy(velocityX: Int, velocityY: Int)

    /**
     * 创建负责摆放和定位子视图的数据观察者
     */
    internal abstract fun createDataSetObserver(layout: BaseRecyclerLayout): RecyclerLayoutObserver

    /*** 只显示中间的分割线  */
    override fun setShowDividers(showDividers: Int) {
        // Any requested mode is replaced by the middle mode.
        super.setShowDividers(SHOW_DIVIDER_MIDDLE)
    }

    /*** 向按下的子视图分发不带坐标的事件，并释放该子视图  */
    private fun dispatchActionToPressedChild(action: Int, event: MotionEvent?) {
        // Does nothing without a pressed child. Clearing it before dispatch means each pressed
        // child gets at most one terminating event from these helpers.
        val child = pressedChild ?: return
        pressedChild = null
        child.cancelLongPress()
        val now = SystemClock.uptimeMillis()
        // The event has no coordinates, and without a source event both times are the current
        // uptime.
        val cloneEvent = MotionEvent.obtain(
            event?.downTime ?: now, event?.eventTime ?: now,
            action, 0.0f, 0.0f,
            event?.metaState ?: 0)
        // The child's return value is ignored, and the copy is recycled after dispatch.
        child.dispatchTouchEvent(cloneEvent).also { cloneEvent.recycle() }
    }

    /**
     * Sends the action at the child's own coordinates and reports whether the child handled it.
     * With a null event the pressed child is left in place and false is returned.
     */
    private fun dispatchEventToPressedChild(action: Int, event: MotionEvent?): Boolean {
        if (event == null) return false
        val child = pressedChild ?: return false
        pressedChild = null
        val cloneEvent = MotionEvent.obtain(
            event.downTime, event.eventTime,
            action, event.x - child.left + scrollX, event.y - child.top + scrollY,
            event.metaState)
        val dispatched = child.dispatchTouchEvent(cloneEvent)
        cloneEvent.recycle()
        return dispatched
    }

    /**
     * Repeated states are filtered out, so listeners see only real transitions.
     */
    fun setScrollState(newState: Int) {
        if (scrollState == newState) return
        scrollState = newState
        pageChangeDispatcher.onPageScrollStateChanged(newState)
    }

    /**
     * Any other params are turned into RecyclerLayoutParams through toLayoutParams when a child is
     * added.
     */
    override fun checkLayoutParams(lp: ViewGroup.LayoutParams?): Boolean = lp != null && lp is RecyclerLayoutParams
    override fun generateDefaultLayoutParams(): LayoutParams = RecyclerLayoutParams()
    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = RecyclerLayoutParams(context, attrs)
    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): LayoutParams = toLayoutParams(lp)



    /**
     * Runs in this order: set own size, let the observer measure items, mark laid out, then apply
     * a queued index. The queued index is cleared even when it is skipped, which happens if a
     * touch is in progress or no index was queued (-1).
     */
    open fun applyMeasuredSize(width: Int, height: Int) {
        setMeasuredDimension(width, height)
        mDataSetObserver.measureItems()
        laidOut = true
        // 延迟加载页码
        val item = pendingCurrentItem
        pendingCurrentItem = -1
        if (!ready || item < 0) return
        mDataSetObserver.snapTo(item)
    }

    /**
     * LinearLayout draws its dividers in onDraw, so this override suppresses them and draw()
     * paints its own at slot boundaries.
     */
    override fun onDraw(canvas: Canvas?) = Unit

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restores the flag from the framework's laid-out state when the view is reattached.
        laidOut = isLaidOut
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        laidOut = false
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs only in a layout editor preview, and only when no adapter was set.
        if (!isInEditMode || adapter != null) return
        // Shows visibleCount placeholder rows labelled Item_0, Item_1 and so on, each filling a
        // slot.
        this.adapter = object : PagerAdapter() {
            override fun getCount(): Int {
                return visibleCount
            }

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = LayoutInflater.from(container.context).inflate(android.R.layout.test_list_item, container, false) as TextView
                val text = "Item_$position"
                view.text = StringBuilder(text)
                view.gravity = Gravity.CENTER
                container.addView(view, RecyclerLayoutParams())
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                container.removeView(`object` as View)
            }

            override fun isViewFromObject(view: View, `object`: Any): Boolean {
                return view == `object`
            }
        }
    }

    override fun requestLayout() {
        // Every layout request clears laidOut, so currentItem is queued and onLayout defers until
        // the next measure sets it again.
        laidOut = false
        super.requestLayout()
    }

    override fun draw(canvas: Canvas?) {
        if (canvas == null) return
        super.draw(canvas)
        // Draws visibleCount minus one dividers. Adding scrollY cancels the scroll translation, so
        // the dividers stay fixed while the pages move. A divider thicker than 1 px is centred on
        // the boundary: for a height of 300, 3 slots and a 4 px divider, the slot size is 100 and
        // rest is 2, so dividers cover 98–102 and 198–202.
        if (orientation == LinearLayout.VERTICAL) {
            val divider = dividerDrawable
            val visibleCount = visibleCount
            if (divider == null || visibleCount < 2) return

            val pad = dividerPadding
            val height = max(1, divider.intrinsicHeight)
            val rest = if (height <= 1) 0f else height * 1f / 2
            val startX = paddingLeft + pad
            // The divider spans the width between the paddings, inset by dividerPadding on both
            // sides.
            divider.setBounds(0, 0, measuredWidth - startX - (paddingRight + pad), height)

            val paddingTop = paddingTop
            val size = 1f * (measuredHeight - paddingTop - paddingBottom) / visibleCount
            val count = canvas.save()
            canvas.translate(startX.toFloat(), paddingTop + scrollY.toFloat())
            for (index in 1 until visibleCount) {
                canvas.translate(0f, size - rest)
                divider.draw(canvas)
                if (rest > 0) canvas.translate(0f, rest)
            }
            canvas.restoreToCount(count)
        } else {
            // Mirrors the vertical case along x, using the intrinsic width and scrollX, and inset
            // from top and bottom.
            val divider = dividerDrawable
            val visibleCount = visibleCount
            if (divider == null || visibleCount < 2) return

            val pad = dividerPadding
            val width = max(1, divider.intrinsicWidth)
            val rest = if (width <= 1) 0f else 1f * width / 2
            val startY = paddingTop + pad
            val paddingBottom = paddingBottom
            divider.setBounds(0, 0, width, measuredHeight - startY - (paddingBottom + pad))

            val paddingLeft = paddingLeft
            val size = 1f * (measuredWidth - paddingLeft - paddingRight) / visibleCount
            val count = canvas.save()
            canvas.translate(paddingLeft + scrollX.toFloat(), startY.toFloat())
            for (index in 1 until visibleCount) {
                canvas.translate(size - rest, 0f)
                divider.draw(canvas)
                if (rest > 0) canvas.translate(rest, 0f)
            }
            canvas.restoreToCount(count)
        }
    }

    override fun computeScroll() {
        // While the scroller runs, each frame moves the content through the subclass and requests
        // another frame.
        if (mScroller.computeScrollOffset()) {
            scrollToOffset(mScroller.currX, mScroller.currY)
            ViewCompat.postInvalidateOnAnimation(this)
            return
        }

        // mScrolling separates an ended animation from an idle call. onScrollIdle runs only if no
        // finger is dragging, and idle is reported either way.
        if (mScrolling) {
            mScrolling = false
            if (!dragging) {
                mDataSetObserver.onScrollIdle()
            }
            setScrollState(ViewPager.SCROLL_STATE_IDLE)
        }
    }

    public override fun onSaveInstanceState(): Parcelable? {
        // A null super state gives null. The position is saved only when an adapter exists, with
        // layoutManagerState left null.
        val superState = super.onSaveInstanceState() ?: return null
        if (adapter != null) {
            val savedState = SavedState(superState)
            savedState.position = mDataSetObserver.currentPosition
            savedState.layoutManagerState = null
            return savedState
        }
        return superState
    }

    public override fun onRestoreInstanceState(state: Parcelable?) {
        // Any other state type goes straight to the superclass.
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.layoutManagerState)
        val adapter = adapter
        if (adapter != null) {
            // With an adapter, move to the saved position if it is still valid
            val itemCount = adapter.count
            val position = state.position
            // Positions outside the current item range are ignored.
            if (position in 0 until itemCount) {
                mDataSetObserver.snapTo(position)
            }
        } else {
            // Without an adapter, the position waits for the adapter setter.
            pendingItem = state.position
            pendingState = state.layoutManagerState
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Each child is measured with its margins against the parent's specs with no space
        // consumed. Own size is the default size, falling back to the suggested minimum when
        // unspecified.
        for (index in 0 until childCount) {
            val child = getChildAt(index)
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
        }
        applyMeasuredSize(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
                getDefaultSize(suggestedMinimumHeight, heightMeasureSpec))
    }

    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // If measuring has not finished, a new layout request is posted and nothing is placed.
        if (!laidOut) {
            // 尚未完成测量，稍后重新请求布局
            post { requestLayout() }
            return
        }
        mDataSetObserver.layoutChildren()
    }

    /**
     * While enabled, every event is intercepted, so children only see events this class forwards
     * to them.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = isEnabled

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (!isEnabled) return false
        // Every event feeds the detector first, and its result is what gets returned.
        val result = gestureDetector.onTouchEvent(ev)
        if (ev == null) return result
        when (ev.action) {
            MotionEvent.ACTION_MOVE -> {
                val x = ev.x.toInt()
                val y = ev.y.toInt()
                val view = pressedChild
                if (view != null) {
                    // The move is forwarded in the child's coordinates. Once the finger leaves the
                    // child, it is cancelled and released.
                    val moveEvent = MotionEvent.obtain(
                            ev.downTime, ev.eventTime,
                            MotionEvent.ACTION_MOVE, x.toFloat() - view.left + scrollX, y.toFloat() - view.top + scrollY,
                            ev.metaState)
                    view.dispatchTouchEvent(moveEvent)
                    moveEvent.recycle()
                    if (isPointOutside(view, x, y, scrollX, scrollY)) dispatchActionToPressedChild(MotionEvent.ACTION_CANCEL, ev)
                }
                // Passing left and top turns the point into parent coordinates, so it is compared
                // with the layout's own frame. For example, width 500 at left 100 and x 520 give
                // 620, beyond right 600. Once set, the flag stays set for the rest of the gesture.
                if (!intercepted) {
                    intercepted = isPointOutside(this, x, y, left, top)
                }
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                dragging = false
                longClickPending = false
                val longClicked = longClicked
                this.longClicked = false
                // After an unhandled long press, GestureDetector sends no onSingleTapUp, so the
                // release is given to the child here. If the child ignores it and the finger
                // stayed inside, it is treated as a tap.
                if (longClicked && ev.action == MotionEvent.ACTION_UP) {
                    if (!dispatchEventToPressedChild(ev.action, ev) && !intercepted) handleTapClick(ev)
                }
                // Any child still pressed gets the same action without coordinates and is
                // released.
                dispatchActionToPressedChild(ev.action, ev)
                // The detector returns false on a release that was neither a fling nor a handled
                // tap, such as the end of a plain drag, so the current item is animated back into
                // place.
                if (!result) mDataSetObserver.animateTo(currentItem)
            }
        }
        return result
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            // ready is false from down until up or cancel, which blocks currentItem changes and
            // queued indexes in the meantime.
            MotionEvent.ACTION_DOWN -> ready = false
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> ready = true
        }
        return super.dispatchTouchEvent(ev)
    }

    fun notifyCurrentClicked(): Boolean {
        // Returns false when no listener is set.
        onCurrentClickListener?.invoke(currentItem) ?: return false
        return true
    }

    /**
     * 处理点击：先交给数据观察者判断点中的子项，否则执行本视图的点击事件
     */
    private fun handleTapClick(ev: MotionEvent?): Boolean {
        // Local tap coordinates go to the observer first. If it reports a hit, the method returns
        // false without performing this view's click.
        if (ev != null && checkBounds) {
            val x = ev.x.toInt()
            val y = ev.y.toInt()
            if (mDataSetObserver.onSingleTap(x, y)) {
                return false
            }
        }
        // performClick runs only for a clickable layout with a click listener whose gesture never
        // left its bounds.
        if ((isClickable && !intercepted) && hasOnClickListeners()) {
            performClick()
            return true
        }
        return false
    }

    /**
     * 手势监听器，包含分发事件监听
     */
    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onFling(e1: MotionEvent?, e2: MotionEvent?, velocityX: Float, velocityY: Float): Boolean {
            // Velocities are truncated to whole pixels per second.
            flingBy(velocityX.toInt(), velocityY.toInt())
            return true
        }

        override fun onDown(e: MotionEvent?): Boolean {
            // Clears the per-gesture flags. Catching a running animation stops it and counts as a
            // catch: no child is pressed and tap bounds are not checked.
            dragging = true
            longClicked = false
            intercepted = false
            // 判断什么时候才可以执行长按事件
            longClickPending = isLongClickable && (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || hasOnLongClickListeners())
            val eventX = e?.x ?: 0f
            val eventY = e?.y ?: 0f
            val scrolling = mScrolling
            mScroller.abortAnimation()
            mScrolling = false
            setScrollState(ViewPager.SCROLL_STATE_IDLE)
            checkBounds = changeOnClicked && !scrolling
            if (!scrolling && e != null) {
                // The hit test uses content coordinates and walks from the last, top-drawn child
                // down, with inclusive edges.
                val x = e.x.toInt() + scrollX
                val y = e.y.toInt() + scrollY
                var pressedChild: View? = null
                var index = childCount - 1
                while (index >= 0) {
                    val child = getChildAt(index)
                    index--
                    if (x <= child.right && child.left <= x && y <= child.bottom && child.top <= y) {
                        pressedChild = child
                        break
                    }
                }
                if (pressedChild != null) {
                    this@BaseRecyclerLayout.pressedChild = pressedChild
                    val eventDown = MotionEvent.obtain(
                            e.downTime, e.eventTime,
                            MotionEvent.ACTION_DOWN, eventX - pressedChild.left + scrollX, eventY - pressedChild.top + scrollY,
                            e.metaState)
                    // A child that consumes the down disables the layout's own long press.
                    if (pressedChild.dispatchTouchEvent(eventDown)) longClickPending = false
                    eventDown.recycle()
                }
            }
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            // The first scroll of a gesture cancels the pressed child and enters dragging, and
            // later scrolls only move. The distance is the previous position minus the current
            // one.
            if (this@BaseRecyclerLayout.scrollState == ViewPager.SCROLL_STATE_IDLE) {
                dispatchActionToPressedChild(MotionEvent.ACTION_CANCEL, e2)
                setScrollState(ViewPager.SCROLL_STATE_DRAGGING)
            }
            scrollByDelta(distanceX.toInt(), distanceY.toInt())
            return true
        }

        override fun onLongPress(e: MotionEvent?) {
            when {
                // The pressed child gets the long press first, then the layout itself if allowed,
                // and either success cancels the child. Otherwise longClicked records a pressed
                // child so onTouchEvent replays the release.
                triggerLongPress(this@BaseRecyclerLayout, pressedChild, e) -> {
                    dispatchActionToPressedChild(MotionEvent.ACTION_CANCEL, e)
                }
                longClickPending && triggerLongPress(this@BaseRecyclerLayout, this@BaseRecyclerLayout, e) -> {
                    dispatchActionToPressedChild(MotionEvent.ACTION_CANCEL, e)
                }
                else -> {
                    longClicked = pressedChild != null
                }
            }
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            // The release goes to the pressed child first. If the child does not handle it,
            // handleTapClick decides.
            if (dispatchEventToPressedChild(MotionEvent.ACTION_UP, e)) return true
            if (handleTapClick(e)) return true
            return false
        }
    }
    /**
     * Multicasts ViewPager.OnPageChangeListener callbacks to every registered listener.
     */
    internal class PageChangeMulticaster : Observable<ViewPager.OnPageChangeListener>(), ViewPager.OnPageChangeListener {
        /** Tells every listener that [position] became the current page. */
        fun dispatchPageSelected(position: Int) = onPageSelected(position)

        /**
         * Tells every listener that the pages scrolled: [position] is the first page shown, [pageSize]
         * the size of one page in pixels and [offset] the fraction of it scrolled past.
         */
        fun dispatchPageScrolled(position: Int, pageSize: Int, offset: Float) =
            onPageScrolled(position, offset, (offset * pageSize).toInt())

        /**
         * android.database.Observable guards mObservers with itself, so listeners are iterated
         * under the same lock. dispatchPageScrolled arrives here with truncated pixels, for
         * example offset 0.25 of a 400 px page gives 100.
         */
        override fun onPageScrolled(position: Int, offset: Float, offsetPixels: Int) {
            synchronized(mObservers) {
                for (listener in mObservers) {
                    listener.onPageScrolled(position, offset, offsetPixels)
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
            synchronized(mObservers) {
                for (listener in mObservers) {
                    listener.onPageScrollStateChanged(state)
                }
            }
        }

        override fun onPageSelected(position: Int) {
            synchronized(mObservers) {
                for (listener in mObservers) {
                    listener.onPageSelected(position)
                }
            }
        }
    }

    /**
     * Check data set has changed for reset last fling scrolling speed.
     *
     * @see frictionMultiple
     */
    private inner class AdapterObserver : DataSetObserver() {
        /**
         * Caches the last multiplier so friction is only reset on a change. Resetting it to 0
         * forces the next recompute.
         */
        private var frictionLevel = 0
        override fun onChanged() {
            if (frictionMultiple > 0) {
                frictionLevel = 0
                return
            }
            val maxFlingCount = maxFlingCount
            if (maxFlingCount <= 0) {
                frictionLevel = 0
                mScroller.setFriction(ViewConfiguration.getScrollFriction())
                return
            }
            // Fewer allowed flings mean more friction: a maxFlingCount of 3 gives level 6 and 6
            // times the default friction. A count of 8 or more gives level 1, the system default.
            val i = max(0, 8 - maxFlingCount) + 1
            if (frictionLevel == i) return
            frictionLevel = i
            mScroller.setFriction(i * ViewConfiguration.getScrollFriction())
        }
    }
}
