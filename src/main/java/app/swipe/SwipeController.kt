/*
 * Turns horizontal drags into a scroll offset on a SwipeLayout, revealing header items laid out to
 * the left of the content and end items laid out to its right, and animates the content open or
 * closed. Every touch event passes through handleTouch into a GestureDetector. Its listener starts
 * a drag on the first horizontal scroll and feeds offsets to scrollContentTo. On up or cancel,
 * handleTouch picks a target and hands it to a Scroller, and computeScroll steps that Scroller
 * until the offset rests. All state changes go through setState, which records state and side and
 * notifies the binder, the two ListenerList helpers and the dispatchers. onMeasure must run first,
 * since it sets swipeLeft, swipeRight and the drag limits that layout and dragging read.
 */
package app.swipe

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.Scroller
import androidx.core.view.ViewCompat
import app.swipe2.EndSwipeItem
import app.swipe2.HeaderItem
import app.swipe2.OrientationSettable
import app.swipe2.SwipeBinder
import app.swipe2.SwipeCallback
import app.swipe2.SwipeConfig
import app.swipe2.SwipeLayoutView
import app.swipe2.SwipeStateListener
import com.calsano.tools.swipe_layout.widget.SwipeLayout
import touch.EdgeSwipeHelper
import ui.scroll.ScrollState

/**
 * Drives one SwipeLayout. The three dispatcher arguments are kept under the narrower interfaces
 * declared below, and setState is what calls them.
 */
