/*
 * A scroll container that lines its children up along the inherited orientation, scrolls them by
 * touch drags and flings, and starts a load-more when the scroll reaches the far end.
 * dispatchTouchEvent turns moves past the touch slop into scrollBy calls. On a dragging up it
 * hands the velocity to flingIfNeeded, whose Scroller computeScroll then drives frame by frame.
 * onMeasure totals the children into childrenRect, and applyMeasuredSize derives
 * maxScrollX/maxScrollY from it. scrollTo clamps to those limits and, at the end, moves loadState
 * to loading through dispatchLoadState, which notifies the OnAutoLoadListener and the
 * LoadingDialog footer.
 */
package com.calsano.swipe_layout.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.LinearLayout
import android.widget.Scroller
import androidx.core.view.ViewCompat
import app.ui.AutoLoadView
import app.ui.LoadingDialog
import app.ui.OnAutoLoadListener
import app.ui.ScrollStateProvider
import touch.EdgeSwipeHelper
import scroll.ScrollOffsetRunnable
import scroll.SwipeStateRunnable
import java.util.LinkedList
import kotlin.math.abs

class AutoLoadScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SwipeContentLayout(context, attrs, defStyleAttr), AutoLoadView {

    /**
     * Adds no members; it only fixes the listener's type parameter to this view, so
     * scrollListeners get onScrolled and onScrollStateChanged with an AutoLoadScrollView.
     */
    interface ScrollListener : AutoLoadView.OnItemChangeListener<AutoLoadScrollView> {

    }

    /**
     * Animates both flings and the programmatic scroll to the end in applyAutoState; it is read
     * back in computeScroll.
     */
    private val scroller: Scroller
    /**
     * Speeds in pixels per second from ViewConfiguration: the minimum gates flingIfNeeded, the
     * maximum caps computeCurrentVelocity.
     */
    private val minFlingVelocity: Int
    private val maxFlingVelocity: Int
    /**
     * Runnables queued by applyAutoState while laidOut is false; onMeasure posts them in order
     * after each measure, and onDetachedFromWindow drops them unrun.
     */
    private val pendingActions = LinkedList<Runnable>()
    /**
     * Area inside the padding, set in applyMeasuredSize; its size against childrenRect gives the
     * scroll limits.
     */
    private val contentRect = Rect()
    /**
     * Total size of the children with margins and dividers, set by onMeasure before
     * applyMeasuredSize reads it and reused by onLayout for gravity offsets.
     */
    private val childrenRect = Rect()

    /**
     * Last pointer position in whole pixels; set on down and when the pointer index changes, and
     * on each drag step only along the scroll axis.
     */
    private var lastX = -1
    private var lastY = -1
    /**
     * Furthest scroll offsets, never negative; 0 means the content fits, so canScroll* returns
     * false and no load is triggered.
     */
    private var maxScrollX = 0
    private var maxScrollY = 0
    /**
     * Holds the pointer index of the last event, not a pointer id; a change of index rebases
     * lastX/lastY.
     */
    private var activePointerIndex = MotionEvent.INVALID_POINTER_ID
    /**
     * True after onMeasure, or on attach when the view already has a size; applyAutoState queues
     * its work while it is false.
     */
    private var laidOut = false
    /**
     * Obtained lazily on the first event of a gesture and released on up or cancel, so each
     * gesture starts empty.
     */
    private var velocityTracker: VelocityTracker? = null
    /**
     * Set once movement along the scroll axis passes the slop; on up it decides whether children
     * get a cancel and whether a fling starts.
     */
    private var isDragging = false
    private var touchSlop: Float = -1f
    /**
     * Reset to false in computeScroll whenever the scroller has nothing left to run; scrollTo
     * starts a load only while it is false.
     */
    private var loadingMore = false

    /**
     * Gets the down, move and up events this view dispatches, and is asked during a
     * not-yet-started drag whether it can scroll across the axis.
     */
    private val edgeSwipeHelper = EdgeSwipeHelper(1)
    /**
     * Installed on super in init; setOnHierarchyChangeListener keeps it there and chains any other
     * listener through userHierarchyListener.
     */
    private val hierarchyListener = ChildChangeListener()

    /**
     * Called after the internal footer handling, from a finally block, so it runs even if that
     * handling throws.
     */
    private var userHierarchyListener: ViewGroup.OnHierarchyChangeListener? = null
    /**
     * Nearest ancestor implementing ScrollStateProvider, found on attach and cleared on detach;
     * hasMore asks it both canScroll methods.
     */
    private var parentCallback: ScrollStateProvider? = null
    private var autoLoadListener: OnAutoLoadListener? = null
    /**
     * Told the new orientation in setOrientation before super applies it; the list is created on
     * the first add.
     */
    var orientationListeners: ArrayList<AutoLoadView.OnAutoStateListener>? = null
    /**
     * Told on every footer change, including a change to null.
     */
    private var footerChangeListener: AutoLoadView.OnLoadingDialogListener? = null
    /**
     * Once true, MOVE events do no scrolling until the gesture ends; dispatchTouchEvent sets it
     * from the edgeSwipeHelper cross-axis check and clears it on up or cancel.
     */
    var gestureLocked = false
    /**
     * Own copy of the gravity, needed because getGravity only exists from API N; filled from XML
     * in init and kept up by setGravity.
     */
    private var gravity = 0
    var scrollListeners: ArrayList<ScrollListener>? = null

