/*
 * Implements a pull-to-reveal container: the header child sits just outside the leading edge, the
 * footer just outside the trailing edge, and the layout scrolls itself along its orientation to
 * expose them. With a ScrollCallback set, every touch is intercepted and then either forwarded to
 * the child under the finger or, once the callback refuses a move past touchSlop, turned into
 * scrolling. Every position change passes through updateScroll, which reports progress and moves
 * state through 0 idle, 1 dragging, 2 past size, 3 settling and 4 held open, with swipeFlag naming
 * the side. settleScroll chooses release targets, and computeScroll steps the Scroller and
 * promotes state 3 to 4.
 */
package com.calsano.swipe_layout.widget

import app.swipe.adapter.ListenerList
import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Scroller
import androidx.core.view.ViewCompat
import app.misc.PositionedTask
import task.PendingSwipeRunnable
import task.ScrollStateRunnable
import task.SwipeStateRunnable
import app.ui.ExtendedDialog
import app.ui.FullDialog
import app.ui.LoadingDialog
import app.ui.OnAdapterChangeListener
import app.ui.ScrollListener
import app.ui.ScrollableList
import app.ui.SourceListener
import app.ui.SwipeContentView
import app.log.CloseableUtils
import java.util.LinkedList
import kotlin.math.abs

@Suppress("NAME_SHADOWING", "RedundantVisibilityModifier")
class SwipeLayout(context: Context) : LinearLayout(context, null, 0), ScrollableList {
    /**
     * FLAG_NONE is the 0 value of swipeFlag; the header side (-1) and footer side (1) are used as
     * plain numbers throughout the class.
     */
    companion object {
        /**
         * 模式
         */
        const val FLAG_NONE = 0
    }

    /**
     * 滚动状态：0 空闲，1 拖动中，2 超过头部或尾部的大小，3 回弹中，4 已滚动到头部或尾部
     */

    private var state = 0

    /**
     * 是否需要滚回
     */
    private var scrollResetPending = false

    /**
     * 是否已滚动到头部或尾部
     */

    private var settling = false

    /**
     * Turning header swiping on or off updates the header's visibility. If the header is currently
     * held open (canScrollDown: flag -1 and state 4), the layout is also sent back to zero through
     * resetSwipe.
     */
    var canSwipeHeader = true
        set(value) {
            if (field == value) return
            field = value
            notifyHeaderVisibility(value)
            if (canScrollDown()) {
                resetSwipe(0L)
            }
        }

    /**
     * Footer counterpart: on a real change it updates footer visibility and, when the footer is
     * held open (canScrollUp: flag 1 and state 4), resets the scroll to zero.
     */
    var canSwipeFooter = true
        set(value) {
            if (field == value) return
            field = value
            notifyFooterVisibility(value)
            if (canScrollUp()) {
                resetSwipe(0L)
            }
        }

    /**
     * 内容滚动监听
     */
    internal val scrollDispatcher = ListenerList()

    /**
     * 滚动状态监听
     */

    @JvmField
    var swipeChangeListener: ScrollListener? = null

    /**
     * Drives release and programmatic animations; computeScroll reads it each frame and applies
     * only the axis that matches the current orientation.
     */
    private val scroller = Scroller(context)

    /**
     * 是否允许父布局拦截事件
     */

    private var allowParentIntercept = true

    /**
     * 最小偏移量
     */

    private val touchSlop =
        ViewConfiguration.get(context).scaledTouchSlop.toFloat().let {
            // Falls back to six density-scaled pixels if the platform reports a non-positive slop;
            // for example, at density 2.0 the slop becomes 12 px.
            if (it > 0f) it else context.resources.displayMetrics.density * 6
        }

    /**
     * 头部区域
     */
    private var headerView: FullDialog? = null
    /**
     * 内容区域
     */
    private var contentView: SwipeContentView? = null
    /**
     * 尾部区域
     */
    private var footerView: ExtendedDialog? = null
    /**
     * 底部自动加载
     */
    var autoLoadFooter: LoadingDialog? = null
    /**
     * 监听
     */
    private val internalChangeListener = ChildChangeListener()

    /**
     * 子view的变化监听
     */

    private var hierarchyChangeListener: ViewGroup.OnHierarchyChangeListener? = null

    /**
     * 拦截事件
     */

    private var callback: ScrollableList.ScrollCallback? = null

    /**
     * gravity
     */

    private var gravity = Gravity.CENTER

    /**
     * 活动的point
     */

    private var activePointer = -1

    /**
     * 按下的x
     */

    private var downX = -1

    /**
     * 按下的y
     */

    private var downY = -1

    /**
     * 最后的X
     */

    private var lastX = -1

    /**
     * 最后的Y
     */

    private var lastY = -1

    /**
     * 触摸的目标view
     */

    private var touchTarget: View? = null
    /**
     * 是否为模拟的按下事件
     */

    private var longPressActive = false

    /**
     * 是否测量
     */

    private var measured = false

    /**
     * 测量前等待执行的任务
     */

    private val pendingActions = LinkedList<Runnable>()

    /**
     * 头部和尾部的测量大小
     */
    private var headerWidth = 0
    /**
     * Filled from measured sizes in onMeasure and read by layout, settle and state logic; a size
     * of 0 on a side means that side never reaches state 2 or 4.
     */
    private var headerHeight = 0
    private var footerWidth = 0
    private var footerHeight = 0

    /**
     * Being clickable lets the layout receive the whole gesture in onTouchEvent; the internal
     * listener goes through the override below, which hands it to the superclass, so header,
     * content and footer children are tracked as they are added.
     */
    init {
        isClickable = true
        setOnHierarchyChangeListener(internalChangeListener)
    }

    private fun getAbsoluteGravity(): Int {
        // Resolves START/END against the layout direction so the offset helpers compare against
        // absolute gravity values.
        return Gravity.getAbsoluteGravity(gravity, layoutDirection)
    }

    /**
     * 可以scroller up
     */

    override fun canScrollUp(): Boolean {
        // True only while the footer side is held open (state 4); the canSwipeFooter setter uses
        // it to decide whether to reset.
        return swipeFlag == 1 && state == 4
    }

