/*
 * Turns vertical drags that the content can no longer scroll into movement of a SwipeLayout,
 * revealing header items above the content (negative scrollY) or footer items below it (positive
 * scrollY). Every touch event passes through handleTouch into a GestureDetector: onDown/onScroll
 * start a drag and feed target offsets to moveContent, and the UP/CANCEL branch picks a resting
 * offset that a Scroller animates, with computeScroll finishing the animation. The pair
 * state/subState records the phase and the side, and setState is the only place that changes them
 * and fires item and listener callbacks. onMeasure collects the header and footer items and their
 * sizes, which onLayout, moveContent and the notify methods all read.
 */
package app.swipe

import android.graphics.drawable.Drawable
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Scroller
import androidx.core.view.ViewCompat
import com.calsano.tools.swipe_layout.widget.SwipeLayout
import touch.EdgeSwipeHelper
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import ui.scroll.ScrollState
import ui.scroll.ScrollState.OverscrollEdge
import app.swipe2.EndSwipeItem
import app.swipe2.HeaderItem
import app.swipe2.OrientationSettable
import app.swipe2.SwipeBinder
import app.swipe2.SwipeCallback
import app.swipe2.SwipeConfig
import app.swipe2.SwipeLayoutView
import app.swipe2.SwipeListener
import app.swipe2.SwipeStateListener

/**
 * The three dispatcher arguments are the same dispatcher type, each stored below under a narrower
 * interface (SwipeStateListener, SwipeCallback, SwipeBinder) that decides which callbacks reach
 * it.
 */