    /**
     * Current footer; it is changed only by swapAutoLoadView, which attaches it and detaches the
     * previous one.
     */
    var autoLoadView: LoadingDialog? = null
        private set
    /**
     * One of the SCROLL_STATE_* values; changed only through setScrollState so listeners hear each
     * change once.
     */
    private var scrollState = AutoLoadScrollView.SCROLL_STATE_IDLE
    /**
     * -1 (finished) at start, so hasMore is false until something sets idle; dispatchLoadState
     * changes it under synchronized(this).
     */
    var loadState = -1

    /**
     * Container gravity resolved against the layout direction; onLayout uses it for the whole
     * block and for children whose own gravity is unset.
     */
    private val absoluteGravity: Int
        get() = Gravity.getAbsoluteGravity(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) getGravity() else gravity, layoutDirection)

    init {
        // Before API N there is no getGravity, so android:gravity is read from the XML attributes
        // here; the field starts at 0, which is the fallback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && attrs != null) {
            val defaultGravity = this.gravity
            val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.gravity))
            this.gravity = a.getInt(0, defaultGravity)
            a.recycle()
        }

        // SCROLL_FRICTION is three times the platform friction, so flings come to rest sooner than
        // in a plain ScrollView.
        scroller = Scroller(context).apply {
            setFriction(AutoLoadScrollView.SCROLL_FRICTION)
        }

        val configuration = ViewConfiguration.get(context)
        minFlingVelocity = configuration.scaledMinimumFlingVelocity
        maxFlingVelocity = configuration.scaledMaximumFlingVelocity
        val slop = configuration.scaledTouchSlop.toFloat()
        // Fall back to 6dp when the system reports no touch slop.
        touchSlop = if (slop > 0f) slop else 6f * context.resources.displayMetrics.density

        // Goes straight to super because the override would store any listener but
        // hierarchyListener in userHierarchyListener instead.
        super.setOnHierarchyChangeListener(hierarchyListener)
    }

    /**
     * Keeps the footer as the last child: an append (index < 0) while the footer is last is turned
     * into lastIndex, inserting before it. Example: children [A, footer], addView(B) gives index
     * 1, so [A, B, footer]. Explicit indexes and the footer itself pass unchanged.
     */
    private fun adjustChildIndex(child: View?, index: Int): Int {
        if (child == autoLoadView) {
            return index
        }
        val lastIndex = childCount - 1
        if (getChildAt(lastIndex) == autoLoadView && index < 0) {
            return lastIndex
        }
        return index
    }

    /**
     * Both add paths go through adjustChildIndex, so children added during layout also land before
     * the footer.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, adjustChildIndex(child, index), params)
    }

    override fun addViewInLayout(
        child: View?, index: Int, params: ViewGroup.LayoutParams?, preventRequestLayout: Boolean
    ): Boolean {
        return super.addViewInLayout(child, adjustChildIndex(child, index), params, preventRequestLayout)
    }

    /**
     * Scrollable on x only when maxScrollX > 0; a positive direction means toward a larger
     * scrollX. Example: maxScrollX 300, scrollX 300 gives false for 1 and true for -1; direction 0
     * is always false.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        val offset = this.maxScrollX
        if (offset == 0) {
            return false
        }
        val range = this.scrollX
        return when {
            direction > 0 -> range < offset
            direction < 0 -> range > 0
            else -> false
        }
    }

    //<editor-fold desc="滚动处理">
    override fun canScrollVertically(direction: Int): Boolean {
        // Same rule as canScrollHorizontally, applied to maxScrollY and scrollY.
        val offset = this.maxScrollY
        if (offset == 0) {
            return false
        }
        val range = this.scrollY
        return when {
            direction > 0 -> range < offset
            direction < 0 -> range > 0
            else -> false
        }
    }

    /**
     * Called while drawing; as long as the Scroller runs, its position is applied through this
     * class's scrollTo, so the clamp and the load trigger also hold during flings and animated
     * scrolls.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            var x = 0
            var y = 0
            // Only the coordinate along the orientation is taken; the other stays 0, as scrollTo
            // would force anyway.
            if (orientation != LinearLayout.VERTICAL) {
                x = scroller.currX
            } else {
                y = scroller.currY
            }
            scrollTo(x, y)
            // Keep on drawing until the animation has finished.
            ViewCompat.postInvalidateOnAnimation(this)
            return
        }

        // Reached once the animation has ended, which is what turns a fling back to idle; a drag
        // ending without fling is set idle in dispatchTouchEvent.
        loadingMore = false
        if (scrollState == SCROLL_STATE_FLING) {
            setScrollState(SCROLL_STATE_IDLE)
        }
    }

    /**
     * Reports this view itself for every event.
     */
    override fun findTouchedChild(ev: MotionEvent?): View? {
        return this
    }
    //</editor-fold>

    //<editor-fold desc="触摸处理">
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A null event goes to super unchanged.
        ev ?: return super.dispatchTouchEvent(ev)
        val action = ev.action
        val index = ev.actionIndex

        var handled = false
        // Every event, up and cancel included, is added before the branches, so velocity on up
        // includes the last position.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(ev)
        // The loop body runs once because of the trailing break; break@touch lets a branch skip
        // straight to the shared tail below.
        touch@ do {
            when (action) {
                // Stopping the scroller lets a finger catch a running fling; the helper gets the
                // down before any move arrives.
                MotionEvent.ACTION_DOWN -> {
                    val x = ev.getX(index).toInt()
                    val y = ev.getY(index).toInt()
                    lastX = x
                    lastY = y
                    activePointerIndex = index
                    System.currentTimeMillis()
                    scroller.abortAnimation()
                    isDragging = false
                    edgeSwipeHelper.recordDown(this, ev)
                    edgeSwipeHelper.dispatchDown(this, ev)
                    // handled keeps the tail from forwarding this event as a move.
                    handled = true
                }
                MotionEvent.ACTION_MOVE -> {
                    val x = ev.getX(index).toInt()
                    val y = ev.getY(index).toInt()
                    // Rebasing on a new pointer index keeps the content from jumping by the
                    // distance between fingers.
                    if (activePointerIndex != index) {
                        activePointerIndex = index
                        lastX = x
                        lastY = y
                    }
                    // A locked gesture does no scrolling; the event falls to the tail and reaches
                    // dispatchMove because isDragging is false.
                    if (gestureLocked) {
                        break@touch
                    }
                    if (orientation != LinearLayout.VERTICAL) {
                        val dx = x - lastX
                        // The content moves against the finger: a finger moving left by 20 (dx =
                        // -20) gives scrollBy(20, 0).
                        if (isDragging) {
                            lastX = x
                            scrollBy(-dx, 0)
                        } else {
                            // A cross-axis move past the slop locks the gesture when the helper
                            // says it can scroll vertically; this branch still goes on to test dx.
                            if (abs(y - lastY) > touchSlop) {
                                if (edgeSwipeHelper.canScrollVertically(-1, false)
                                    || edgeSwipeHelper.canScrollVertically(1, false)
                                ) {
                                    gestureLocked = true
                                }
                            }
                            // Under the slop no drag starts; the move goes to the helper through
                            // the tail.
                            if (abs(dx) < touchSlop) {
                                break@touch
                            }
                            // lastX is reset to the current x, so the slop distance itself is not
                            // scrolled; long press and the child's touch are cancelled as the drag
                            // takes over.
                            isDragging = true
                            setScrollState(SCROLL_STATE_DRAGGING)
                            lastX = x
                            cancelLongPress()
                            edgeSwipeHelper.cancelChild(this, ev)
                        }
                    } else {
                        val dy = y - lastY
                        if (isDragging) {
                            lastY = y
                            scrollBy(0, -dy)
                        } else {
                            // Vertical counterpart; here a cross-axis lock leaves the event at
                            // once.
                            if (abs(x - lastX) > touchSlop) {
                                if (edgeSwipeHelper.canScrollHorizontally(-1, false)
                                    || edgeSwipeHelper.canScrollHorizontally(1, false)
                                ) {
                                    gestureLocked = true
                                    break@touch
                                }
                            }
                            if (abs(dy) < touchSlop) {
                                break@touch
                            }
                            isDragging = true
                            setScrollState(SCROLL_STATE_DRAGGING)
                            lastY = y
                            cancelLongPress()
                            edgeSwipeHelper.cancelChild(this, ev)
                        }
                    }
                }
                // Velocity is computed in pixels per second, capped at maxFlingVelocity.
                MotionEvent.ACTION_POINTER_UP -> {
                    val velocityTracker = velocityTracker ?: break@touch
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                    // Drop the collected velocity when a remaining pointer moves against the lifted one.
                    val pointerIndex = index
                    val pointerId = ev.getPointerId(pointerIndex)
                    val xVelocity = velocityTracker.getXVelocity(pointerId)
                    val yVelocity = velocityTracker.getYVelocity(pointerId)
                    val count = ev.pointerCount
                    for (i in 0 until count) {
                        if (i == pointerIndex) {
                            continue
                        }
                        val otherPointerId = ev.getPointerId(i)
                        // A negative dot product means the two pointers move in opposite
                        // directions. Example: lifted (0, 500) and remaining (0, -300) give
                        // -150000, so the tracker is cleared.
                        val upOrDown = xVelocity * velocityTracker.getXVelocity(otherPointerId) +
                                yVelocity * velocityTracker.getYVelocity(otherPointerId)
                        if (upOrDown < 0) {
                            velocityTracker.clear()
                            break
                        }
                    }
                }
                // The tracker is taken off the field first, so the next down obtains a fresh one
                // even if dispatch throws.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val velocityTracker = this.velocityTracker
                    this.velocityTracker = null
                    try {
                        val wasDragging = isDragging
                        isDragging = false
                        // After a drag the children get a cancel instead of the up, so the drag is
                        // not also read as a tap.
                        val upAction = if (action == MotionEvent.ACTION_UP && wasDragging) {
                            MotionEvent.ACTION_CANCEL
                        } else {
                            action
                        }

                        if (upAction == action) {
                            // Forward the event unchanged.
                            super.dispatchTouchEvent(ev)
                        } else {
                            // A drag ended: the children receive a cancel instead of the up.
                            val event = MotionEvent.obtain(ev)
                            event.action = upAction
                            super.dispatchTouchEvent(event)
                            event.recycle()
                        }

                        // Only a real up after a drag flings; cancel never does. It runs before
                        // the finally block recycles the tracker.
                        if (action == MotionEvent.ACTION_UP && wasDragging) {
                            flingIfNeeded(ev, velocityTracker)
                        }
                    } finally {
                        // The finally block releases the tracker, ends the helper's gesture and
                        // unlocks it whatever dispatch did.
                        velocityTracker?.recycle()
                        edgeSwipeHelper.dispatchUp(this, ev)
                        gestureLocked = false
                    }
                    // If flingIfNeeded started a fling, the state is already FLING and stays so.
                    if (scrollState == SCROLL_STATE_DRAGGING) {
                        setScrollState(SCROLL_STATE_IDLE)
                    }
                    handled = true
                }
            }
            break
        } while (true)
        // Everything not handled above (moves under the slop, locked moves, pointer up and other
        // actions) goes to the helper, unless a drag is running.
        if (!handled && !isDragging) {
            edgeSwipeHelper.dispatchMove(this, ev)
        }
        // Every event is consumed; super.dispatchTouchEvent is reached here only for up, cancel
        // and a null event.
        return true
    }

    /**
     * Reads pointer 0's velocity. The threshold checks both axes, but only the orientation axis
     * velocity is used, negated because scrolling runs against the finger. Example: vertical, yVel
     * -2000 (finger flicked up) gives velocityY 2000, a fling toward maxScrollY.
     */
    private fun flingIfNeeded(ev: MotionEvent, velocityTracker: VelocityTracker?) {
        if (velocityTracker == null) {
            return
        }
        val pointerId = ev.getPointerId(0)
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
        val yVel = velocityTracker.getYVelocity(pointerId)
        val xVel = velocityTracker.getXVelocity(pointerId)
        if (abs(yVel) > minFlingVelocity || abs(xVel) > minFlingVelocity) {
            val currentX = scrollX
            val currentY = scrollY
            var maxOffsetY = 0
            var maxOffsetX = 0
            var velocityY = 0
            var velocityX = 0
            if (orientation != LinearLayout.VERTICAL) {
                maxOffsetX = maxScrollX
                velocityX = -xVel.toInt()
            } else {
                maxOffsetY = maxScrollY
                velocityY = -yVel.toInt()
            }
            // FLING is set before starting, and computeScroll returns it to idle when the Scroller
            // ends.
            setScrollState(SCROLL_STATE_FLING)
            // Bounds are 0 to the current maximum on the scroll axis and 0..0 on the other, so the
            // fling cannot leave the content.
            scroller.fling(currentX, currentY, velocityX, velocityY, 0, maxOffsetX, 0, maxOffsetY)
            // Requests the next frame so computeScroll starts advancing the fling.
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }
    //</editor-fold>

    //<editor-fold desc="布局处理">
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Places children in a row or column like a LinearLayout, without weights. When the
        // content is smaller than the space, the whole block is shifted by childIndent per the
        // container gravity; it is clamped to 0 so overflowing content starts at the padding edge.
        // Example: content height 300, space 500, center_vertical gives 100 added to every child's
        // top.
        val width = right - left
        val height = bottom - top
        val median: Int = absoluteGravity
        val showDividers = showDividers
        if (orientation == LinearLayout.VERTICAL) {
            val paddingWidth: Int = width - this.paddingLeft - this.paddingRight
            val paddingHeight: Int = height - this.paddingTop - this.paddingBottom
            var childTop = this.paddingTop
            var children: Int = dividerDrawable?.minimumHeight ?: 0
            // Leaves room for the beginning divider before the first child.
            if (showDividers == 1 || showDividers == 3 || showDividers == 5 || showDividers == 7) {
                childTop += children
            }
            // From here `children` holds the gap after each child, kept only when middle dividers
            // are shown.
            if (showDividers != 2 && showDividers != 3 && showDividers != 6 && showDividers != 7) {
                children = 0
            }
            val childIndent = Math.max(
                0, computeVerticalOffset(
                    childrenRect.height(), paddingHeight,
                    null, median
                )
            )
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                val lp: LinearLayout.LayoutParams = child.layoutParams as LinearLayout.LayoutParams
                val childWidth = child.measuredWidth
                val childHeight = child.measuredHeight

                // Cross-axis offset from the child's own gravity or the container's. Example: 400
                // wide inner space, child 100 wide with no margins, center_horizontal gives 150.
                val indent = computeHorizontalOffset(
                    lp.leftMargin + childWidth + lp.rightMargin,
                    paddingWidth, lp, median
                )
                val childLeft = this.paddingLeft + lp.leftMargin + indent
                val parentHeight = childTop + lp.topMargin
                val parentBottom = childHeight + parentHeight
                child.layout(childLeft, parentHeight + childIndent, childWidth + childLeft, parentBottom + childIndent)
                childTop = parentBottom + lp.bottomMargin + children
            }
        } else {
            // Horizontal mirror of the branch above: dividerWidth plays the part of the vertical
            // gap, and childIndent shifts along x.
            val paddingWidth: Int = width - this.paddingLeft - this.paddingRight
            val paddingHeight: Int = height - this.paddingTop - this.paddingBottom
            var childLeft = this.paddingLeft
            var dividerWidth: Int = dividerDrawable?.minimumWidth ?: 0
            if (showDividers == 1 || showDividers == 3 || showDividers == 5 || showDividers == 7) {
                childLeft += dividerWidth
            }
            if (showDividers != 2 && showDividers != 3 && showDividers != 6 && showDividers != 7) {
                dividerWidth = 0
            }
            val childIndent = Math.max(
                0, computeHorizontalOffset(
                    childrenRect.width(), paddingWidth,
                    null, median
                )
            )
            for (i in 0 until childCount) {
                val child: View = getChildAt(i)
                val lp: LinearLayout.LayoutParams = child.layoutParams as LinearLayout.LayoutParams
                val first = child.measuredWidth
                val next = child.measuredHeight

                // Cross-axis offset for this child from its own gravity, falling back to the
                // container's.
                val indent = computeVerticalOffset(
                    lp.topMargin + next + lp.bottomMargin, paddingHeight, lp, median
                )
                val start = childLeft + lp.leftMargin
                val childTop = this.paddingTop + lp.topMargin + indent
                val end = first + start
                child.layout(start + childIndent, childTop, end + childIndent, next + childTop)
                childLeft = end + lp.rightMargin + dividerWidth
            }
        }
    }

    /**
     * Children get an UNSPECIFIED spec along the scroll axis, so they may be longer than the view,
     * and the parent's spec across it. Sizes add up along the axis with margins and dividers, and
     * the largest is kept across it. The total goes to childrenRect, then applyMeasuredSize fixes
     * this view's size and the scroll limits.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width: Int
        val height: Int
        if (orientation == LinearLayout.VERTICAL) {
            width = View.MeasureSpec.getSize(widthMeasureSpec)
            height = View.MeasureSpec.getSize(heightMeasureSpec)
            val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
            val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
            val children = childCount
            val showDividers = showDividers
            val dividerHeight: Int = dividerDrawable?.minimumHeight ?: 0
            // showDividers values are sums of the LinearLayout flags beginning (1), middle (2) and
            // end (4). So 1, 3, 5 and 7 include the beginning divider, 2, 3, 6 and 7 the middle
            // ones, and 4, 5, 6 and 7 the end one.
            var dividersHeight =
                0 + if ((showDividers == 1 || showDividers == 3 || showDividers == 5 || showDividers == 7) && children > 0) dividerHeight else 0
            // Example: showDividers 7, three children, divider 2 high gives 2 + 2 * 2 + 2 = 8.
            dividersHeight += if ((showDividers == 2 || showDividers == 3 || showDividers == 6 || showDividers == 7) && children > 1) dividerHeight * (children - 1) else 0
            dividersHeight += if ((showDividers == 4 || showDividers == 5 || showDividers == 6 || showDividers == 7) && children > 0) dividerHeight else 0
            // measureWidth is the unspecified spec, passed below as the height spec.
            val measureWidth = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            var childWidth = 0
            var childHeight = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                measureChildWithMargins(child, widthMeasureSpec, 0, measureWidth, 0)
                val lp = child.layoutParams as LinearLayout.LayoutParams
                val measuredWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
                val measuredHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
                childWidth = Math.max(measuredWidth, childWidth)
                childHeight += measuredHeight
            }
            childHeight += dividersHeight
            childrenRect[0, 0, childWidth] = childHeight
            applyMeasuredSize(childWidth, childHeight, width, height, widthMode, heightMode)
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec)
            height = View.MeasureSpec.getSize(heightMeasureSpec)
            val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
            val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
            val children = childCount
            val showDividers = showDividers
            // Holds the divider width despite its name; the sums below follow the same flag rules
            // along x.
            val dividerHeight = dividerDrawable?.minimumWidth ?: 0
            var dividersHeight = 0 + if ((showDividers == 1 || showDividers == 3 || showDividers == 5 || showDividers == 7) && children > 0) dividerHeight else 0
            dividersHeight += if ((showDividers == 2 || showDividers == 3 || showDividers == 6 || showDividers == 7) && children > 1) dividerHeight * (children - 1) else 0
            dividersHeight += if ((showDividers == 4 || showDividers == 5 || showDividers == 6 || showDividers == 7) && children > 0) dividerHeight else 0
            val measureHeight = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            var childWidth = 0
            var childHeight = 0

            for (i in 0 until childCount) {
                val child: View = getChildAt(i)

                measureChildWithMargins(child, measureHeight, 0, heightMeasureSpec, 0)
                val lp: LinearLayout.LayoutParams = child.layoutParams as LinearLayout.LayoutParams

                val measuredWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
                val measuredHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
                childWidth += measuredWidth
                childHeight = Math.max(measuredHeight, childHeight)
            }
            childWidth += dividersHeight
            childrenRect[0, 0, childWidth] = childHeight
            applyMeasuredSize(childWidth, childHeight, width, height, widthMode, heightMode)
        }
        // From here applyAutoState acts at once instead of queueing.
        laidOut = true
        // If the content shrank below the current scroll, a correction is posted rather than done
        // during measure. Example: scrollY 800 and new maxScrollY 500 post
        // ScrollOffsetRunnable(this, 0, -300, 0, 800).
        if (orientation != LinearLayout.VERTICAL) {
            val x = maxScrollX
            if (scrollX > x) {
                val oldScrollX = scrollX
                post(ScrollOffsetRunnable(this, x - oldScrollX, 0, oldScrollX, 0))
            }
        } else {
            val y = maxScrollY
            if (scrollY > y) {
                val oldScrollY = scrollY
                post(ScrollOffsetRunnable(this, 0, y - oldScrollY, 0, oldScrollY))
            }
        }
        // Each queued action is posted, so it runs after this measure pass, in the order
        // applyAutoState offered them.
        synchronized(pendingActions) {
            var pendingAction = pendingActions.pollFirst()
            while (pendingAction != null) {
                post(pendingAction)
                pendingAction = pendingActions.pollFirst()
            }
        }
    }

    /**
     * EXACTLY keeps the spec size; otherwise content plus padding, at least the suggested minimum,
     * capped by the spec size when it is above 0. Example: AT_MOST 600, content 900 high, padding
     * 20 gives 600, contentRect 580 high, maxScrollY 900 - 580 = 320.
     */
    private fun applyMeasuredSize(
        width: Int,
        height: Int,
        maxWidth: Int,
        maxHeight: Int,
        widthMode: Int,
        heightMode: Int
    ) {
        val paddingHeight: Int = paddingBottom + paddingTop
        val paddingWidth: Int = paddingRight + paddingLeft

        var resolvedWidth = maxWidth
        var resolvedHeight = maxHeight
        if (widthMode == MeasureSpec.EXACTLY) {
            // Nothing, already correct value.
        } else {
            resolvedWidth = Math.max(suggestedMinimumWidth, width + paddingWidth)
            if (maxWidth > 0) {
                resolvedWidth = Math.min(maxWidth, resolvedWidth)
            }
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            // Nothing, already correct value.
        } else {
            resolvedHeight = Math.max(suggestedMinimumHeight, height + paddingHeight)
            if (maxHeight > 0) {
                resolvedHeight = Math.min(maxHeight, resolvedHeight)
            }
        }
        setMeasuredDimension(resolvedWidth, resolvedHeight)
        contentRect[0, 0, resolvedWidth - paddingWidth] = resolvedHeight - paddingHeight
        maxScrollX = Math.max(0, childrenRect.width() - contentRect.width())
        maxScrollY = Math.max(0, childrenRect.height() - contentRect.height())
    }

    /**
     * Offset along x within parentWidth: the child's gravity unless it is -1 (the LayoutParams
     * default), else the container's. Centered gives half the free space, right gives all of it,
     * any other value 0; a wider child can give a negative result. Values are matched exactly, so
     * combinations not listed also give 0.
     */
    @SuppressLint("RtlHardcoded")
    private fun computeHorizontalOffset(
        childWidth: Int, parentWidth: Int,
        lp: LinearLayout.LayoutParams?, median: Int
    ): Int {
        val majorGravity: Int = if (lp != null && lp.gravity != -1) {
            lp.gravity
        } else {
            median
        }
        var offset = 0
        when (Gravity.getAbsoluteGravity(majorGravity, layoutDirection)) {
            Gravity.CENTER_HORIZONTAL, Gravity.CENTER,
            Gravity.TOP or Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL ->
                offset = (parentWidth - childWidth) / 2
            Gravity.RIGHT, Gravity.RIGHT or Gravity.CENTER_VERTICAL,
            Gravity.TOP or Gravity.RIGHT, Gravity.BOTTOM or Gravity.RIGHT,
            Gravity.END, Gravity.END or Gravity.CENTER_VERTICAL,
            Gravity.TOP or Gravity.END, Gravity.BOTTOM or Gravity.END ->
                offset = parentWidth - childWidth
        }
        return offset
    }

    /**
     * Same rule along y: centered gives half the free space, bottom gives all of it, and unlisted
     * combinations give 0.
     */
    @SuppressLint("RtlHardcoded")
    private fun computeVerticalOffset(
        childHeight: Int, parentHeight: Int,
        lp: LinearLayout.LayoutParams?, median: Int
    ): Int {
        val majorGravity: Int
        if (lp != null && lp.gravity != -1) {
            majorGravity = lp.gravity
        } else {
            majorGravity = median
        }

        var offset = 0
        when (Gravity.getAbsoluteGravity(majorGravity, layoutDirection)) {
            Gravity.CENTER_VERTICAL, Gravity.CENTER,
            Gravity.CENTER_VERTICAL or Gravity.LEFT, Gravity.CENTER_VERTICAL or Gravity.RIGHT,
            Gravity.CENTER_VERTICAL or Gravity.START, Gravity.CENTER_VERTICAL or Gravity.END ->
                offset = (parentHeight - childHeight) / 2
            Gravity.BOTTOM, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
            Gravity.BOTTOM or Gravity.LEFT, Gravity.BOTTOM or Gravity.RIGHT,
            Gravity.BOTTOM or Gravity.START, Gravity.BOTTOM or Gravity.END ->
                offset = parentHeight - childHeight
        }
        return offset
    }
    //</editor-fold>

    fun addOrientationListener(orientationChangeListener: AutoLoadView.OnAutoStateListener) {
        if (orientationListeners == null) {
            orientationListeners = ArrayList()
        }
        orientationListeners?.add(orientationChangeListener)
    }

    /**
     * With no ScrollStateProvider ancestor both safe calls yield null, which is not true, so only
     * the idle check remains.
     */
    override val hasMore: Boolean
        get() = loadState == AUTO_LOAD_STATUS_IDLE
                && parentCallback?.canScrollUp() != true
                && parentCallback?.canScrollDown() != true

    fun getLayoutOrientation(): Int = orientation

    /**
     * A view reattached with a size counts as laid out, so applyAutoState does not wait for
     * another measure.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        laidOut = measuredWidth > 0 && measuredHeight > 0
        // Walks up the ancestors and keeps the nearest ScrollStateProvider.
        var parent: ViewParent? = this.parent
        while (parent != null) {
            if (parent is ScrollStateProvider) {
                this.parentCallback = parent
                break
            }
            parent = parent.parent
        }
    }

    /**
     * Queued state changes are dropped, not run, and hasMore no longer consults the old ancestor.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        laidOut = false
        pendingActions.clear()
        parentCallback = null
        edgeSwipeHelper.reset()
    }

    /**
     * The field is set first: removeView and addView below call back into ChildChangeListener,
     * which then sees the new footer already in place, so the nested swap returns at the equality
     * check. A LoadingDialog that is not a View is only attached and detached, never added.
     */
    private fun swapAutoLoadView(oldDialog: LoadingDialog?, newDialog: LoadingDialog?) {
        if (oldDialog == newDialog) {
            return
        }
        autoLoadView = newDialog
        footerChangeListener?.onDialogReady(newDialog)
        if (oldDialog is View) {
            if (oldDialog.parent == this) {
                removeView(oldDialog)
            }
            oldDialog.setOnClickListener(null)
        }
        oldDialog?.detachView(this)
        if (newDialog is View) {
            if (newDialog.parent == null) {
                // addView goes through adjustChildIndex, which leaves the footer's own index
                // alone, so it is appended last.
                addView(newDialog)
            }
            newDialog.setOnClickListener(LoadMoreClickListener())
        }
        newDialog?.attachView(this)
    }

    /**
     * A compare-and-set under the lock; setting the same state returns before any notification.
     */
    private fun dispatchLoadState(loadState: Int, stateType: Int) {
        val oldState = synchronized(this) {
            val current = this.loadState
            if (current == loadState) {
                return
            }
            this.loadState = loadState
            current
        }
        // Loading posts onLoadMore; idle or finished post onLoadFinished only when leaving
        // loading, so idle to finished notifies nothing. Posting lets the current scroll or touch
        // handling finish first.
        when (loadState) {
            AUTO_LOAD_STATUS_IDLE, AUTO_LOAD_STATUS_FINISHED -> if (oldState == AUTO_LOAD_STATUS_LOADING) {
                post { notifyLoadEnd() }
            }
            AUTO_LOAD_STATUS_LOADING -> post { notifyLoadStart() }
        }
        // The footer is told directly, not posted, together with the caller's stateType.
        autoLoadView?.setProgress(loadState, stateType)
    }

    /**
     * Listeners are notified through onScrollStateChanged only when the state actually changes.
     */
    private fun setScrollState(state: Int) {
        if (scrollState == state) {
            return
        }
        // The field changes before listeners run, so a listener reading the state sees the new
        // value.
        scrollState = state
        scrollListeners?.forEach { it.onScrollStateChanged(this, state) }
    }

    /**
     * Goes through this class's scrollTo so drags get the same clamp and load trigger.
     */
    override fun scrollBy(dx: Int, dy: Int) {
        scrollTo(scrollX + dx, scrollY + dy)
    }

    /**
     * Clamps the orientation axis to 0..max and forces the other axis to 0. dx/dy are old minus
     * new, so scrolling from 100 to 160 reports dy -60. A load starts when the content overflows
     * (max >= 1) and the clamped position has reached the end. Example: maxScrollY 320, request
     * 400 gives 320, which starts loading.
     */
    override fun scrollTo(x: Int, y: Int) {
        var resolvedX = x
        var resolvedY = y
        var dx: Int
        var dy: Int
        val maxPosition: Int
        var currentPosition: Int
        if (orientation != LinearLayout.VERTICAL) {
            currentPosition = resolvedX
            when {
                resolvedX < 0 ->
                    currentPosition = 0
                resolvedX > maxScrollX ->
                    currentPosition = maxScrollX
            }
            resolvedX = currentPosition
            maxPosition = maxScrollX
            dx = scrollX - resolvedX
            dy = scrollY - 0
            resolvedY = 0
        } else {
            currentPosition = resolvedY
            when {
                resolvedY < 0 -> {
                    currentPosition = 0
                }
                resolvedY > maxScrollY ->
                    currentPosition = maxScrollY
            }
            resolvedY = currentPosition
            maxPosition = maxScrollY
            dx = scrollX - 0
            dy = scrollY - resolvedY
            resolvedX = 0
        }
        super.scrollTo(resolvedX, resolvedY)
        if (dx != 0 || dy != 0) {
            scrollListeners?.forEach {
                it.onScrolled(this, dx, dy)
            }
        }
        if (!this.loadingMore && hasMore && 1 <= maxPosition && maxPosition <= currentPosition) {
            dispatchLoadState(AUTO_LOAD_STATUS_LOADING, 0)
        }
    }

    /**
     * Before the first measure the request is queued as a SwipeStateRunnable and posted after the
     * next onMeasure. Idle and finished only change the status. Loading changes it first, then
     * animates to the end of the scroll axis and to 0 on the other, so scrollTo during that
     * animation finds hasMore false and does not dispatch again. Example: vertical, scrollY 100,
     * max 320 gives dy 220. Any other status throws.
     */
    internal fun applyAutoState(loadState: Int, state: Int) {
        if (!this.laidOut) {
            pendingActions.offer(SwipeStateRunnable(this, loadState, state, 0))
            return
        }

        when (loadState) {
            AUTO_LOAD_STATUS_IDLE, AUTO_LOAD_STATUS_FINISHED -> {
                dispatchLoadState(loadState, state)
            }
            AUTO_LOAD_STATUS_LOADING -> {
                var dy = 0
                var dx = 0
                val currentX = scrollX
                val currentY = scrollY
                if (orientation != LinearLayout.VERTICAL) {
                    val maxX = maxScrollX
                    dx = maxX - currentX
                    dy = -currentY
                } else {
                    val maxY = maxScrollY
                    dx = -currentX
                    dy = maxY - currentY
                }
                dispatchLoadState(loadState, state)
                if (dy == 0 && dx == 0) {
                    return
                }
                scroller.startScroll(currentX, currentY, dx, dy)
                ViewCompat.postInvalidateOnAnimation(this)
            }
            else -> {
                throw IllegalArgumentException("Unsupported state '$loadState'.")
            }
        }
    }

    /**
     * Keeps autoLoadView in step with the children and always chains to the listener the caller
     * installed.
     */
    private inner class ChildChangeListener : OnHierarchyChangeListener {

        override fun onChildViewAdded(parent: View?, child: View?) {
            try {
                // A newly added LoadingDialog replaces the current footer.
                if (child is LoadingDialog) {
                    swapAutoLoadView(autoLoadView, child)
                }

                // An AutoLoadFooterView child is given this view's orientation.
                if (child is AutoLoadFooterView) {
                    val orientation = this@AutoLoadScrollView.orientation
                    if (child.orientation != orientation) {
                        child.orientation = orientation
                    }
                }
            } finally {
                userHierarchyListener?.onChildViewAdded(parent, child)
            }
        }

        override fun onChildViewRemoved(parent: View?, child: View?) {
            try {
                // Removing the current footer clears it and detaches it.
                if (child == autoLoadView) {
                    swapAutoLoadView(autoLoadView, null)
                }
            } finally {
                userHierarchyListener?.onChildViewRemoved(parent, child)
            }
        }
    }

    /**
     * Installed on View footers; a tap starts loading only when hasMore allows it, without
     * scrolling to the end.
     */
    private inner class LoadMoreClickListener : OnClickListener {
        override fun onClick(v: View?) {
            if (hasMore) {
                dispatchLoadState(AUTO_LOAD_STATUS_LOADING, 0)
            }
        }
    }

    /**
     * A View dialog without a parent is also added as the last child.
     */
    override fun setAutoLoadView(view: LoadingDialog?) {
        swapAutoLoadView(autoLoadView, view)
    }

    /**
     * Uses 0 as the state type handed to the footer.
     */
    override fun setAutoState(state: Int) {
        applyAutoState(state, 0)
    }

    /**
     * Also stored locally because absoluteGravity reads this copy before API N.
     */
    override fun setGravity(gravity: Int) {
        this.gravity = gravity
        super.setGravity(gravity)
    }

    fun setOnAutoLoadFooterChangeListener(listener: AutoLoadView.OnLoadingDialogListener?) {
        this.footerChangeListener = listener
    }

    override fun setOnAutoLoadListener(listener: OnAutoLoadListener?) {
        this.autoLoadListener = listener
    }

    /**
     * Only the internal listener reaches super; any other, null included, just replaces
     * userHierarchyListener, so footer tracking keeps working.
     */
    override fun setOnHierarchyChangeListener(listener: OnHierarchyChangeListener?) {
        if (listener == hierarchyListener) {
            super.setOnHierarchyChangeListener(listener)
        } else {
            userHierarchyListener = listener
        }
    }

    /**
     * A listener is added, not swapped in; null clears all of them.
     */
    fun setOnOrientationChangeListener(listener: AutoLoadView.OnAutoStateListener?) {
        if (listener != null) {
            addOrientationListener(listener)
        } else {
            clearOrientationListeners()
        }
    }

    /**
     * On a real change the scroll returns to 0,0 and listeners hear the new value while the old
     * orientation is still in effect.
     */
    override fun setOrientation(orientation: Int) {
        if (this.orientation != orientation) {
            scrollTo(0, 0)
            orientationListeners?.forEach { it.onStateChanged(orientation) }
        }
        super.setOrientation(orientation)
    }

    /**
     * Leaves the loading status: idle when [animated] is true, finished (-1) otherwise.
     *
     * @param state    value handed to the footer together with the new status
     */
    fun setAutoStateAnimated(state: Int, animated: Boolean) {
        applyAutoState(if (animated) AUTO_LOAD_STATUS_IDLE else -1, state)
    }

    private fun clearOrientationListeners() {
        orientationListeners?.clear()
    }

    companion object {

        /**
         * Three times the platform scroll friction, used for every fling and animated scroll of
         * this view.
         */
        internal val SCROLL_FRICTION = 3 * ViewConfiguration.getScrollFriction()

        /**
         * loadState values; FINISHED shares -1 with the field's start value.
         */
        private const val AUTO_LOAD_STATUS_IDLE = 0
        private const val AUTO_LOAD_STATUS_LOADING = 1
        private const val AUTO_LOAD_STATUS_FINISHED = -1

        /**
         * scrollState values announced through setScrollState.
         */
        private const val SCROLL_STATE_IDLE = 0

        /**
         * The user is scrolling using touch, and their finger is still on the screen
         */
        private const val SCROLL_STATE_DRAGGING = 1

        /**
         * The user had previously been scrolling using touch and performed a fling. The
         * animation is now coasting to a stop
         */
        private const val SCROLL_STATE_FLING = 2

        /**
         * Declared in the companion but reading the private listener of the receiver;
         * dispatchLoadState posts both helpers.
         */
        private fun AutoLoadScrollView.notifyLoadStart() {
            autoLoadListener?.onLoadMore(this)
        }

        private fun AutoLoadScrollView.notifyLoadEnd() {
            autoLoadListener?.onLoadFinished(this)
        }
    }

}