    /**
     * 可以scroller down
     */
    override fun canScrollDown(): Boolean {
        // True only while the header side is held open (state 4); the canSwipeHeader setter uses
        // it to decide whether to reset.
        return swipeFlag == -1 && state == 4
    }

    /**
     * Multiplier applied to the measured size to get scrollRangeX/Y in onMeasure; at 1 a drag can
     * reach the full view size.
     */
    private var sizeScale = 1f

    /**
     * 允许去拦截事件
     */

    @Synchronized
    fun allowAllParentIntercept(allow: Boolean) {
        // Only a real change is forwarded, so repeated calls during one gesture do not re-request
        // from the parent; allow=false asks the parent to stop intercepting.
        if (allowParentIntercept != allow) {
            allowParentIntercept = allow
            parent?.requestDisallowInterceptTouchEvent(!allow)
        }
    }

    override fun cancelLongPress() {
        super.cancelLongPress()
        // The touch target received its down event through dispatchTouchToView, so its long press
        // is cancelled here as well.
        touchTarget?.cancelLongPress()
    }

    /**
     * 检测参数
     */

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        // Accepting only SwipeLayoutParams makes addView convert any other params through
        // generateLayoutParams(p).
        return p != null && p is SwipeLayoutParams
    }

    /**
     * 滚动
     */

    override fun computeScroll() {
        val scroller = scroller
        // While the animation runs, each frame applies only the axis of the current orientation
        // and routes it through updateScroll, so listeners and state also see animated positions.
        if (scroller.computeScrollOffset()) {
            var x = scrollX
            var y = scrollY
            try {
                if (orientation == LinearLayout.VERTICAL) {
                    // An unchanged position skips updateScroll, but the finally block still
                    // schedules the next frame, so the animation keeps running.
                    if (y == scroller.currY) return
                    y = scroller.currY
                } else {
                    if (x == scroller.currX) return
                    x = scroller.currX
                }
                updateScroll(x, y, null)
            } finally {
                ViewCompat.postInvalidateOnAnimation(this)
            }
        } else {
            // Once the scroller has stopped, the idle state clears the reset request and drops any
            // deferred scroll; state 3 checks whether its side is now fully exposed.
            val state = state
            if (state == 0) {
                this.scrollResetPending = false
                cancelPendingScroll(false)
            } else if (state == 3) {
                // A reset to 0 still under way keeps state 3.
                if (this.settling && this.scrollResetPending) return
                if (orientation == LinearLayout.VERTICAL) {
                    val y = Math.abs(scrollY)
                    if (isHeaderDirection()) {
                        val height = headerHeight
                        // Promotes the state to held open (4) when the exposed distance reaches
                        // the measured header height. For example, headerHeight 120 and scrollY
                        // -120 give y 120, so the state becomes 4 with flag -1. A header size of 0
                        // never qualifies.
                        if (1 <= height && height <= y) {
                            setSwipeState(-1, 4)
                            // Returning here keeps the footer check from running after a header
                            // match.
                            return
                        }
                    }
                    if (isFooterDirection()) {
                        val height = footerHeight
                        if (1 <= height && height <= y) {
                            setSwipeState(1, 4)
                        }
                    }
                } else {
                    // Same test on the horizontal axis, using measured widths instead of heights.
                    val x = Math.abs(scrollX)
                    if (isHeaderDirection()) {
                        val width = headerWidth
                        if (1 <= width && width <= x) {
                            setSwipeState(-1, 4)
                            return
                        }
                    }
                    if (isFooterDirection()) {
                        val width = footerWidth
                        if (1 <= width && width <= x) {
                            setSwipeState(1, 4)
                        }
                    }
                }
            }
        }
    }
    /**
     * 添加监听
     */

    override fun addOnChangeListener(listener: OnAdapterChangeListener) {
        // Listeners added here receive onRangeRemoved progress from updateScroll.
        scrollDispatcher.addListener(listener)
    }

    /**
     * 移除监听
     */

    override fun removeOnChangeListener(listener: OnAdapterChangeListener) {
        scrollDispatcher.removeListener(listener)
    }
    /**
     * 通知尾部的可见性
     */

    fun notifyFooterVisibility(enabled: Boolean) {
        if (enabled) {
            // When footerView is null, the call falls to autoLoadFooter, so a layout with no
            // footer child shows or dismisses the auto-load view instead.
            footerView?.show() ?: autoLoadFooter?.show()
        } else {
            footerView?.onDismiss() ?: autoLoadFooter?.onDismiss()
        }
    }

    /**
     * 通知头部的可见性
     */

    fun notifyHeaderVisibility(enabled: Boolean) {
        if (enabled) {
            headerView?.show()
        } else {
            headerView?.onDismiss()
        }
    }

    /**
     * 获取尾部view
     */

    fun getSwipeFooterView(): ExtendedDialog? {
        return footerView
    }

    /**
     * 获取头部view
     */

    fun getSwipeHeaderView(): FullDialog? {
        return headerView
    }

    /**
     * 分发touch到view中
     */

    fun dispatchTouchToView(view: View?, ev: MotionEvent, action: Int) {
        // A null target is ignored; this happens when no child was found under the finger.
        if (view == null) {
            return
        }
        // Dispatching to itself would re-enter this layout's own touch handling, so it is
        // rejected.
        if (view === this) {
            throw IllegalArgumentException(
                "'view' cannot be equal to this layout."
            )
        }
        // Builds a fresh single-pointer event shifted into the child's coordinates by its left and
        // top, keeping the original times and forcing the given action. For example, (200, 450)
        // sent to a child with left 0 and top 300 arrives at (200, 150).
        val event = MotionEvent.obtain(
            ev.downTime,
            ev.eventTime,
            action,
            ev.x - view.left,
            ev.y - view.top,
            0
        )
        view.dispatchTouchEvent(event)
        // The copy is recycled right after the synchronous dispatch, so the child must not keep a
        // reference to it.
        event.recycle()
    }

    /**
     * 获得x 偏移
     */

    @SuppressLint("RtlHardcoded")
    fun getHorizontalChildOffset(
        space: Int,
        width: Int,
        absoluteGravity: Int
    ): Int {
        // Only the exact gravity combinations listed match; anything else places the child at
        // offset 0 from the left padding. Example: space 400, padding 10 and 10, width 180 give
        // innerWidth 380, a centred offset of 100 and a right offset of 200.
        val innerWidth = space - paddingLeft - paddingRight
        when (absoluteGravity) {
            Gravity.CENTER_HORIZONTAL,
            Gravity.CENTER,
            Gravity.TOP or Gravity.CENTER_HORIZONTAL,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL -> return (innerWidth - width) / 2
            Gravity.RIGHT,
            Gravity.TOP or Gravity.RIGHT,
            Gravity.BOTTOM or Gravity.RIGHT,
            Gravity.END,
            Gravity.TOP or Gravity.END,
            Gravity.BOTTOM or Gravity.END -> return innerWidth - width
        }
        return 0
    }

    /**
     * 获得Y 偏移
     */

    @SuppressLint("RtlHardcoded")
    fun getVerticalChildOffset(
        space: Int,
        height: Int,
        absoluteGravity: Int
    ): Int {
        // Vertical counterpart: centred values give half the free height, bottom values all of it,
        // and any other value gives 0. Example: space 800, no padding, height 200 give 300 centred
        // and 600 at the bottom.
        val innerHeight = space - paddingTop - paddingBottom
        return when (absoluteGravity) {
            Gravity.CENTER_VERTICAL,
            Gravity.CENTER,
            Gravity.CENTER_VERTICAL or Gravity.LEFT,
            Gravity.CENTER_VERTICAL or Gravity.RIGHT,
            Gravity.CENTER_VERTICAL or Gravity.START,
            Gravity.CENTER_VERTICAL or Gravity.END -> (innerHeight - height) / 2
            Gravity.BOTTOM,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
            Gravity.BOTTOM or Gravity.LEFT,
            Gravity.BOTTOM or Gravity.RIGHT,
            Gravity.BOTTOM or Gravity.START,
            Gravity.BOTTOM or Gravity.END -> innerHeight - height
            else -> 0
        }
    }

    /**
     * 重置滚动
     */

    fun resetSwipe(pause: Long) {
        // Delegates to requestSwipe(0, 0), which animates back to zero from wherever the layout
        // currently is.
        requestSwipe(0, 0)
    }

    /**
     * 是否是尾部方向
     */
    fun isFooterDirection(): Boolean {
        return swipeFlag == 1
    }
    /**
     * 是否是头部方向
     */
    fun isHeaderDirection(): Boolean {
        return swipeFlag == -1
    }

    /**
     * Used on the path back toward idle: it makes the active side's view non-cancelable. Only for
     * newState 0, and only if a held-open state was reached (settling), does it also clear the
     * header's indeterminate mode or the footer's full-screen mode and set max progress 0.
     */
    private fun resetIndicators(newState: Int) {
        if (isHeaderDirection()) {
            headerView?.setCancelable(false)
            if (newState == 0) {
                if (settling) {
                    headerView?.setIndeterminate(false)
                    headerView?.setMaxProgress(0)
                }
            }
        } else if (isFooterDirection()) {
            footerView?.setCancelable(false)
            if (newState == 0) {
                if (settling) {
                    footerView?.setFullScreen(false)
                    footerView?.setMaxProgress(0)
                }
            }
        }
    }

    /**
     * Swaps the tracked child. An old view still attached here is removed, then detached through
     * onSourceDetached; a new view with no parent is added, then attached. Children arriving
     * through addView already have this layout as parent, so for them only the attach callback
     * runs.
     */
    private fun replaceSwipeChild(oldChild: SourceListener?, newChild: SourceListener?) {
        if (oldChild is View && oldChild.parent == this) {
            removeView(oldChild)
        }
        oldChild?.onSourceDetached(this)
        if (newChild is View && newChild.parent == null) {
            addView(newChild)
        }
        newChild?.onSourceAttached(this)
    }

    /**
     * 结束滚动
     */
    private fun settleScroll(newState: Int, pause: Long): Boolean {
        // Computes the distance from the current scroll to a target and animates it. The target is
        // 0 when a reset is pending or the state is not 2, 3 or 4. Otherwise it is the negative
        // header size or the positive footer size, or 0 if that side is disabled. Example:
        // headerHeight 120, scrollY -150 and state 2 give offsetY 30, so the layout eases back to
        // -120.
        if (orientation == LinearLayout.VERTICAL) {
            val scrollY = scrollY
            val offsetY = if (scrollResetPending || (newState != 2
                        && newState != 3
                        && newState != 4)
            ) {
                resetIndicators(newState)
                -scrollY
            } else if (isHeaderDirection()) {
                // The header view is made cancelable whenever the header is the target, even when
                // header swiping is disabled.
                headerView?.setCancelable(true)
                if (!canSwipeHeader) {
                    -scrollY
                } else {
                    -headerHeight - scrollY
                }
            } else if (isFooterDirection()) {
                footerView?.setCancelable(true)
                if (!canSwipeFooter) {
                    -scrollY
                } else {
                    footerHeight - scrollY
                }
            } else {
                // No swipe flag, stop settle here.
                -scrollY
            }
            // A distance of zero means the layout is already at its target, so there is no state
            // change and no animation.
            if (offsetY != 0) {
                // State 3 is set before the animation, so computeScroll can later promote it to 4
                // or updateScroll can drop it to 0.
                setSwipeState(swipeFlag, 3)
                startScrollAnimation(scrollX, scrollY, 0, offsetY, pause)
                return true
            }
        } else {
            val scrollX = scrollX
            val offsetX =
                if (scrollResetPending || (newState != 2
                            && newState != 3
                            && newState != 4)
                ) {
                    resetIndicators(newState)
                    -scrollX
                } else if (isHeaderDirection()) {
                    headerView?.setCancelable(true)
                    if (!canSwipeHeader) {
                        -scrollX
                    } else {
                        -headerWidth - scrollX
                    }
                } else if (isFooterDirection()) {
                    footerView?.setCancelable(true)
                    if (!canSwipeFooter) {
                        -scrollX
                    } else {
                        footerWidth - scrollX
                    }
                } else {
                    // No swipe flag, stop settle here.
                    -scrollX
                }
            if (offsetX != 0) {
                setSwipeState(swipeFlag, 3)
                // Only the x offset is used in this orientation.
                startScrollAnimation(scrollX, scrollX, offsetX, 0, pause)
                return true
            }
        }
        // Tells onTouchEvent whether the release should reach the touch target as a cancel: true
        // if an animation started or the state was not idle.
        return newState != 0
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Queued requestSwipe calls and any deferred scroll are dropped, so none of them run
        // against a detached view.
        pendingActions.clear()
        cancelPendingScroll(false)
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // Without a callback, the layout behaves like a plain LinearLayout. With one, it
        // intercepts every event, so children see only what onTouchEvent forwards.
        if (event == null || callback == null) {
            return super.onInterceptTouchEvent(event)
        }
        return true
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // innerWidth and innerHeight are the full size here; the offset helpers subtract padding
        // themselves.
        val innerWidth = r - l
        val innerHeight = b - t
        if (orientation == LinearLayout.VERTICAL) {
            val layoutGravity = getAbsoluteGravity()
            val count = childCount
            for (i in 0 until count) {
                val child = getChildAt(i)
                val childWidth = child.measuredWidth
                val childHeight = child.measuredHeight
                val offsetX = getHorizontalChildOffset(innerWidth, childWidth, layoutGravity)
                if (child === headerView) {
                    // If this is the header, it always above the parent's inner top edge.
                    val startX = paddingLeft + offsetX
                    // The header occupies [-height, 0], so scrolling to -headerHeight exposes it
                    // exactly; for example, a 120 px header is laid out from -120 to 0.
                    child.layout(startX, -childHeight, startX + childWidth, 0)
                } else if (child === footerView) {
                    // If this is the footer, it always below the parent's inner bottom edge.
                    val startX = paddingLeft + offsetX
                    // The footer starts at the bottom edge, so a scrollY equal to footerHeight
                    // exposes it fully.
                    child.layout(
                        startX, innerHeight,
                        startX + childWidth, innerHeight + childHeight
                    )
                } else {
                    val startX = paddingLeft + offsetX
                    val offsetY = getVerticalChildOffset(innerHeight, childHeight, layoutGravity)
                    val startY = paddingTop + offsetY
                    child.layout(startX, startY, startX + childWidth, startY + childHeight)
                }
            }
        } else {
            val layoutGravity = getAbsoluteGravity()
            val count = childCount
            for (i in 0 until count) {
                val child = getChildAt(i)
                val childWidth = child.measuredWidth
                val childHeight = child.measuredHeight
                val offsetY = getVerticalChildOffset(innerHeight, childHeight, layoutGravity)
                if (child === headerView) {
                    // If this is the header, it always at the parent's inner left edge.
                    val startY = paddingTop + offsetY
                    // In horizontal mode the header occupies [-width, 0], so a scrollX of
                    // -headerWidth exposes it; the footer below starts at the right edge.
                    child.layout(-childWidth, startY, 0, startY + childHeight)
                } else if (child === footerView) {
                    // If this is the footer, it always at the parent's inner right edge.
                    val startY = paddingTop + offsetY
                    child.layout(innerWidth, startY, innerWidth + childWidth, startY + childHeight)
                } else {
                    val offsetX = getHorizontalChildOffset(innerWidth, childWidth, layoutGravity)
                    val startX = paddingLeft + offsetX
                    val startY = paddingTop + offsetY
                    child.layout(startX, startY, startX + childWidth, startY + childHeight)
                }
            }
        }
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The layout takes the size its parent offers, or its minimum, regardless of children;
        // children are measured to record header and footer sizes and for layout.
        val width = View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val height = View.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            if (child === headerView) {
                headerWidth = child.measuredWidth
                headerHeight = child.measuredHeight
            } else if (child === footerView) {
                footerWidth = child.measuredWidth
                footerHeight = child.measuredHeight
            }
        }
        setMeasuredDimension(width, height)
        // From here on, requestSwipe runs immediately instead of queueing.
        measured = true

        // Sets the drag range on each axis. For example, height 900 at sizeScale 1 gives
        // scrollRangeY 900, which bounds how far a finger can pull.
        scrollRangeX = (width * sizeScale).toInt()
        scrollRangeY = (height * sizeScale).toInt()

        // Queued actions are posted rather than run, so they execute on the message queue after
        // this measure pass.
        synchronized(pendingActions) {
            var action = pendingActions.pollFirst()
            while (action != null) {
                post(action)
                action = pendingActions.pollFirst()
            }
        }
    }

    /**
     * Set when a move crosses the slop on the cross axis before any swipe starts; cleared on down,
     * up and cancel.
     */
    private var dragging = false

    /**
     * 拖动范围
     */

    private var scrollRangeX = 0 // The horizontal has not measured yet.
    /**
     * Both ranges stay 0 until the first measure, which also stops updateScroll from reporting
     * progress.
     */
    private var scrollRangeY = 0 // The vertical has not measured yet.

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The callback is read once, so the whole event uses the same instance.
        val callback = callback
        if (event == null || callback == null) {
            return super.onTouchEvent(event)
        }
        val action = event.action
        if (dragging) {
            // The gesture was handed to the touch target: forward every event to it.
            if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL
            ) {
                // On release, parent interception is restored before the final event is forwarded.
                dragging = false
                allowAllParentIntercept(true)
            }
            dispatchTouchToView(touchTarget, event, action)
        } else {
            // Because event.action is compared unmasked, secondary pointer down and up events fall
            // to else and are forwarded only while idle.
            val pointerIndex = event.actionIndex
            val handled = when (action) {
                MotionEvent.ACTION_DOWN -> {
                    dragging = false
                    // Save down position and call down handle on pointerIndex.
                    handleTouchDown(pointerIndex, event)
                    // The layout claims the gesture from its parent at once; it gives it back on
                    // release.
                    allowAllParentIntercept(false)
                    true // Consume.
                }
                MotionEvent.ACTION_MOVE -> {
                    // On move handle on pointerIndex.
                    val x = event.getX(pointerIndex).toInt()
                    val y = event.getY(pointerIndex).toInt()

                    // When the pointer index changes, the last positions are re-based, so the
                    // first move from that pointer yields dx = dy = 0 instead of a jump.
                    if (activePointer != pointerIndex) {
                        activePointer = pointerIndex
                        // Ensure the 'lastX/lastY' same as current position.
                        lastX = x
                        lastY = y
                    }

                    // dx and dy are measured from lastX and lastY. While idle these stay at the
                    // down point until takeover, so the slop test compares against total travel.
                    val dx = x - lastX
                    val dy = y - lastY
                    if (orientation == LinearLayout.VERTICAL) {
                        // While dragging, the finger delta moves the scroll the opposite way,
                        // clamped to the range on the active side. Example: scrollY 0 and a 20 px
                        // downward move give dy 20 and newScrollY -20, which stays within [-range,
                        // 0] for the header.
                        if (state != 0) {
                            lastY = y
                            val currentY = scrollY
                            var allowedY = scrollRangeY
                            var newScrollY = currentY - dy
                            if (isHeaderDirection()) {
                                allowedY = -allowedY
                                // Header swipe direction, keep between -range and 0.
                                if (newScrollY < allowedY) {
                                    newScrollY = allowedY
                                } else if (newScrollY > 0) {
                                    newScrollY = 0
                                }
                            } else if (isFooterDirection()) {
                                // Footer swipe direction, keep between 0 and range.
                                if (newScrollY > allowedY) {
                                    newScrollY = allowedY
                                } else if (newScrollY < 0) {
                                    newScrollY = 0
                                }
                            }
                            if (newScrollY != currentY) {
                                updateScroll(scrollX, newScrollY, event)
                            }
                        } else if (abs(dy) > touchSlop && downY != -1) {
                            // Reset 'y'
                            downY = -1
                            // Heading to header, need swipe down by user.
                            // Heading to footer, need swipe up by user.
                            val verticalDirection = if (dy > 0) -1 else 1
                            // The callback decides whether the content consumes the move; only a
                            // refusal starts a swipe. Example: slop 16, down at y 300, move to y
                            // 320 gives dy 20 > 16 and direction -1, so a refusal starts a header
                            // drag in state 1. downY was just set to -1, so this runs once per
                            // gesture.
                            if (!callback.onScrollVerticallyAllowed(dy)) {
                                // Now start dragging by this finger.
                                lastY = y
                                // Change swipe state to dragging.
                                setSwipeState(verticalDirection, 1)
                                // The child already received a down event, so a synthetic cancel
                                // ends its gesture and it does not also react to the swipe.
                                val view = touchTarget
                                if (view != null) {
                                    // Fake the cancel event for target to release control from user.
                                    touchTarget = null
                                    dispatchTouchToView(view, event, MotionEvent.ACTION_CANCEL)
                                    cancelLongPress()
                                }
                            }
                        } else if (abs(dx) > touchSlop) {
                            // Hand the following events to the touch target.
                            dragging = true
                        }
                    } else {
                        if (state != 0) {
                            lastX = x
                            val currentX = scrollX
                            var allowedX = scrollRangeX
                            var newScrollX = currentX - dx
                            if (isHeaderDirection()) {
                                allowedX = -allowedX
                                // Header swipe direction, keep between -range and 0.
                                if (newScrollX < allowedX) {
                                    newScrollX = allowedX
                                } else if (newScrollX > 0) {
                                    newScrollX = 0
                                }
                            } else if (isFooterDirection()) {
                                // Footer swipe direction, keep between 0 and range.
                                if (newScrollX > allowedX) {
                                    newScrollX = allowedX
                                } else if (newScrollX < 0) {
                                    newScrollX = 0
                                }
                            }
                            if (newScrollX != currentX) {
                                updateScroll(newScrollX, scrollY, event)
                            }
                        } else if (abs(dx) > touchSlop && downX != -1) {
                            // Reset 'x'
                            downX = -1
                            // Heading to header, need swipe right by user.
                            // Heading to footer, need swipe left by user.
                            val horizontalDirection = if (dx > 0) -1 else 1
                            if (!callback.onScrollHorizontallyAllowed(dx)) {
                                // Now start dragging by this finger.
                                lastX = x
                                // Change swipe state to dragging.
                                setSwipeState(horizontalDirection, 1)
                                val view = touchTarget
                                if (view != null) {
                                    // Fake the cancel event for target to release control from user.
                                    touchTarget = null
                                    dispatchTouchToView(view, event, MotionEvent.ACTION_CANCEL)
                                    cancelLongPress()
                                }
                            }
                        } else if (abs(dy) > touchSlop) {
                            // Hand the following events to the touch target.
                            dragging = true
                        }
                    }
                    // Moves return false, so while still idle the event is forwarded to the touch
                    // target below.
                    false
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    // Reset the pointer.
                    activePointer = -1
                    // Get async scroll pending and reset.
                    val scrollRunnable = pendingScroll
                    pendingScroll = null
                    // Get and the saved target, then reset.
                    val target = touchTarget
                    touchTarget = null
                    cancelLongPress()
                    val upAction = event.action
                    // If settleScroll starts an animation, if the state is not idle, or if the
                    // target came from a simulated down, the child receives a cancel instead of
                    // the up, so a released swipe is not treated as a tap.
                    var dispatchAction = upAction
                    try {
                        // A scroll deferred while the finger was down is posted to start on the
                        // next frame, and settleScroll is not called in that case.
                        if (scrollRunnable != null) {
                            // Insert to message queue wait scroll in next frame.
                            post(scrollRunnable)
                        } else if (settleScroll(state, 0L) || longPressActive) {
                            // The target only receives a cancel.
                            dispatchAction = MotionEvent.ACTION_CANCEL
                        }
                    } catch (e: Throwable) {
                        // On failure, the target still gets the original event before the
                        // exception is rethrown.
                        target?.dispatchTouchEvent(event)
                        throw e
                    }
                    if (dispatchAction == upAction) {
                        target?.dispatchTouchEvent(event)
                    } else {
                        // The event is copied before its action is changed, so the caller's event
                        // stays untouched.
                        val cvp = MotionEvent.obtain(event)
                        cvp.action = dispatchAction
                        target?.dispatchTouchEvent(cvp)
                        cvp.recycle()
                    }
                    // Reset status.
                    longPressActive = false
                    dragging = false
                    // Always allow parent intercept touch after released.
                    allowAllParentIntercept(true)
                    true // Consume.
                }
                else -> false
            }
            // Unhandled events reach the target only while idle; during a swipe the child receives
            // nothing.
            if (!handled) {
                if (state == 0) {
                    // Just dispatch to view when stay on idle.
                    dispatchTouchToView(touchTarget, event, action)
                }
            }
        }
        // Every event is consumed while a callback is set, including events that were not
        // forwarded.
        return true
    }
    /**
     * 处理按下的
     */
    fun handleTouchDown(pointerIndex: Int, event: MotionEvent) {
        val x = event.getX(pointerIndex).toInt()
        val y = event.getY(pointerIndex).toInt()
        downX = x
        downY = y
        lastX = x
        lastY = y
        activePointer = pointerIndex
        // After a simulated down, the child under the finger is picked again without being sent a
        // down, and any long press is cancelled.
        if (longPressActive) {
            touchTarget = CloseableUtils.findChildAt(this, event)
            cancelLongPress()
        } else {
            // A new finger stops any running animation and removes a posted deferred scroll;
            // manual=true keeps pendingScroll set, so the up handler posts it again.
            scroller.abortAnimation()
            cancelPendingScroll(true)
            // A target is chosen and sent the down only when idle. A touch that lands mid-swipe or
            // mid-settle has no target, because the last release cleared it, so its moves scroll
            // the layout directly.
            if (state == 0) {
                touchTarget = CloseableUtils.findChildAt(this, event)
                // Dispatch first down event.
                dispatchTouchToView(touchTarget, event, MotionEvent.ACTION_DOWN)
            }
        }
    }

    fun simulateTouchDown(state: Int, event: MotionEvent?) {
        // Skipped for state 3, so a settle animation that reaches zero does not re-target the
        // touch.
        if (state == 3) {
            return
        }

        // The flag makes handleTouchDown only re-pick the target, and makes the next release send
        // that target a cancel.
        longPressActive = true
        // Without an event, a down is synthesised at the last finger position with the current
        // uptime; a given event is copied and forced to ACTION_DOWN.
        val cvp = if (event == null) {
            val now = SystemClock.uptimeMillis()
            MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, lastX.toFloat(), lastY.toFloat(), 0)
        } else {
            MotionEvent.obtain(event)
        }
        cvp.action = MotionEvent.ACTION_DOWN
        handleTouchDown(cvp.actionIndex, cvp)
        cvp.recycle()
    }

    /**
     * 更新滚动
     */

    fun updateScroll(x: Int, y: Int, event: MotionEvent?) {
        // Central entry for every scroll change, whether from drags, the scroller or scrollTo. It
        // moves the view, reports |scroll| with the axis range to scrollDispatcher, drops to idle
        // when the scroll reaches 0, and otherwise sets state 1 or 2 from how far the side is
        // exposed.
        super.scrollTo(x, y)
        val vertical = orientation == LinearLayout.VERTICAL
        val scroll: Int
        if (vertical) {
            scroll = scrollY
            // Progress is reported only once a range exists; for example, scrollY -300 with range
            // 900 reports 300 of 900.
            if (scrollRangeY > 0) {
                // Dispatch scroll event to listener(y)
                scrollDispatcher.onRangeRemoved(this, abs(scroll), scrollRangeY)
            }
        } else {
            scroll = scrollX
            if (scrollRangeX > 0) {
                // Dispatch scroll event to listener(x)
                scrollDispatcher.onRangeRemoved(this, abs(scroll), scrollRangeX)
            }
        }

        val state = state
        if (state != 0) {
            // Reaching zero from any active state returns to idle; a side that was held open (4)
            // also gets a posted ScrollStateRunnable with 0 for its previous flag.
            if (scroll == 0) {
                val prevFlag = swipeFlag
                if (state == 4) {
                    post(ScrollStateRunnable(this, prevFlag, 0))
                }
                setSwipeState(0, 0)
                // Receives the old state: after a drag back to zero, the child under the finger
                // becomes the target, while a settle (3) leaves the target unchanged.
                simulateTouchDown(state, event)
            }
        }

        // Skipped during state 3 and while settling (from entering state 4 until back at idle), so
        // animations and held states are not overwritten by drag states.
        if (this.state != 3 && !settling) {
            if (vertical) {
                if (isHeaderDirection()) {
                    val headerHeight = headerHeight
                    if (headerHeight > 0 && canSwipeHeader) {
                        // Example with headerHeight 120 and slop 16: scroll -130 gives state 2;
                        // scroll -50 gives 70 > 16, so state 1; scroll -110 gives 10, so the state
                        // is left unchanged.
                        if (scroll <= -headerHeight) {
                            setSwipeState(-1, 2)
                        } else if (headerHeight + scroll > touchSlop) {
                            // The offset must greater than touchSlop.
                            setSwipeState(-1, 1)
                        }
                    }
                } else if (isFooterDirection()) {
                    val footerHeight = footerHeight
                    if (footerHeight > 0 && canSwipeFooter) {
                        // The footer uses positive scroll: with footerHeight 120, scroll 130 gives
                        // state 2, and scroll 50 gives -50 + 120 = 70, so state 1.
                        if (scroll >= footerHeight) {
                            setSwipeState(1, 2)
                        } else if (-scroll + footerHeight > touchSlop) {
                            // The offset must greater than touchSlop.
                            setSwipeState(1, 1)
                        }
                    }
                }
            } else {
                if (isHeaderDirection()) {
                    val headerWidth = headerWidth
                    if (headerWidth > 0 && canSwipeHeader) {
                        if (scroll <= -headerWidth) {
                            setSwipeState(-1, 2)
                        } else if (headerWidth + scroll > touchSlop) {
                            // The offset must greater than touchSlop.
                            setSwipeState(-1, 1)
                        }
                    }
                } else if (isFooterDirection()) {
                    val footerWidth = footerWidth
                    if (footerWidth > 0 && canSwipeFooter) {
                        if (scroll >= footerWidth) {
                            setSwipeState(1, 2)
                        } else if (-scroll + footerWidth > touchSlop) {
                            // The offset must greater than touchSlop.
                            setSwipeState(1, 1)
                        }
                    }
                }
            }
        }
    }

    /**
     * Any external scrollTo goes through the same path, so listeners and state stay in step with
     * the position.
     */
    override fun scrollTo(x: Int, y: Int) {
        updateScroll(x, y, null)
    }
    /**
     * 设置回调
     */

    override fun setCallback(callback: ScrollableList.ScrollCallback?) {
        // Setting a callback switches on full touch interception; null restores plain LinearLayout
        // handling.
        this.callback = callback
    }
    /**
     * 设置子view变化的监听
     */
    override fun setOnHierarchyChangeListener(listener: ViewGroup.OnHierarchyChangeListener?) {
        // Only the internal listener reaches the superclass. Any other listener is kept and called
        // from it after the internal bookkeeping, so outside code cannot replace the header,
        // content and footer tracking.
        if (listener === internalChangeListener) {
            super.setOnHierarchyChangeListener(listener)
        } else {
            hierarchyChangeListener = listener
        }
    }

    /**
     * 设置SwipeChangeListener
     */

    fun setOnSwipeChangeListener(listener: ScrollListener?) {
        swipeChangeListener = listener
    }

    /**
     * 内容的滚动监听
     */

    fun setOnSwipeScrollListener(listener: OnAdapterChangeListener?) {
        scrollDispatcher.setDelegate(listener)
    }

    override fun setOrientation(orientation: Int) {
        // Switching axis resets to idle at scroll 0 and re-lays out, since header and footer
        // positions depend on orientation; setting the same value does nothing.
        val requestLayout = getOrientation() != orientation
        super.setOrientation(orientation)
        if (requestLayout) {
            setSwipeState(0, 0)
            updateScroll(0, 0, null)
            requestLayout()
        }
    }
    /**
     * 滑动方向：-1 头部，0 无，1 尾部
     */
    var swipeFlag = 0
        /**
         * swipeFlag holds -1 for the header, 0 for none and 1 for the footer; it is changed by
         * setSwipeState and directly by requestSwipe.
         */
        private set

    /**
     * 设置滚动状态。
     */
    fun setSwipeState(modes: Int, newState: Int) {
        // Stores the new side and state; if the state really changed, it posts a
        // SwipeStateRunnable and updates the affected view. Entering 4 with a side marks settling
        // once and turns on header indeterminate or footer full-screen mode. Returning to (0, 0)
        // while settling clears these and posts a PositionedTask with the previous side.
        val lastSwipeFlag = swipeFlag
        // Check state incase handle multi-threads event.
        if (lastSwipeFlag != modes || state != newState) {
            // Save new modes & state.
            swipeFlag = modes
            val lastState = state
            state = newState
            // Check for last state handled be ignored.
            if (lastState == newState) {
                // A change of side alone is stored silently, with no callbacks.
                return
            }
            // Back to idle reports the previous direction.
            val notifyFlag = if (newState == 0) lastSwipeFlag else modes
            // Listeners are notified through the message queue, not inside this call.
            post(SwipeStateRunnable(this, notifyFlag, newState, 1))

            if (!settling && modes != 0 && newState == 4) {
                // Mark settling, run only one time.
                settling = true
                post(ScrollStateRunnable(this, modes, 1))
                when (modes) {
                    -1 -> headerView?.setIndeterminate(true)
                    1 -> footerView?.setFullScreen(true)
                }
            }
            if (settling && modes == 0 && newState == 0) {
                settling = false
                post(PositionedTask(lastSwipeFlag, this, 3))
                when (lastSwipeFlag) {
                    -1 -> headerView?.setIndeterminate(false)
                    1 -> footerView?.setFullScreen(false)
                }
            }

            // The view to update is the previous side's when going idle, which also re-shows
            // autoLoadFooter after a header swipe, and the new side's otherwise.
            val swipeable = if (newState == 0) {
                when (lastSwipeFlag) {
                    -1 -> {
                        autoLoadFooter?.show()
                        headerView
                    }
                    1 -> footerView
                    else -> null
                }
            } else { // Select others refer to the mode.
                when (modes) {
                    -1 -> headerView
                    1 -> footerView
                    else -> null
                }
            }
            if (swipeable != null) {
                if (swipeable === headerView) {
                    if (newState == 1 || newState == 3) {
                        // The footer should be dismiss when header is refreshing/loading.
                        notifyHeaderVisibility(canSwipeHeader)
                        notifyFooterVisibility(false)
                    }
                    // A disabled side still gets the visibility update above but no progress
                    // update.
                    if (!canSwipeHeader) {
                        return
                    }
                } else if (swipeable === footerView) {
                    if (newState == 1 || newState == 3) {
                        // The header should be dismiss when footer is refreshing/loading.
                        notifyFooterVisibility(canSwipeFooter)
                        notifyHeaderVisibility(false)
                    }
                    if (!canSwipeFooter) {
                        return
                    }
                }
                // The state number itself is passed as the progress value, for example 2 when the
                // side is pulled past its size.
                swipeable.setMaxProgress(newState)
            }
        }
    }

    /**
     * 滚动
     *
     * @param mode
     * 模式
     * @param state
     * 滚动状态
     */
    fun requestSwipe(mode: Int, state: Int) {
        // Before the first measure, header and footer sizes are unknown, so the request is queued
        // and onMeasure posts it.
        if (!measured) {
            pendingActions.offer(PendingSwipeRunnable(this, mode, state, 1))
            return
        }

        // swipeFlag is set directly here; callbacks arrive later through setSwipeState, from
        // settleScroll, computeScroll or updateScroll.
        val lastMode = swipeFlag
        when (mode) {
            -1, 1 -> swipeFlag = mode
            0 -> {
                // Keep the current direction.
            }
            else -> throw IllegalArgumentException("'flag' must be one of 'SwipeMode.FLAG_NONE','SwipeMode.FLAG_HEADER','SwipeMode.FLAG_FOOTER'")
        }
        when (state) {
            0 -> {
                // A reset is pending only if the layout is away from zero. settleScroll then
                // targets 0 whatever the state, and computeScroll clears the flag once idle.
                this.scrollResetPending = scrollX != 0 || scrollY != 0
                when (lastMode) {
                    -1 -> headerView?.setIndeterminate(false)
                    1 -> footerView?.setFullScreen(false)
                }
            }
            4 -> {
                if (mode == 0) {
                    throw IllegalArgumentException("'flag' must be one of 'SwipeMode.FLAG_HEADER','SwipeMode.FLAG_FOOTER'")
                }
                // Opening the other side while one is held open posts a ScrollStateRunnable with 0
                // for the old side.
                if (lastMode != mode && settling) {
                    // Reset idle if settling when no equals last mode.
                    post(ScrollStateRunnable(this, lastMode, 0))
                }
            }
            else -> throw IllegalArgumentException("")
        }
        // Example: headerHeight 120, scroll 0 and requestSwipe(-1, 4) animate to -120 in state 3,
        // which computeScroll then promotes to 4; a later requestSwipe(0, 0) animates back, and
        // updateScroll drops to idle at 0.
        settleScroll(state, 0L)
    }
    /**
     * 等待执行的滚动
     */
    private var pendingScroll: ScrollRunnable? = null

    /**
     * startScrollAnimation
     */
    @Synchronized
    fun startScrollAnimation(startX: Int, startY: Int, x: Int, y: Int, pause: Long) {
        // x and y are distances from the start, as Scroller.startScroll expects. While a finger is
        // down the animation is only stored, and onTouchEvent posts it on release. With no pointer
        // and no pause it starts now; otherwise any earlier delayed scroll is removed and the new
        // one is posted after pause milliseconds.
        if (activePointer != -1) {
            pendingScroll = ScrollRunnable(startX, startY, x, y)
        } else if (pause <= 0L) {
            scroller.startScroll(startX, startY, x, y)
            ViewCompat.postInvalidateOnAnimation(this)
        } else {
            cancelPendingScroll(false)
            val action = ScrollRunnable(startX, startY, x, y)
            pendingScroll = action
            postDelayed(action, pause)
        }
    }

    /**
     * cancelPendingScroll
     */
    fun cancelPendingScroll(manual: Boolean) {
        // manual=true removes the posted callback but keeps the field, so a pending release can
        // still post it; false forgets it entirely.
        val pendingScrollNullable = pendingScroll ?: return

        if (!manual) {
            pendingScroll = null
        }
        removeCallbacks(pendingScrollNullable)
    }
    /**
     * 延迟执行的滚动
     */

    inner class ScrollRunnable(
        private val startX: Int,
        private val startY: Int,
        private val x: Int,
        private val y: Int
    ) : Runnable {
        override fun run() {
            pendingScroll = null
            val nowX = scrollX
            val nowY = scrollY
            // Re-bases on the current position, so the end point stays startX + x, startY + y even
            // if the scroll moved meanwhile. For example, start 0, y -120 and current -40 give dy
            // -80, which still ends at -120.
            val dx = startX + x - nowX
            val dy = startY + y - nowY
            scroller.startScroll(nowX, nowY, dx, dy)
            ViewCompat.postInvalidateOnAnimation(this@SwipeLayout)
        }
    }

    override fun generateDefaultLayoutParams(): LinearLayout.LayoutParams {
        return SwipeLayoutParams()
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams?): LinearLayout.LayoutParams {
        // A null source becomes wrap-content params.
        return SwipeLayoutParams(p ?: SwipeLayoutParams())
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LinearLayout.LayoutParams {
        return SwipeLayoutParams(context, attrs)
    }

    /**
     * 子布局参数
     */

    class SwipeLayoutParams : LinearLayout.LayoutParams {
        constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
        constructor() : super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        constructor(source: ViewGroup.LayoutParams) : super(source)
    }

    /**
     * 记录头部、内容和尾部区域的子view变化
     */

    inner class ChildChangeListener : ViewGroup.OnHierarchyChangeListener {
        /**
         * Children are classified by type in this order, and the first match wins. Each slot is
         * swapped under the layout's lock and then re-wired outside it.
         */
        override fun onChildViewAdded(parent: View?, child: View?) {
            try {
                if (child is FullDialog) {
                    var oldChild: FullDialog? = null
                    // replaced is false when the same header is added again; in that case only the
                    // visibility is refreshed.
                    val replaced = synchronized(this@SwipeLayout) {
                        if (headerView == child) {
                            false
                        } else {
                            oldChild = headerView
                            headerView = child
                            true
                        }
                    }
                    if (replaced) {
                        // Removing the old header here fires onChildViewRemoved for it, but
                        // headerView already points at the new child, so that callback only
                        // notifies the outside listener.
                        replaceSwipeChild(oldChild, child)
                    }
                    notifyHeaderVisibility(canSwipeHeader)
                } else if (child is SwipeContentView) {
                    val oldChild: SwipeContentView?
                    synchronized(this@SwipeLayout) {
                        if (contentView == child) {
                            // Returning from inside the lock still runs the finally block, so the
                            // outside listener is told about the add.
                            return
                        }
                        oldChild = contentView
                        contentView = child
                    }
                    replaceSwipeChild(oldChild, child)
                } else if (child is ExtendedDialog) {
                    var oldChild: ExtendedDialog? = null
                    val replaced = synchronized(this@SwipeLayout) {
                        if (footerView == child) {
                            false
                        } else {
                            oldChild = footerView
                            footerView = child
                            true
                        }
                    }
                    if (replaced) {
                        replaceSwipeChild(oldChild, child)
                    }
                    notifyFooterVisibility(canSwipeFooter)
                }
            } finally {
                // The outside listener is notified even after early returns or exceptions.
                hierarchyChangeListener?.onChildViewAdded(parent, child)
            }
        }

        override fun onChildViewRemoved(parent: View?, child: View?) {
            try {
                // Only the currently tracked slot is cleared; removing any other child only
                // reaches the outside listener.
                if (child === headerView) {
                    val oldChild: FullDialog?
                    synchronized(this@SwipeLayout) {
                        if (headerView == null) {
                            return
                        }
                        oldChild = headerView
                        headerView = null
                    }
                    // Passing null as the new child means nothing is attached in the old header's
                    // place.
                    replaceSwipeChild(oldChild, null)
                } else if (child === contentView) {
                    val oldChild: SwipeContentView?
                    synchronized(this@SwipeLayout) {
                        if (contentView == null) {
                            return
                        }
                        oldChild = contentView
                        contentView = null
                    }
                    replaceSwipeChild(oldChild, null)
                } else if (child === footerView) {
                    val oldChild: ExtendedDialog?
                    synchronized(this@SwipeLayout) {
                        if (footerView == null) {
                            return
                        }
                        oldChild = footerView
                        footerView = null
                    }
                    replaceSwipeChild(oldChild, null)
                }
            } finally {
                hierarchyChangeListener?.onChildViewRemoved(parent, child)
            }
        }
    }
}