class SwipeController2(
    private val swipeLayout: SwipeLayout,
    headerListener: SwipeLayout.ListenerDispatcher,
    footerListener: SwipeLayout.ListenerDispatcher,
    stateChangeListener: SwipeLayout.ListenerDispatcher,
) : SwipeLayoutView {

    private val headerListener: SwipeStateListener = headerListener
    private val footerListener: SwipeCallback = footerListener
    private val stateChangeListener: SwipeBinder = stateChangeListener

    /**
     * Both onInterceptTouchEvent and onTouchEvent feed this one detector, so a gesture can reach
     * it twice; the touchActive flag in GestureListener.onDown filters the repeated DOWN.
     */
    private val gestureDetector = GestureDetector(swipeLayout.context, GestureListener())

    /**
     * Phase of the swipe. It changes only through setState, which fires the callbacks tied to each
     * transition.
     */
    private var state: ScrollState = ScrollState.IDLE
    /**
     * Side being revealed: HEADER pairs with negative scrollY and FOOTER with positive scrollY.
     */
    private var subState: OverscrollEdge = OverscrollEdge.NONE

    /**
     * Animates scrollY between offsets; computeScroll reads it every frame while an animation
     * runs.
     */
    private val scroller = Scroller(swipeLayout.context)

    /**
     * Rebuilt on every onMeasure from the HeaderItem children, in child order; they receive drag,
     * open and close callbacks.
     */
    private val headerItems = ListenerList()
    private val footerItems = ListenerList()

    /**
     * Used as hysteresis in moveContent, so a drag hovering at the reveal threshold does not flip
     * between DRAGGING and DRAGGING_RELEASE.
     */
    private val touchSlop = ViewConfiguration.get(swipeLayout.context).scaledTouchSlop

    private var canSwipeHeader = true

    private var canSwipeFooter = true

    /**
     * Initial value is applied to the gesture detector by the init block below.
     */
    private var canSwipeWhenLongClicked = true

    /**
     * This init runs before the properties declared further down are initialised, so it may only
     * touch fields declared above it, such as gestureDetector.
     */
    init {
        setCanSwipeWhenLongClicked(canSwipeWhenLongClicked)
    }

    /**
     * Records the DOWN and decides whether the content or a child still handles the drag, or can
     * scroll in a given direction.
     */
    private val dragHelper = EdgeSwipeHelper(1)

    // 是否处于一次触摸过程中，用来过滤重复的 DOWN
    private var touchActive = false

    /**
     * Counts only the settled phase; while the footer is dragged or animating toward its open
     * offset this returns false.
     */
    override fun isFooterShowing(): Boolean = state == ScrollState.SETTING && subState == OverscrollEdge.FOOTER

    override fun isHeaderShowing(): Boolean = state == ScrollState.SETTING && subState == OverscrollEdge.HEADER

    override fun getCanSwipeFooter(): Boolean = canSwipeFooter

    override fun getCanSwipeHeader(): Boolean = canSwipeHeader

    override fun getMeasuredHeight(): Int = measuredHeight

    override fun getMeasuredWidth(): Int = measuredWidth

    override fun getOrientation(): Int = orientation

    /**
     * Any positive duration delays the close by that many milliseconds through settle; zero or
     * less closes at once.
     */
    override fun setSwipeDuration(duration: Long) {
        if (isHeaderShowing()) {
            if (duration <= 0L) {
                settle(0)
            } else {
                settle(duration)
            }
        } else if (isFooterShowing()) {
            if (duration <= 0L) {
                settle(0)
            } else {
                settle(duration)
            }
        } else {
            settle(duration)
        }
    }

    /**
     * Called once per frame. While the scroller runs, the content follows it and another frame is
     * requested; once it stops, the resting offset decides the final state.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            moveContent(scroller.currY)
            ViewCompat.postInvalidateOnAnimation(swipeLayout)
        } else {
            when (state) {
                ScrollState.SETTING -> {
                    if (swipeLayout.scrollY == 0) {
                        setState(ScrollState.IDLE, OverscrollEdge.NONE)
                    }
                }

                // After a fling animation: at 0 the swipe is idle; at or beyond a side's size it
                // counts as shown. Example with headerSize 120: ending at -120 gives
                // SETTING/HEADER, and ending at -60 leaves the state unchanged.
                ScrollState.FLING -> {
                    val currY = swipeLayout.scrollY
                    if (swipeLayout.scrollY == 0) {
                        // 状态复位
                        setState(ScrollState.IDLE, OverscrollEdge.NONE)
                    } else if (currY <= -headerSize) {
                        setState(ScrollState.SETTING, OverscrollEdge.HEADER)
                    } else if (currY >= footerSize) {
                        setState(ScrollState.SETTING, OverscrollEdge.FOOTER)
                    }
                }

                else -> {
                    return
                }
            }
        }
    }

    /**
     * Drops the cached item lists, which onMeasure rebuilds. The content is snapped back to 0 only
     * when a delayed close was pending.
     */
    override fun resetSwipe() {
        dragHelper.reset()
        touchActive = false
        headerItems.clear()
        footerItems.clear()
        pendingSettle?.run {
            pendingSettle = null
            swipeLayout.removeCallbacks(this)
            settle(0, animate = false)
        }
    }

    /**
     * Returns true if either the gesture detector or the drag helper consumed the event. Only UP
     * and CANCEL choose the resting offset; other actions stop after the detector.
     */
    private fun handleTouch(event: MotionEvent?): Boolean {

        var consume = gestureDetector.onTouchEvent(event)

        if (event?.action == MotionEvent.ACTION_CANCEL || event?.action == MotionEvent.ACTION_UP) {

            // Resets per-gesture data so the next DOWN starts fresh and the next move re-checks
            // whether it is horizontal.
            touchActive = false
            horizontalDrag = null

            val helperConsume = dragHelper.dispatchUp(swipeLayout, event)

            consume = consume || helperConsume

            val release = ScrollState.DRAGGING_RELEASE
            val scroll = ScrollState.FLING

            // The phase before release decides the destination. A shown side stays open, and a
            // drag opens its side only if it had passed the threshold (DRAGGING_RELEASE) and that
            // side is enabled.
            val lastState = state

            val dest = when (lastState) {
                ScrollState.SETTING -> {
                    when (subState) {
                        OverscrollEdge.NONE -> 0
                        OverscrollEdge.HEADER -> -headerSize
                        OverscrollEdge.FOOTER -> footerSize
                    }
                }

                ScrollState.DRAGGING,
                ScrollState.DRAGGING_RELEASE -> {
                    // Switches to FLING before the animation so computeScroll can settle the
                    // outcome. Example: headerSize 120, released at -150 in DRAGGING_RELEASE gives
                    // dest -120 and a 30 px scroll downward.
                    setState(scroll, subState)
                    when (subState) {
                        OverscrollEdge.NONE -> 0

                        OverscrollEdge.HEADER -> {
                            when {
                                !canSwipeHeader -> 0
                                lastState == release -> -headerSize
                                else -> 0
                            }
                        }

                        OverscrollEdge.FOOTER -> {
                            when {
                                !canSwipeFooter -> 0
                                lastState == release -> footerSize
                                else -> 0
                            }
                        }
                    }
                }

                else -> {
                    0
                }
            }

            val currect = swipeLayout.scrollY

            // Scroller.startScroll without a duration uses the class's default duration. If the
            // content already sits at the destination, the FLING is promoted to SETTING here,
            // because no animation will end in computeScroll.
            if (dest - currect != 0) {
                scroller.startScroll(0, currect, 0, dest - currect)
                ViewCompat.postInvalidateOnAnimation(swipeLayout)
            } else if (state == scroll) {
                setState(ScrollState.SETTING, subState)
            }

            // Lets ancestors intercept again, undoing the request made in onDown.
            swipeLayout.parent.requestDisallowInterceptTouchEvent(false)
        }

        return consume
    }


    /**
     * Brings scrollY back to 0. With animate false the content jumps immediately; otherwise the
     * close runs through the runnable below, either at once or after the given delay.
     */
    private fun settle(duration: Long, animate: Boolean = true) {

        // Stops any running open or close animation so it cannot move the content after this
        // settle.
        scroller.abortAnimation()

        pendingSettle?.run {
            pendingSettle = null
            swipeLayout.removeCallbacks(this)
        }

        // Already at rest, so only the state is reset; no close callbacks run beyond those
        // setState fires.
        if (swipeLayout.scrollY == 0) {
            setState(ScrollState.IDLE, OverscrollEdge.NONE)
            return
        }

        if (!animate) {
            moveContent(0)
            setState(ScrollState.IDLE, OverscrollEdge.NONE)
            return
        }

        // The final state is computed from subState at the time the runnable runs, then the
        // content is moved to 0 while subState is NONE, so no item drag callbacks are sent for
        // this move.
        val target = Runnable {

            pendingSettle = null

            val newState = when (subState) {
                OverscrollEdge.NONE -> ScrollState.IDLE
                OverscrollEdge.HEADER -> {
                    if (canSwipeHeader) {
                        ScrollState.SETTING
                    } else {
                        ScrollState.IDLE
                    }
                }

                OverscrollEdge.FOOTER -> {
                    if (canSwipeFooter) {
                        ScrollState.SETTING
                    } else {
                        ScrollState.IDLE
                    }
                }
            }

            setState(newState, OverscrollEdge.NONE)
            moveContent(0)
        }

        if (duration > 0L) {
            // pendingSettle is assigned before setState so that setState sees a pending close and
            // skips the listener calls that it otherwise makes on entering IDLE.
            pendingSettle = target
            swipeLayout.postDelayed(target, duration)
            setState(ScrollState.IDLE, subState)
        } else {
            target.run()
        }
    }

    /**
     * Opens one side with an animation. A disabled side, or a side requested while the other side
     * is shown, is ignored.
     */
    private fun showSwipe(target: OverscrollEdge) {

        if (target == OverscrollEdge.HEADER && !canSwipeHeader) {
            return
        }

        if (target == OverscrollEdge.FOOTER && !canSwipeFooter) {
            return
        }

        scroller.abortAnimation()

        val currect = swipeLayout.scrollY

        // 另一侧正在展示时保持不动
        val dest = when (target) {
            // When the other side is shown, dest equals the current offset, so the method returns
            // without moving.
            OverscrollEdge.NONE -> -currect
            OverscrollEdge.HEADER -> if (!isFooterShowing()) -headerSize else currect
            OverscrollEdge.FOOTER -> if (!isHeaderShowing()) footerSize else currect
        }

        if (dest == currect) {
            return
        }

        // An already shown state stays SETTING; otherwise FLING lets computeScroll decide the
        // state when the animation ends.
        setState(if (state == ScrollState.SETTING) state else ScrollState.FLING, target)

        scroller.startScroll(0, currect, 0, dest - currect)
        ViewCompat.postInvalidateOnAnimation(swipeLayout)
    }

    ///////////////////////////////////////////////////////////////////////////
    // content view
    ///////////////////////////////////////////////////////////////////////////

    private fun moveContent(distance: Int) {

        // The distance argument is the absolute target scrollY, not a delta. The block clamps it
        // for the current phase, scrolls, updates the state and then notifies the side being
        // moved.
        synchronized(this) {

            var deltaY = distance
            var cancel = false

            val currentState = state

            when (currentState) {
                ScrollState.DRAGGING -> {

                    when (subState) {

                        // Dragging the header back past 0 ends the swipe: the offset is clamped to
                        // 0 and the state reset below. Example: touchSlop 16, headerSize 120, a
                        // target of -130 enters DRAGGING_RELEASE.
                        OverscrollEdge.HEADER -> {
                            if (deltaY >= 0) {
                                deltaY = 0
                                cancel = true
                            } else if (canSwipeHeader) {
                                // A header smaller than the touch slop never reaches the release
                                // state, so releasing it always returns to 0.
                                if (headerSize >= touchSlop && deltaY <= -headerSize) {
                                    setState(ScrollState.DRAGGING_RELEASE, subState)
                                }
                            }
                        }

                        OverscrollEdge.FOOTER -> {
                            if (deltaY <= 0) {
                                deltaY = 0
                                cancel = true
                            } else if (canSwipeFooter) {
                                if (touchSlop <= footerSize && footerSize <= deltaY) {
                                    setState(ScrollState.DRAGGING_RELEASE, subState)
                                }
                            }
                        }

                        else -> Unit
                    }
                }

                ScrollState.DRAGGING_RELEASE -> {
                    when (subState) {
                        // Hysteresis: with headerSize 120 and touchSlop 16, the drag falls back to
                        // DRAGGING only above -104, not right at -120.
                        OverscrollEdge.HEADER -> if (deltaY > -headerSize + touchSlop) {
                            setState(ScrollState.DRAGGING, subState)
                        }

                        OverscrollEdge.FOOTER -> if (deltaY < footerSize - touchSlop) {
                            setState(ScrollState.DRAGGING, subState)
                        }

                        else -> Unit
                    }
                }

                ScrollState.SETTING -> {
                    when (subState) {
                        OverscrollEdge.HEADER -> {
                            if (deltaY >= 0) {
                                deltaY = 0
                                cancel = true
                            }
                        }

                        OverscrollEdge.FOOTER -> {
                            if (deltaY <= 0) {
                                deltaY = 0
                                cancel = true
                            }
                        }

                        else -> Unit
                    }
                }

                else -> Unit
            }

            // A positive extra limit caps how far a side can be pulled. Example: headerExtra 210
            // turns a target of -260 into -210.
            if (subState == OverscrollEdge.HEADER && headerExtra > 0) {
                if (deltaY < -headerExtra) {
                    deltaY = -headerExtra
                }
            } else if (subState == OverscrollEdge.FOOTER && footerExtra > 0) {
                if (deltaY > footerExtra) {
                    deltaY = footerExtra
                }
            }

            swipeLayout.scrollTo(0, deltaY)

            // The reset happens before notification, so subState is NONE afterwards and a
            // cancelled move sends no drag callbacks.
            if (cancel) {
                touchActive = false
                setState(ScrollState.IDLE, OverscrollEdge.NONE)
            }

            // Header callbacks receive the distance as a positive number (-deltaY), footer
            // callbacks the raw offset, and both receive the side's size.
            when (subState) {
                OverscrollEdge.HEADER -> {
                    headerItems.onDrag(swipeLayout, -deltaY, headerSize)
                    headerListener.onScrolled(swipeLayout, -deltaY, headerSize)
                    notifyHeaderItems(deltaY, currentState)
                }

                OverscrollEdge.FOOTER -> {
                    footerItems.onDrag(swipeLayout, deltaY, footerSize)
                    footerListener.onDragCallback(swipeLayout, deltaY, footerSize)
                    notifyFooterItems(deltaY, currentState)
                }

                else -> Unit
            }
        }
    }

    /**
     * Does nothing when neither value changes, so callbacks fire once per transition. tmp keeps
     * the previous side for close callbacks.
     */
    private fun setState(newState: ScrollState, newSubState: OverscrollEdge) {

        val oldState = state

        if (oldState != newState || subState != newSubState) {

            val tmp = subState

            state = newState
            subState = newSubState

            // The binder is told about every transition before the per-state callbacks run.
            stateChangeListener.bindSwipeItem(swipeLayout, newState, newSubState)

            when (newState) {

                ScrollState.IDLE -> {
                    if (oldState == ScrollState.DRAGGING) {
                        // 拖动中被取消
                        when (tmp) {
                            OverscrollEdge.HEADER -> {
                                headerItems.onHandRelease(swipeLayout)
                            }

                            OverscrollEdge.FOOTER -> {
                                footerItems.onHandRelease(swipeLayout)
                            }

                            else -> Unit
                        }
                    } else if (oldState == ScrollState.SETTING) {
                        // 从展示状态收起，tmp 为之前展示的一侧
                        when (tmp) {

                            OverscrollEdge.HEADER -> {
                                // A delayed close from settle sets pendingSettle, which suppresses
                                // these listener calls while item onClosed still runs.
                                if (pendingSettle == null) {
                                    headerListener.onStartOpenState(swipeLayout)
                                }
                                headerItems.onClosed(swipeLayout)
                            }

                            OverscrollEdge.FOOTER -> {
                                if (pendingSettle == null) {
                                    footerListener.onHandReleaseCallback(swipeLayout)
                                }
                                footerItems.onClosed(swipeLayout)
                            }

                            else -> Unit
                        }
                    }
                    // Runs on every entry into IDLE with no pending delayed close, whatever the
                    // previous phase was.
                    if (pendingSettle == null) {
                        when (tmp) {
                            OverscrollEdge.HEADER -> {
                                headerListener.onStartDragState(swipeLayout)
                            }

                            OverscrollEdge.FOOTER -> {
                                footerListener.onOpenedCallback(swipeLayout)
                            }

                            else -> Unit
                        }
                    }
                }

                // Only entering a drag on a side starts drag callbacks; DRAGGING with NONE sends
                // nothing.
                ScrollState.DRAGGING -> {
                    when (newSubState) {
                        OverscrollEdge.HEADER -> headerItems.onStartDrag(swipeLayout)
                        OverscrollEdge.FOOTER -> footerItems.onStartDrag(swipeLayout)
                        else -> Unit
                    }
                }

                ScrollState.DRAGGING_RELEASE -> {
                    when (newSubState) {
                        OverscrollEdge.HEADER -> headerItems.onStartOpen(swipeLayout)
                        OverscrollEdge.FOOTER -> footerItems.onStartOpen(swipeLayout)
                        else -> Unit
                    }
                }

                ScrollState.SETTING -> {
                    when (newSubState) {
                        OverscrollEdge.HEADER -> headerItems.onOpened(swipeLayout)
                        OverscrollEdge.FOOTER -> footerItems.onOpened(swipeLayout)
                        else -> Unit
                    }
                    // Entering SETTING also notifies the listener of the side that was active
                    // before, whether it is the same side or the other one.
                    if (tmp == OverscrollEdge.HEADER) {
                        headerListener.onStartCloseState(swipeLayout)
                    } else if (tmp == OverscrollEdge.FOOTER) {
                        footerListener.onClosedCallback(swipeLayout)
                    }
                }

                else -> Unit
            }
        }
    }

    /**
     * With swiping disabled nothing is intercepted, and handleTouch is not reached.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return when {
            !canSwipe -> {
                false
            }

            else -> {
                // 拦截
                handleTouch(event)
            }
        }
    }

    /**
     * Content children sit at the top padding. Header items stack upward so the last one ends at
     * the content's top edge, and footer items stack downward from measuredHeight; scrolling then
     * reveals them.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        var headerMaxHeight = -headerSize
        var footerMaxHeight = measuredHeight

        // header/footer 超出自身尺寸时，按超出的距离偏移排版
        var headerOffset = 0
        var footerOffset = 0

        // With header binding on and the content pulled beyond the header size, the headers shift
        // by the excess. Example: headerSize 120, scrollY -150 gives headerOffset -30, so the
        // stack starts at -150.
        if (headerSwipeBound && headerSize > 0 && swipeLayout.scrollY < -headerSize) {
            headerOffset = swipeLayout.scrollY + headerSize
        }

        if (footerSwipeBound && footerSize > 0 && swipeLayout.scrollY > footerSize) {
            footerOffset = swipeLayout.scrollY - footerSize
        }

        val parentLeft = swipeLayout.paddingLeft

        val count = swipeLayout.childCount
        for (i in 0 until count) {
            val child = swipeLayout.getChildAt(i)
            // Every child must carry SwipeLayout.LayoutParams; any other type fails this cast.
            val params = child.layoutParams as SwipeLayout.LayoutParams
            val width: Int = child.measuredWidth
            val height: Int = child.measuredHeight
            val left: Int = parentLeft + params.leftMargin
            val right = left + width
            val top: Int
            val bottom: Int
            if (child is HeaderItem) {
                top = headerMaxHeight + params.topMargin + headerOffset
                bottom = top + height
                headerMaxHeight = bottom + params.bottomMargin
            } else if (child is EndSwipeItem) {
                top = footerMaxHeight + params.topMargin + footerOffset
                bottom = top + height
                footerMaxHeight = bottom + params.bottomMargin
            } else {
                top = swipeLayout.paddingTop + params.topMargin
                bottom = top + height
            }

            child.layout(left, top, right, bottom)
        }
    }

    private var measuredWidth = 0
    private var measuredHeight = 0

    private var headerSize = 0
    private var footerSize = 0

    private var headerExtra = 0
    private var footerExtra = 0

    /**
     * Always VERTICAL; children implementing OrientationSettable receive the layout's own
     * orientation in onMeasure instead.
     */
    private val orientation: Int = LinearLayout.VERTICAL

    /**
     * Measures every child, records header and footer sizes and pull limits, and sizes the layout
     * from its content children only, so header and footer heights never add to the layout's own
     * height.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        // The item lists are rebuilt from scratch on every measure, so removed children stop
        // receiving callbacks.
        headerItems.clear()
        footerItems.clear()

        val maxWidth = MeasureSpec.getSize(widthMeasureSpec)
        val maxHeight = MeasureSpec.getSize(heightMeasureSpec)
        val widthSpec = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpec = MeasureSpec.getMode(heightMeasureSpec)
        // An UNSPECIFIED spec with a nonzero size is rewritten with size 0, so children are not
        // sized from that leftover hint.
        val parentWidthSpec: Int = if (widthSpec == MeasureSpec.UNSPECIFIED && maxWidth > 0) {
            MeasureSpec.makeMeasureSpec(0, widthSpec)
        } else {
            widthMeasureSpec
        }
        val parentHeightSpec: Int = if (heightSpec == MeasureSpec.UNSPECIFIED && maxHeight > 0) {
            MeasureSpec.makeMeasureSpec(0, heightSpec)
        } else {
            heightMeasureSpec
        }
        var mMaxChildWidth = 0
        var mMaxChildHeight = 0

        var mHeaderSize = 0
        var mFooterSize = 0
        var mHeaderExtra = 0
        var mFooterExtra = 0

        val mParentLeft = swipeLayout.paddingLeft
        val mParentRight = swipeLayout.paddingRight
        val mParentTop = swipeLayout.paddingTop
        val mParentBottom = swipeLayout.paddingBottom

        val count = swipeLayout.childCount
        for (i in 0 until count) {
            val child = swipeLayout.getChildAt(i)
            if (child is OrientationSettable) {
                child.setOrientation(swipeLayout.orientation)
            }
            val params = child.layoutParams as SwipeLayout.LayoutParams
            val vPadding: Int = params.topMargin + params.bottomMargin
            val hPadding: Int = params.leftMargin + params.rightMargin

            val childWidthSpec = ViewGroup.getChildMeasureSpec(
                parentWidthSpec, mParentLeft + mParentRight + hPadding, params.width
            )
            val childHeightSpec = ViewGroup.getChildMeasureSpec(
                parentHeightSpec, mParentTop + mParentBottom + vPadding, params.height
            )
            child.measure(childWidthSpec, childHeightSpec)

            val w: Int = child.measuredWidth + hPadding
            mMaxChildWidth = Math.max(w, mMaxChildWidth)

            // Height plus vertical margins; for a header or footer a positive minimum drag
            // distance replaces the measured height.
            var h: Int = child.measuredHeight + vPadding
            if (child is HeaderItem) {
                headerItems.addListener((child as HeaderItem))
                val mh = (child as HeaderItem).getMinDragDistance(swipeLayout)
                if (mh > 0) {
                    h = mh + vPadding
                }
                mHeaderSize += h
                // A positive maximum drag distance adds max(h, mex) plus the margins to the pull
                // limit. Example: measured 100, margins 10, mex 200 gives h 110 and adds 210.
                val mex = (child as HeaderItem).getMaxDragDistance(swipeLayout)
                if (mex > 0) {
                    mHeaderExtra += (Math.max(h, mex) + vPadding)
                }
            } else if (child is EndSwipeItem) {
                footerItems.addListener((child as EndSwipeItem))
                val mh = (child as EndSwipeItem).getMinDragDistance(swipeLayout)
                if (mh > 0) {
                    h = mh + vPadding
                }
                mFooterSize += h
                val mex = (child as EndSwipeItem).getMaxDragDistance(swipeLayout)
                if (mex > 0) {
                    mFooterExtra += (Math.max(h, mex) + vPadding)
                }
            } else {
                mMaxChildHeight = Math.max(h, mMaxChildHeight)
            }
        }

        headerSize = mHeaderSize
        footerSize = mFooterSize
        headerExtra = mHeaderExtra
        footerExtra = mFooterExtra

        val widthSize: Int
        // EXACTLY takes the spec size; otherwise the largest of minimum width, padding plus widest
        // child, and background minimum, capped by the AT_MOST size.
        widthSize = if (widthSpec == MeasureSpec.EXACTLY) {
            maxWidth
        } else {
            var width =
                Math.max(swipeLayout.minimumWidth, mParentLeft + mParentRight + mMaxChildWidth)
            val background: Drawable? = swipeLayout.background
            width = Math.max(background?.minimumWidth ?: 0, width)
            if (widthSpec == MeasureSpec.AT_MOST && maxWidth > 0) {
                width = Math.min(maxWidth, width)
            }
            width
        }

        val heightSize: Int
        heightSize = if (heightSpec == MeasureSpec.EXACTLY) {
            maxHeight
        } else {
            var height =
                Math.max(swipeLayout.minimumHeight, mParentTop + mParentBottom + mMaxChildHeight)
            val background: Drawable? = swipeLayout.background
            height = Math.max(background?.minimumHeight ?: 0, height)
            if (heightSpec == MeasureSpec.AT_MOST && maxHeight > 0) {
                height = Math.min(maxHeight, height)
            }
            height
        }

        measuredWidth = widthSize
        measuredHeight = heightSize
    }

    private var canSwipe = true

    private var pendingSettle: Runnable? = null

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return when {
            !canSwipe -> {
                // 不拦截
                false
            }

            else -> {
                // 拦截
                handleTouch(event)
            }
        }
    }

    /**
     * Any change snaps the content back to 0 without animation, whichever way the flag goes.
     */
    override fun setCanSwipe(canSwipe: Boolean) {

        if (this.canSwipe == canSwipe) {
            return
        }

        this.canSwipe = canSwipe

        settle(0, animate = false)
    }

    override fun setCanSwipeFooter(swipe: Boolean) {
        this.canSwipeFooter = swipe
        // Disabling the footer while it is shown closes it at once, without animation.
        if (!swipe && isFooterShowing()) {
            settle(0, animate = false)
        }
    }

    override fun setCanSwipeHeader(swipe: Boolean) {
        this.canSwipeHeader = swipe
        if (!swipe && isHeaderShowing()) {
            settle(0, animate = false)
        }
    }

    override fun setCanSwipeWhenLongClicked(swipe: Boolean) {
        this.canSwipeWhenLongClicked = swipe
        // Long-press detection is on only when swiping is not allowed after a long press, so a
        // long press cannot interrupt a swipe.
        gestureDetector.setIsLongpressEnabled(!swipe)
    }

    override fun setFooterShowing(show: Boolean) {
        if (show) {
            showSwipe(OverscrollEdge.FOOTER)
        } else {
            settle(0)
        }
    }

    /**
     * A relayout is needed only while the content is pulled beyond the footer size, because only
     * then does onLayout apply a footer offset.
     */
    override fun setFooterSwipeAlainBound(bound: Boolean) {
        if (this.footerSwipeBound == bound) {
            return
        }
        this.footerSwipeBound = bound
        if (footerSize > 0 && swipeLayout.scrollY > footerSize) {
            swipeLayout.requestLayout()
        }
    }

    override fun setHeaderShowing(show: Boolean) {
        if (show) {
            showSwipe(OverscrollEdge.HEADER)
        } else {
            settle(0)
        }
    }

    override fun setHeaderSwipeAlainBound(bound: Boolean) {
        if (this.headerSwipeBound == bound) {
            return
        }
        this.headerSwipeBound = bound
        if (headerSize > 0 && swipeLayout.scrollY < -headerSize) {
            swipeLayout.requestLayout()
        }
    }

    /**
     * Accepts ratios from 0.1 to 1.0 inclusive; other values throw and leave the previous ratio.
     */
    override fun setSwipeRatio(ratio: Float) {
        if (ratio.toDouble() !in 0.1..1.0) {
            throw IllegalArgumentException("Must be 0.1 <= 'ratio' <= ${SwipeConfig.Defaults.MAX_SWIPE_RATIO}")
        }
        swipeRatio = ratio
    }

    // 这里通过记录当前 move 是不是水平滑动决定是否不响应
    private var horizontalDrag: Boolean? = null

    /**
     * When true, bound items follow the content beyond their own size instead of staying at their
     * laid-out position.
     */
    private var footerSwipeBound = false
    private var headerSwipeBound = false

    /**
     * Scales pull movement in onScroll once a swipe is active; 1 means the content follows the
     * finger exactly.
     */
    private var swipeRatio = 1f

    /**
     * Repositions footer items during a move the same way onLayout does, by offsetting them
     * instead of requesting a layout. It acts only when items exist, binding is on and the phase
     * given ranks after DRAGGING in the enum order.
     */
    private fun notifyFooterItems(deltaY: Int, state: ScrollState) {

        if (footerItems.listeners.isEmpty()) return

        if (!footerSwipeBound) return

        if (state <= ScrollState.DRAGGING) return

        var extra = 0

        // Example: footerSize 80 and deltaY 100 give extra 20, pushing every footer item 20 px
        // down.
        if (footerSwipeBound && footerSize > 0 && deltaY > footerSize) {
            // 作为固定尺寸绑定
            extra = deltaY - footerSize
        }

        var position = measuredHeight

        footerItems.forEachListener { _, listener ->

            val child = listener as View
            val params = child.layoutParams as SwipeLayout.LayoutParams
            val top = position + params.topMargin + extra
            val right = top + child.measuredHeight
            val bottom = right + params.bottomMargin

            position = bottom

            // Only the difference from the current top is applied, so an item already in place is
            // not touched.
            val delta = top - child.top

            if (delta != 0) {
                ViewCompat.offsetTopAndBottom(child, delta)
            }
        }

    }

    /**
     * Header counterpart of notifyFooterItems, stacking the items from -headerSize and shifting
     * them by the negative excess.
     */
    private fun notifyHeaderItems(deltaY: Int, state: ScrollState) {

        if (headerItems.listeners.isEmpty()) return

        if (!headerSwipeBound) return

        if (state <= ScrollState.DRAGGING) return

        var extra = 0

        if (headerSwipeBound && headerSize > 0 && deltaY < -headerSize) {
            // 作为固定尺寸绑定
            extra = deltaY + headerSize
        }

        // Example: headerSize 120 and deltaY -150 give extra -30, so the first item's top is -150
        // plus its top margin.
        var position = -headerSize

        headerItems.forEachListener { _, listener ->

            val child = listener as View
            val params = child.layoutParams as SwipeLayout.LayoutParams
            val top = position + params.topMargin + extra
            val bottom = top + child.measuredHeight
            val right = bottom + params.bottomMargin

            position = right

            val delta = top - child.top

            if (delta != 0) {
                ViewCompat.offsetTopAndBottom(child, delta)
            }
        }
    }

    /**
     * Decides on each DOWN and move whether the swipe or the content handles the drag; flings are
     * ignored because the UP branch of handleTouch settles the content.
     */
    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        /**
         * Returning true for a repeated DOWN keeps the detector delivering moves without resetting
         * the gesture.
         */
        override fun onDown(event: MotionEvent?): Boolean {
            if (touchActive) {
                // 已在触摸中，忽略重复的 DOWN
                return true
            }
            touchActive = true
            horizontalDrag = null
            // Keeps ancestors from stealing the drag until UP or CANCEL releases the request in
            // handleTouch.
            swipeLayout.parent.requestDisallowInterceptTouchEvent(true)
            scroller.abortAnimation()
            // A touch replaces a pending delayed close; the release decides where the content goes.
            pendingSettle?.run {
                pendingSettle = null
                swipeLayout.removeCallbacks(this)
            }

            if (event == null) {
                swipeLayout.parent.requestDisallowInterceptTouchEvent(false)
                return false
            }

            dragHelper.recordDown(swipeLayout, event)

            // Catching a running fling turns it into a drag on the same side. A shown side keeps
            // the touch without forwarding DOWN to the content, and other phases forward it.
            when (state) {
                ScrollState.FLING -> {
                    setState(ScrollState.DRAGGING, subState)
                }

                ScrollState.SETTING -> Unit

                else -> {
                    dragHelper.dispatchDown(swipeLayout, event)
                }
            }

            return true
        }

        /**
         * scrollY is the distance since the previous move event and is positive when the finger
         * moves up, so a positive value pulls toward the footer.
         */
        override fun onScroll(
            startEvent: MotionEvent?,
            moveEvent: MotionEvent?,
            scrollX: Float,
            scrollY: Float
        ): Boolean {
            // If no DOWN has been seen, a copy of the move is passed to onDown so the gesture
            // starts from it, and recycled at once.
            if (!touchActive && moveEvent != null) {
                // 未收到 DOWN 时补发一次
                val fakeDown = MotionEvent.obtain(moveEvent)
                this.onDown(fakeDown)
                fakeDown.recycle()
            }
            if (!touchActive) {
                return true
            }
            // Decided once per gesture from the first move: it counts as horizontal only when the
            // move is mostly sideways and the helper reports horizontal scrollability.
            if (horizontalDrag == null) {
                horizontalDrag = if (abs(scrollX) > abs(scrollY)) {
                    dragHelper.canScrollHorizontally(-1, false) || dragHelper.canScrollHorizontally(1, false)
                } else {
                    false
                }
            }

            var direction = scrollY.toInt()
            // While idle, the swipe takes over only for a vertical move that no child handles and
            // the content cannot scroll in that direction; the child then receives a cancel.
            if (state == ScrollState.IDLE) {
                if (horizontalDrag != true && !dragHelper.childHandling && !dragHelper.canScrollVertically(direction, true)) {
                    // 由 swipe 接管拖动
                    setState(ScrollState.DRAGGING, if (direction > 0) OverscrollEdge.FOOTER else OverscrollEdge.HEADER)
                    dragHelper.cancelChild(swipeLayout, moveEvent)
                } else {
                    // 交给内容自身处理
                    dragHelper.dispatchMove(swipeLayout, moveEvent)
                }
            } else {
                // Damps the pull but keeps at least 1 px of movement. Example: ratio 0.5 turns -10
                // into -5 and -3 into -1.
                if (swipeRatio != 1f) {
                    when (subState) {
                        OverscrollEdge.HEADER -> if (direction < -1) {
                            direction = min(-1, (direction * swipeRatio).toInt())
                        }

                        OverscrollEdge.FOOTER -> if (direction > 1) {
                            direction = max(1, (direction * swipeRatio).toInt())
                        }

                        else -> Unit
                    }
                }

                // The target is the current offset plus the step; moveContent then clamps it and
                // updates the phase.
                moveContent(swipeLayout.scrollY + direction)
            }
            return true
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent?,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            //  不需要处理手势滑动，在 touch 拦截中已处理
            return true
        }
    }
}