internal class SwipeController(
    private val swipeLayout: SwipeLayout,
    headerListener: SwipeLayout.ListenerDispatcher,
    footerListener: SwipeLayout.ListenerDispatcher,
    stateChangeListener: SwipeLayout.ListenerDispatcher
) : SwipeLayoutView {

    /**
     * Receives the header callbacks from setState and scrollContentTo; the two fields below do the
     * same for the footer and for every state change.
     */
    private val headerListener: SwipeStateListener = headerListener
    private val footerListener: SwipeCallback = footerListener
    private val stateChangeListener: SwipeBinder = stateChangeListener

    /**
     * Total opening width of the header items, summed in onMeasure; the header counts as open when
     * scrollX equals -swipeLeft.
     */
    private var swipeLeft = 0
    /**
     * Total opening width of the end items; the footer counts as open when scrollX equals
     * swipeRight.
     */
    private var swipeRight = 0
    /**
     * Turning this off while the footer is open snaps the content back to 0 without animation.
     */
    private var footerEnabled = true
        set(canSwipe) {
            field = canSwipe
            if (!canSwipe && isFooterShowing()) {
                settle(0L, false)
            }
        }
    /**
     * Turning this off while the header is open snaps the content back to 0 without animation.
     */
    private var headerEnabled = true
        set(canSwipe) {
            field = canSwipe
            if (!canSwipe && isHeaderShowing()) {
                settle(0L, false)
            }
        }

    /**
     * When true, long-press detection is switched off, because GestureDetector stops reporting
     * scrolls once a long press has fired, and a held finger could then never start a swipe.
     */
    private var longClickSwipe = true
        set(canSwipe) {
            field = canSwipe
            gestureDetector.setIsLongpressEnabled(!canSwipe)
        }

    /**
     * Setting the same value does nothing; any real change snaps the content back to 0 without
     * animation.
     */
    private var swipeEnabled = true
        set(value) {
            if (field == value) return
            field = value
            settle(0L, false)
        }

    /**
     * Used as hysteresis in scrollContentTo, so the release threshold is not crossed back and
     * forth by tiny finger jitter.
     */
    private val touchSlop = ViewConfiguration.get(swipeLayout.context).scaledTouchSlop

    /**
     * Converts raw events from handleTouch into onDown and onScroll calls on SwipeGestureListener.
     */
    private var gestureDetector = GestureDetector(
        swipeLayout.context,
        SwipeGestureListener(), null
    )
    /**
     * Animates scrollX for release, open and close; computeScroll reads it on each frame.
     */
    private var scroller = Scroller(swipeLayout.context)

    /**
     * The current phase, read together with side. side names the edge being revealed and is NONE
     * whenever the content rests at 0.
     */
    private var state = ScrollState.IDLE
    private var side = ScrollState.OverscrollEdge.NONE
    /**
     * Delayed close posted by settle when given a positive duration. While it is non-null,
     * setState skips some dispatcher callbacks on the way to IDLE.
     */
    private var pendingSettle:Runnable? = null
    /**
     * True once onDown has run for the current gesture. It is cleared on up or cancel, by
     * resetSwipe, and when scrollContentTo snaps the content back to 0.
     */
    private var downHandled = false
    /**
     * Decided on the first onScroll of a gesture and null until then. True means the gesture stays
     * with the child views and never starts a swipe.
     */
    private var horizontalDrag: Boolean? = null
    /**
     * Refilled on every onMeasure with the HeaderItem children in child order. dispatchHeaderDrag
     * walks them in that same order.
     */
    private val headerHelper = ListenerList()
    private val footerHelper = ListenerList()
    /**
     * Records the down event, forwards down, move and up to child views, and answers whether a
     * child can scroll.
     */
    private val edgeHelper = EdgeSwipeHelper(1)
    /**
     * When true, end items stay pinned while the content overscrolls past swipeRight. Example:
     * with width 400, swipeRight 100 and scrollX 150, the end items are shifted by 50, so the
     * first one starts at 450 in layout space, which is 300 on screen, the same place it sits when
     * exactly open.
     */
    private var footerSwipeBound = false

    /** 滑动距离的缩放比例，取值范围 0.1..1.0 */
    private var ratio = 1F
        set(value) {
            // The Float is compared against a Double range. A value of exactly 1 passes the check,
            // and onScroll then skips scaling entirely.
            if (value !in 0.1..1.0) {
                throw IllegalArgumentException(buildString {
                    append("Must be 0.1 <= 'ratio' <= ")
                    append(SwipeConfig.Defaults)
                    append(".MAX_SWIPE_RATIO")
                })
            }
            field = value
        }

    /**
     * Header counterpart of footerSwipeBound. The setter only requests a layout when the header is
     * currently overscrolled past -swipeLeft, since only then does onLayout place the headers
     * differently.
     */
    private var headerAlainBound: Boolean = false
        set(bind) {
            if (field == bind) return
            field = bind
            if (swipeLeft > 0 && swipeLayout.scrollX < -swipeLeft) {
                swipeLayout.requestLayout()
            }
        }

    override fun setFooterSwipeAlainBound(alainBound: Boolean) {
        // Same as the header setter, but for end items overscrolled past swipeRight.
        if (footerSwipeBound == alainBound) return
        footerSwipeBound = alainBound
        if (swipeRight > 0 && swipeLayout.scrollX > swipeRight) {
            swipeLayout.requestLayout()
        }
    }

    override fun setHeaderSwipeAlainBound(alainBound: Boolean) {
        headerAlainBound = alainBound
    }

    override fun getCanSwipeFooter(): Boolean = footerEnabled

    override fun setCanSwipeFooter(canSwipe: Boolean) {
        footerEnabled = canSwipe
    }

    override fun getCanSwipeHeader(): Boolean = headerEnabled

    override fun setCanSwipeHeader(canSwipe: Boolean) {
        headerEnabled = canSwipe
    }

    /**
     * True disables long-press detection through the longClickSwipe setter.
     */
    override fun setCanSwipeWhenLongClicked(phone: Boolean) {
        longClickSwipe = phone
    }

    override fun setCanSwipe(canSwipe: Boolean) {
        swipeEnabled = canSwipe
    }

    override fun setSwipeRatio(ratio: Float) {
        this.ratio = ratio
    }

    init {
        // Assigning the field to itself runs its setter once, so the detector's long-press flag
        // matches the default. It has to sit after the gestureDetector initializer, because Kotlin
        // runs initializers in textual order.
        longClickSwipe = longClickSwipe // 初始化触发
    }

    /** 设置 header 展开（true）或收起（false） */
    override fun isHeaderShowing(): Boolean = state == ScrollState.SETTING
            && side == ScrollState.OverscrollEdge.HEADER

    /**
     * Opening is animated through scrollToSide; closing starts an animated return to 0 at once.
     */
    override fun setHeaderShowing(shouldShowing: Boolean) {
        if (shouldShowing) {
            scrollToSide(ScrollState.OverscrollEdge.HEADER)
        } else {
            settle(0L, true)
        }
    }

    /** 设置 footer 展开（true）或收起（false） */
    override fun isFooterShowing(): Boolean = state == ScrollState.SETTING
            && side == ScrollState.OverscrollEdge.FOOTER

    override fun setFooterShowing(shouldShowing: Boolean) {
        if (shouldShowing) {
            scrollToSide(ScrollState.OverscrollEdge.FOOTER)
        } else {
            settle(0L, true)
        }
    }

    /**
     * Every branch ends in an animated settle. A positive duration delays the close by that many
     * milliseconds, and zero or less starts it at once, because settle itself treats non-positive
     * values as immediate.
     */
    override fun setSwipeDuration(duration: Long) {
        when {
            isHeaderShowing() -> if (duration <= 0) {
                settle(0, true)
            } else {
                settle(duration, true)
            }
            isFooterShowing() -> if (duration <= 0) {
                settle(0, true)
            } else {
                settle(duration, true)
            }
            else -> settle(duration, true)
        }
    }

    /**
     * Called during drawing. While the Scroller runs, its current x goes through scrollContentTo,
     * so clamps and state checks still apply, and another frame is requested. Once it stops, the
     * resting place decides the state: at 0 the state becomes IDLE; a FLING resting at or past
     * -swipeLeft (for example -120 with swipeLeft 120) becomes SETTING on HEADER, and one at or
     * past swipeRight becomes SETTING on FOOTER. Any other position stays FLING.
     */
    override fun computeScroll() {
        with(scroller) {
            if (computeScrollOffset()) {
                scrollContentTo(currX)
                swipeLayout.postInvalidateOnAnimation()
                return
            }
        }

        when (state) {
            ScrollState.SETTING -> if (swipeLayout.scrollX == 0) {
                setState(ScrollState.IDLE, ScrollState.OverscrollEdge.NONE)
            }
            ScrollState.FLING -> {
                val scrollX = swipeLayout.scrollX
                if (scrollX == 0) {
                    setState(ScrollState.IDLE, ScrollState.OverscrollEdge.NONE)
                } else if (scrollX <= -swipeLeft) {
                    setState(ScrollState.SETTING, ScrollState.OverscrollEdge.HEADER)
                } else if (scrollX >= swipeRight) {
                    setState(ScrollState.SETTING, ScrollState.OverscrollEdge.FOOTER)
                }
            }
            else -> Unit
        }
    }

    /**
     * Stacks header items rightward from -swipeLeft, so that they end near 0, and end items
     * rightward from measuredWidth, so they sit off screen until the content scrolls. Every other
     * child is placed at paddingLeft, so several main children overlap. Example: two 60-wide
     * headers without margins and swipeLeft 120 land at -120..-60 and -60..0.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var xStart = -swipeLeft
        var xEnd = measuredWidth
        var scrollXOffset = 0
        var footerScrollXOffset = 0
        // With header binding on, an overscroll shifts the headers left by the excess. Example:
        // with scrollX -150 and swipeLeft 120 the offset is -30, so the first header starts at
        // -150, which is the left screen edge.
        if (headerAlainBound && swipeLeft > 0) {
            val scrollX = swipeLayout.scrollX
            if (scrollX < -swipeLeft) {
                scrollXOffset = scrollX + swipeLeft
            }
        }

        if (footerSwipeBound && swipeRight > 0) {
            val scrollX = swipeLayout.scrollX
            if (scrollX > swipeRight) {
                footerScrollXOffset = scrollX - swipeRight
            }
        }

        val paddingTop = swipeLayout.paddingTop
        for (i in 0 until swipeLayout.childCount) {
            val child = swipeLayout.getChildAt(i)
            val lp = child.layoutParams as SwipeLayout.LayoutParams
            val cw = child.measuredWidth
            val ch = child.measuredHeight
            val top = paddingTop + lp.topMargin
            val bottom = top + ch
            when (child) {
                is HeaderItem -> {
                    val left = xStart + lp.leftMargin + scrollXOffset
                    val right = left + cw
                    xStart = right + lp.rightMargin

                    child.layout(left, top, right, bottom)
                }
                is EndSwipeItem -> {
                    val left = xEnd + lp.leftMargin + footerScrollXOffset
                    val right = left + cw
                    xEnd = right + lp.rightMargin

                    child.layout(left, top, right, bottom)
                }
                else -> { // main
                    child.layout(
                        swipeLayout.paddingLeft + lp.leftMargin,
                        top,
                        swipeLayout.paddingLeft + lp.leftMargin + cw,
                        bottom
                    )
                }
            }
        }
    }

    /**
     * Measures every child and derives, from header and end items, the opening widths and drag
     * limits used by dragging and layout. The helper lists are cleared first so that each pass
     * registers the current children exactly once.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        headerHelper.clear()
        footerHelper.clear()

        var widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = View.MeasureSpec.getMode(heightMeasureSpec)

        var childWidth = 0
        var childHeight = 0
        var leftWidth = 0
        var rightWidth = 0


        var lwMeasureSpec = widthMeasureSpec
        // An UNSPECIFIED spec carrying a size is rewritten with size 0 before it is handed to the
        // children.
        if (widthMode == View.MeasureSpec.UNSPECIFIED && widthSize > 0) {
            lwMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, widthMode)
        }

        var lhMeasureSpec = heightMeasureSpec
        if (heightMode == View.MeasureSpec.UNSPECIFIED && heightSize > 0) {
            lhMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, heightMode)
        }

        val paddingLeft = swipeLayout.paddingLeft
        val paddingTop = swipeLayout.paddingTop
        val paddingRight = swipeLayout.paddingRight
        val paddingBottom = swipeLayout.paddingBottom

        var leftSwipeTotoalWidth = 0
        var rightSwipeTotoalWidth = 0

        for (i in 0 until swipeLayout.childCount) {
            val child = swipeLayout.getChildAt(i)
            // OrientationSettable children receive the layout's orientation before they are
            // measured.
            if (child is OrientationSettable) {
                child.setOrientation(swipeLayout.orientation)
            }

            val params = child.layoutParams as SwipeLayout.LayoutParams

            val verticalMargins = params.topMargin + params.bottomMargin
            val horizontalMargins = params.leftMargin + params.rightMargin
            val childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(
                lwMeasureSpec, paddingLeft + paddingRight + horizontalMargins, params.width
            )
            val childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(
                lhMeasureSpec, paddingTop + paddingBottom + verticalMargins, params.height
            )

            child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
            childHeight = Math.max(child.measuredHeight + verticalMargins, childHeight)

            run ensureChildMeasured@{
                // The offset starts as measured width plus margins. For a swipe item, a positive
                // minimum drag distance replaces the width. Example: width 80 and margins 10 give
                // 90; a minimum of 60 gives 70.
                var offset = child.measuredWidth + horizontalMargins

                if (child is HeaderItem) {
                    headerHelper.addListener(child)
                    val miniOffset = child.getMinDragDistance(swipeLayout)

                    if (miniOffset > 0) {
                        offset = miniOffset + horizontalMargins
                    }

                    leftSwipeTotoalWidth += offset

                    // A positive maximum adds max(offset, max) plus margins to the limit. Example:
                    // offset 70, max 200 and margins 10 add 210. An item without a positive
                    // maximum adds nothing, and a total of 0 means scrollContentTo does not clamp
                    // that side.
                    val maxOfsset = child.getMaxDragDistance(swipeLayout)
                    if (maxOfsset > 0) {
                        leftWidth += Math.max(offset, maxOfsset) + horizontalMargins
                    }
                    return@ensureChildMeasured
                }

                if (child is EndSwipeItem) {
                    footerHelper.addListener(child)
                    val miniOffset = child.getMinDragDistance(swipeLayout)

                    if (miniOffset > 0) {
                        offset = miniOffset + horizontalMargins
                    }

                    rightSwipeTotoalWidth += offset

                    val maxOfsset = child.getMaxDragDistance(swipeLayout)
                    if (maxOfsset > 0) {
                        rightWidth += Math.max(offset, maxOfsset) + horizontalMargins
                    }
                    return@ensureChildMeasured
                }

                // Only non-swipe children set the content width, because swipe items are laid out
                // outside it.
                childWidth = Math.max(offset, childWidth)
            }
        }
        swipeLeft = leftSwipeTotoalWidth
        swipeRight = rightSwipeTotoalWidth
        headerLimit = leftWidth
        footerLimit = rightWidth

        // When the width is not EXACTLY, it is the largest of minimumWidth, the widest main child
        // plus padding and the background's minimum, capped by an AT_MOST size. The height below
        // follows the same steps, but every child, swipe items included, counts toward the
        // tallest.
        if (widthMode != View.MeasureSpec.EXACTLY) {
            // Width of the content
            val originalWidth = widthSize
            widthSize = Math.max(swipeLayout.minimumWidth, childWidth + paddingLeft + paddingRight)

            // add background padding to measured dimensions
            swipeLayout.background?.run {
                widthSize = Math.max(minimumWidth, widthSize)
            }

            // considering the original specs
            if (widthMode == View.MeasureSpec.AT_MOST && originalWidth > 0) {
                widthSize = Math.min(originalWidth, widthSize)
            }
        }

        // Stored in the controller's own fields and exposed through getMeasuredWidth and
        // getMeasuredHeight; onLayout and the drag dispatchers read it as the left edge of the end
        // items.
        measuredWidth = widthSize

        if (heightMode != View.MeasureSpec.EXACTLY) {
            val originalheight = heightSize
            heightSize =
                Math.max(swipeLayout.minimumHeight, childHeight + paddingTop + paddingBottom)

            // add background padding to measured dimensions
            swipeLayout.background?.run {
                heightSize = Math.max(minimumHeight, heightSize)
            }

            // considering the original specs
            if (heightMode == View.MeasureSpec.AT_MOST && originalheight > 0) {
                heightSize = Math.min(originalheight, heightSize)
            }
        }

        measuredHeight = heightSize
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // While disabled, the layout neither intercepts nor consumes touches.
        if (!swipeEnabled) return false
        return handleTouch(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!swipeEnabled) return false
        return handleTouch(ev)
    }

    /**
     * 处理滑动事件
     * @param ev 触摸事件
     * @return 是否分发事件处理
     */
    fun handleTouch(ev: MotionEvent?): Boolean {
        // The detector sees every event first. Down and move events return its result directly,
        // and only up and cancel go on to the release logic below.
        val result = gestureDetector.onTouchEvent(ev)
        val action = ev?.action
        if (action != MotionEvent.ACTION_CANCEL && action != MotionEvent.ACTION_UP) {
            return result
        }

        downHandled = false
        horizontalDrag = null

        // Lets the helper finish any gesture it forwarded to a child. A true result keeps the
        // event reported as handled.
        val keepHorizontalDrag = edgeHelper.dispatchUp(swipeLayout, ev)

        val releaseState = ScrollState.DRAGGING_RELEASE
        val flingState = ScrollState.FLING
        val currentScrollX = swipeLayout.scrollX
        val currentState = state
        var finalScrollX = 0

        when (currentState) {
            // 正在拖动或已拖过释放点，抬手后自动滚动
            ScrollState.DRAGGING, releaseState -> {
                setState(flingState, side)
                finalScrollX = when (side) {
                    ScrollState.OverscrollEdge.HEADER -> {
                        if (headerEnabled && currentState == releaseState) {
                            -swipeLeft
                        } else {
                            0
                        }
                    }
                    ScrollState.OverscrollEdge.FOOTER -> {
                        if (footerEnabled && currentState == releaseState) swipeRight else 0
                    }
                    // 不在滑动范围
                    else -> 0
                }
            }
            // 已展开，保持在展开的位置
            ScrollState.SETTING -> when (side) {
                ScrollState.OverscrollEdge.HEADER -> finalScrollX = -swipeLeft
                ScrollState.OverscrollEdge.FOOTER -> finalScrollX = swipeRight
                else -> {
                }
            }
            else -> {
            }
        }

        val finalOffset = finalScrollX - currentScrollX
        // With no distance to travel, no animation will run for computeScroll to resolve, so a
        // FLING is marked open here.
        if (finalOffset != 0) {
            scroller.startScroll(currentScrollX, 0, finalOffset, 0)
            swipeLayout.postInvalidateOnAnimation()
        } else if (state === flingState) { // 已经静止，最终滚到当前滚动位置
            setState(ScrollState.SETTING, side)
        }
        // Undoes the parent interception block set in onDown.
        swipeLayout.parent.requestDisallowInterceptTouchEvent(false)

        return result || keepHorizontalDrag
    }

    /**
     * 将内容自动滚动到 [edge] 一边展开的位置
     * @param edge 哪边，header 或者 footer
     */
    private fun scrollToSide(edge: ScrollState.OverscrollEdge) {
        // A disabled edge cannot be opened programmatically.
        if (edge === ScrollState.OverscrollEdge.HEADER && !headerEnabled) {
            return
        }
        if (edge === ScrollState.OverscrollEdge.FOOTER && !footerEnabled) {
            return
        }
        scroller.abortAnimation()

        // 计算目标位置
        val currentScrollX = swipeLayout.scrollX
        var finalScrollX: Int
        when (edge) {
            // While the opposite edge is open, the target equals the current position, so the
            // early return below fires and the content never jumps straight from one open edge to
            // the other.
            ScrollState.OverscrollEdge.HEADER -> finalScrollX = if (isFooterShowing()) currentScrollX else -swipeLeft
            ScrollState.OverscrollEdge.FOOTER -> finalScrollX = if (isHeaderShowing()) currentScrollX else swipeRight
            else -> finalScrollX = -currentScrollX
        }

        if (finalScrollX == currentScrollX) { // 滑动到了同个位置没必要继续下去
            return
        }

        val finaloffsetX = finalScrollX - currentScrollX
        // An already open state stays SETTING; otherwise FLING, which computeScroll turns into
        // SETTING when the animation ends.
        setState(if (state == ScrollState.SETTING) state else ScrollState.FLING, edge) // 自动滚动
        scroller.startScroll(currentScrollX, 0, finaloffsetX, 0)
        swipeLayout.postInvalidateOnAnimation()
    }

    fun setState(newState: ScrollState, newSide: ScrollState.OverscrollEdge) {
        val lastState = state
        // Repeating the same state and side notifies no one.
        if (lastState === newState && side === newSide) return
        val lastSide = side
        state = newState
        side = newSide

        newState.toString()
        newSide.toString()

        // The binder hears about every change before any transition-specific callbacks run.
        stateChangeListener.bindSwipeItem(swipeLayout, newState, newSide)
        when (newState) {
            ScrollState.IDLE -> {
                // From DRAGGING to IDLE, a drag ended without opening, so the helpers get
                // onHandRelease. From SETTING to IDLE, an open edge closed, so the helpers get
                // onClosed.
                if (lastState === ScrollState.DRAGGING) { // 手指滑动后回到静止
                    if (lastSide === ScrollState.OverscrollEdge.HEADER) {
                        headerHelper.onHandRelease(swipeLayout)
                    } else if (lastSide === ScrollState.OverscrollEdge.FOOTER) {
                        footerHelper.onHandRelease(swipeLayout)
                    }
                } else if (lastState === ScrollState.SETTING) { // 从展开状态收起
                    if (lastSide === ScrollState.OverscrollEdge.HEADER) {
                        // A non-null pendingSettle means settle is delaying a close. That settle
                        // call marks the state IDLE with the side kept, and the dispatcher
                        // callbacks are skipped for that step.
                        if (pendingSettle == null) {
                            headerListener.onStartOpenState(swipeLayout)
                        }
                        headerHelper.onClosed(swipeLayout)
                    } else if (lastSide === ScrollState.OverscrollEdge.FOOTER) {
                        if (pendingSettle == null) {
                            footerListener.onHandReleaseCallback(swipeLayout)
                        }
                        footerHelper.onClosed(swipeLayout)
                    }
                }
                if (pendingSettle == null) {
                    if (lastSide === ScrollState.OverscrollEdge.HEADER) {
                        headerListener.onStartDragState(swipeLayout)
                    } else if (lastSide === ScrollState.OverscrollEdge.FOOTER) {
                        footerListener.onOpenedCallback(swipeLayout)
                    }
                }
            }
            ScrollState.DRAGGING -> {
                if (newSide === ScrollState.OverscrollEdge.HEADER) {
                    headerHelper.onStartDrag(swipeLayout)
                } else if (newSide === ScrollState.OverscrollEdge.FOOTER) {
                    footerHelper.onStartDrag(swipeLayout)
                }
            }
            ScrollState.DRAGGING_RELEASE -> {
                if (newSide === ScrollState.OverscrollEdge.HEADER) {
                    headerHelper.onStartOpen(swipeLayout)
                } else if (newSide === ScrollState.OverscrollEdge.FOOTER) {
                    footerHelper.onStartOpen(swipeLayout)
                }
            }
            // On opening, the helpers for the new side get onOpened, while the dispatcher call
            // follows the previous side.
            ScrollState.SETTING -> {
                if (newSide === ScrollState.OverscrollEdge.HEADER) {
                    headerHelper.onOpened(swipeLayout)
                } else if (newSide === ScrollState.OverscrollEdge.FOOTER) {
                    footerHelper.onOpened(swipeLayout)
                }

                if (lastSide === ScrollState.OverscrollEdge.HEADER) {
                    headerListener.onStartCloseState(swipeLayout)
                } else if (lastSide === ScrollState.OverscrollEdge.FOOTER) {
                    footerListener.onClosedCallback(swipeLayout)
                }
            }
            else -> {
            }
        }
    }

    /**
     * 取消等待中的延迟收起，[hand] 为 true 时立即复位
     * */
    private fun cancelPendingSettle(hand: Boolean) {
        // Only acts when a delayed close is queued. The posted Runnable is removed so it cannot
        // fire later, and hand = true also snaps the content to 0.
        val pendingSettle = pendingSettle ?: return
        this.pendingSettle = null
        swipeLayout.removeCallbacks(pendingSettle)
        if (hand) {
            settle(0, false)
        }
    }

    /**
     * Clears gesture tracking and helper registrations and snaps any open or pending content back
     * to 0.
     */
    override fun resetSwipe() {
        edgeHelper.reset()
        downHandled = false
        headerHelper.clear()
        footerHelper.clear()
        cancelPendingSettle(true)
    }

    /**
     * 根据内容偏移处理状态更新
     * @param offset 内容水平偏移度
     */
    fun scrollContentTo(offset: Int) {
        var loffset = offset
        var needResetEvents = false
        val oppositeSide = ScrollState.OverscrollEdge.HEADER
        val rightSide = ScrollState.OverscrollEdge.FOOTER
        synchronized(this) {
            val sstate = state
            when (sstate) {
                ScrollState.DRAGGING -> when (side) {
                    oppositeSide -> {
                        // Dragging the header back past 0 pins the content at 0 and ends the
                        // gesture state rather than revealing the footer.
                        if (loffset >= 0) {
                            loffset = 0
                            needResetEvents = true
                        } else {
                            // Reaching the full opening width switches to DRAGGING_RELEASE, which
                            // makes the release open the edge. Widths smaller than touchSlop never
                            // arm it.
                            if (headerEnabled && touchSlop <= swipeLeft && loffset <= -swipeLeft) {
                                setState(ScrollState.DRAGGING_RELEASE, side)
                            }
                        }
                    }
                    rightSide -> {
                        if (loffset <= 0) {
                            loffset = 0
                            needResetEvents = true
                        } else {
                            if (footerEnabled && touchSlop <= swipeRight && swipeRight <= loffset) {
                                setState(ScrollState.DRAGGING_RELEASE, side)
                            }
                        }
                    }
                    else -> {
                    }
                }
                ScrollState.DRAGGING_RELEASE -> {
                    when (side) {
                        // Going back to DRAGGING needs touchSlop of travel back inside. Example:
                        // with swipeLeft 120 and touchSlop 16, release arms at -120 and disarms
                        // only above -104.
                        oppositeSide -> if (loffset > -swipeLeft + touchSlop) {
                            setState(ScrollState.DRAGGING, side)
                        }
                        rightSide -> if (loffset < swipeRight - touchSlop) {
                            setState(ScrollState.DRAGGING, side)
                        }
                        else -> {
                        }
                    }
                }
                ScrollState.SETTING -> {
                    when {
                        // Pushing an open edge past 0 closes it, pinning the content at 0.
                        side === ScrollState.OverscrollEdge.HEADER && loffset >= 0 || side === ScrollState.OverscrollEdge.FOOTER && loffset <= 0 -> {
                            loffset = 0
                            needResetEvents = true
                        }
                    }
                }
                else -> {
                }
            }

            val offsetLimit = headerLimit
            // A limit of 0 means unlimited. Example: with headerLimit 210, an offset of -300
            // becomes -210.
            if (side === ScrollState.OverscrollEdge.HEADER && offsetLimit > 0 && loffset < -offsetLimit) {
                loffset = -offsetLimit
            } else if (side === ScrollState.OverscrollEdge.FOOTER) {
                val oLimit = footerLimit
                if (oLimit > 0 && loffset > oLimit) {
                    loffset = oLimit
                }
            }

            swipeLayout.scrollTo(loffset, 0)
            // The reset comes after scrollTo so that listeners see IDLE with the content already
            // at 0. Because it also sets side to NONE, the drag callbacks below are skipped for
            // that final step.
            if (needResetEvents) {
                downHandled = false
                setState(ScrollState.IDLE, ScrollState.OverscrollEdge.NONE)
            }

            // Header listeners get the revealed distance as a positive number. Both dispatch calls
            // receive the state as it was when this call began.
            if (side === oppositeSide) {
                headerHelper.onDrag(swipeLayout, -loffset, swipeLeft)
                headerListener.onScrolled(swipeLayout, -loffset, swipeLeft)
                dispatchHeaderDrag(loffset, sstate)
            } else if (side === rightSide) {
                footerHelper.onDrag(swipeLayout, loffset, swipeRight)
                footerListener.onDragCallback(swipeLayout, loffset, swipeRight)
                dispatchFooterDrag(loffset, sstate)
            }
        }
    }

    /**
     * 回退动画，将内容恢复到初始位置上
     * @param duration 延迟多久开始回弹，0 或负数表示立即开始
     * @param smooth 是否需要动画
     */
    fun settle(duration: Long, smooth: Boolean) {
        val nostate = ScrollState.OverscrollEdge.NONE
        val istate = ScrollState.IDLE
        // Any running animation and any queued close are dropped first, so only one return to 0 is
        // ever in flight.
        scroller.abortAnimation()

        cancelPendingSettle(false)

        val scrollX = swipeLayout.scrollX
        if (scrollX == 0) {
            setState(istate, nostate)
            return
        }

        if (!smooth) {
            scrollContentTo(0)
            setState(istate, nostate)
            return
        }

        // Reads scrollX when it runs, not when it is created, so a delayed close starts from
        // wherever the content is at that moment.
        val pendingSettle = Runnable {
            this@SwipeController.pendingSettle = null
            scroller.abortAnimation()
            scroller.startScroll(swipeLayout.scrollX, 0, -swipeLayout.scrollX, 0)
            swipeLayout.postInvalidateOnAnimation()
        }
        pendingSettle.also {
            if (duration > 0) {
                this.pendingSettle = it
                swipeLayout.postDelayed(it, duration)
                // During the delay the state is IDLE while the content is still open. side is kept
                // so that setState and later transitions still know which edge is showing.
                setState(istate, side)
            } else {
                it.run()
            }
        }
    }

    /**
     * 超出 footer 宽度时让 footer 子项跟随内容偏移
     * @param offset 内容的水平偏移
     */
    fun dispatchFooterDrag(offset: Int, state: ScrollState) {
        // Does nothing without end items, without binding, or for any state declared at or before
        // DRAGGING in ScrollState's order.
        if (footerHelper.listeners.isEmpty()) return
        if (!footerSwipeBound) return
        if (state <= ScrollState.DRAGGING) return

        // The overshoot past the opening width. Example: with swipeRight 100 and an offset of 150,
        // x is 50.
        val x = if (footerSwipeBound && swipeRight > 0 && offset > swipeRight) {
            offset - swipeRight
        } else {
            0
        }

        // Recomputes each end item's left edge the way onLayout does, including the overshoot, and
        // moves the view by the difference without a layout pass.
        var leftAnimLeft = measuredWidth
        footerHelper.forEachListener { _, item ->
            val endItem = item as View
            val lp = endItem.layoutParams as SwipeLayout.LayoutParams

            val left = leftAnimLeft + lp.leftMargin + x
            leftAnimLeft = left + endItem.measuredWidth + lp.rightMargin

            // 游标滑动偏量
            val offsetX = left - endItem.left
            if (offsetX != 0) {
                ViewCompat.offsetLeftAndRight(endItem, offsetX)
            }
        }
    }

    /**
     * 超出 header 宽度时让 header 子项跟随内容偏移
     * @param offset 内容的水平偏移
     */
    fun dispatchHeaderDrag(offset: Int, state: ScrollState) {
        // Header mirror of dispatchFooterDrag; the overshoot is negative. Example: with swipeLeft
        // 120 and an offset of -150, x is -30.
        if (headerHelper.listeners.isEmpty()) return
        if (!headerAlainBound) return
        if (state <= ScrollState.DRAGGING) return


        val x = if (headerAlainBound && swipeLeft > 0 && offset < -swipeLeft) {
            offset + swipeLeft
        } else {
            0
        }

        var leftAnimLeft = 0 - swipeLeft
        headerHelper.forEachListener { _, item ->
            val endItem = item as View
            val lp = endItem.layoutParams as SwipeLayout.LayoutParams

            val left = leftAnimLeft + lp.leftMargin + x
            leftAnimLeft = left + endItem.measuredWidth + lp.rightMargin

            // 游标滑动偏量
            val offsetX = left - endItem.left
            if (offsetX != 0) {
                ViewCompat.offsetLeftAndRight(endItem, offsetX)
            }
        }
    }

    /**
     * Maximum header drag distance from onMeasure, 0 meaning unclamped; footerLimit is the same
     * for end items.
     */
    private var headerLimit: Int = 0
    private var footerLimit: Int = 0

    private var measuredHeight: Int = 0
    private var measuredWidth: Int = 0

    override fun getMeasuredHeight(): Int = measuredHeight

    override fun getMeasuredWidth(): Int = measuredWidth

    override fun getOrientation(): Int = 0

    inner class SwipeGestureListener : GestureDetector.SimpleOnGestureListener() {

        /**
         * Velocity is ignored; handleTouch decides the release purely from state and side.
         */
        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent?,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            return true
        }

        override fun onDown(e: MotionEvent?): Boolean {
            // Runs at most once per gesture, because onScroll can call it again with a synthetic
            // down.
            if (downHandled) {
                return true
            }

            downHandled = true

            // Stops ancestors from intercepting while this layout might swipe.
            swipeLayout.parent.requestDisallowInterceptTouchEvent(true)

            cancelPendingSettle(false)
            scroller.abortAnimation()

            if (e == null) {
                swipeLayout.parent.requestDisallowInterceptTouchEvent(false)
                return false
            }

            edgeHelper.recordDown(swipeLayout, e)

            // Catching a moving fling turns it back into a drag on the same side, so the finger
            // continues from the current offset.
            if (state === ScrollState.FLING) {
                setState(
                    ScrollState.DRAGGING,
                    side
                )
                return true
            }
            // Outside an open edge, the down is also forwarded to the children. While an edge is
            // open, children do not receive it.
            if (state !== ScrollState.SETTING) {
                edgeHelper.dispatchDown(swipeLayout, e)
                return true
            }
            return true
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent?,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // If the down was missed, for example after resetSwipe, a copy of the current event
            // stands in for it.
            if (!downHandled && e2 != null) {
                val downEvent = MotionEvent.obtain(e2)
                onDown(downEvent)
                downEvent.recycle()
            }

            if (!downHandled) {
                return true
            }

            if (horizontalDrag == null) {
                // True when the move is mainly vertical and a child can scroll vertically in
                // either direction.
                horizontalDrag = Math.abs(distanceY) > Math.abs(distanceX) &&
                        (edgeHelper.canScrollVertically(-1, false)
                                || edgeHelper.canScrollVertically(1, false))
            }

            // distanceX is the previous x minus the current x, so a finger moving left gives a
            // positive value, a growing scrollX and the footer side. Example: a 10 px move to the
            // left gives 10 and starts a FOOTER drag.
            val sdis = distanceX.toInt()
            if (state === ScrollState.IDLE) {
                // In IDLE, the move goes to the children if the gesture is vertical, a child
                // already owns it, or a child can scroll that way. Otherwise a drag starts and the
                // child is cancelled; that first move does not scroll the content.
                if (horizontalDrag == true
                    || edgeHelper.childHandling
                    || edgeHelper.canScrollHorizontally(sdis, true)
                ) {
                    edgeHelper.dispatchMove(swipeLayout, e2)
                    return true
                }

                setState(
                    ScrollState.DRAGGING,
                    if (sdis > 0) ScrollState.OverscrollEdge.FOOTER else ScrollState.OverscrollEdge.HEADER
                )

                edgeHelper.cancelChild(swipeLayout, e2)
                return true
            }

            var offset: Int
            // Scaling applies only to moves toward opening that are bigger than 1 px, and it never
            // reduces one to 0. Example: with ratio 0.5, -7 becomes -3; with ratio 0.1, -2 would
            // truncate to 0 and is kept at -1.
            if (ratio != 1f) {
                when (side) {
                    ScrollState.OverscrollEdge.HEADER -> {
                        offset = if (sdis < -1) {
                            (sdis * ratio).toInt().coerceAtMost(-1)
                        } else {
                            sdis
                        }
                    }
                    ScrollState.OverscrollEdge.FOOTER -> {
                        offset = if (sdis > 1) {
                            (sdis * ratio).toInt().coerceAtLeast(1)
                        } else {
                            sdis
                        }
                    }
                    else -> offset = sdis
                }
            } else {
                offset = sdis
            }
            scrollContentTo(swipeLayout.scrollX + offset)
            return true
        }
    }
}
