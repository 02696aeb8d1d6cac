/*
 * Turns a RadioGroup into a scrolling selector that settles so the chosen child's center lines up
 * with layoutHelper.centerEndPoint. Every touch is intercepted and fed to a GestureDetector: drags
 * and flings move the scroll offset, which scrollTo clamps to the helper's startPoint and
 * endPoint, and a Scroller animates flings and snaps. When an animation ends in the settling
 * state, computeScroll snaps to whichever child sits at the center mark. A snap with zero distance
 * records currentIndex and checks that child if it is an enabled CompoundButton. Check changes
 * flow back through CheckedChangeListener to setCurrent, while measuring, layout and divider
 * geometry are delegated to RadioGroupLayout through LayoutDelegate.
 */
package com.calsano.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.os.Build
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.Scroller
import app.gridlayout.RadioGroupLayout
import app.swipe.listener.SwipeTarget

class ScrollRadioGroup(context: Context): RadioGroup(context, null) {

    companion object {
        const val NO_FLAGS = 0
    }

    /**
     * Receives LayoutDelegate so it can reach this view's protected measuring calls and its
     * gravity. Its startPoint and endPoint bound every scroll, and its centerEndPoint is the mark
     * a snap aligns child centers with.
     */
    internal val layoutHelper = RadioGroupLayout(this, LayoutDelegate())

    private val scroller = Scroller(context)

    /**
     * Stays -1 until setGravity is called; LayoutDelegate.state reads it only below API 24.
     */
    private var gravity = -1
    private val gestureDetector = GestureDetector(context, GestureListener())
    /**
     * Index of the child last aligned with the center mark, or -1; written by snapToChild and
     * setCurrent, and set to 0 by scrollTo whenever the scroll lands on (0, 0).
     */
    private var currentIndex = -1

    val current: Int get() = currentIndex

    /**
     * Child from a long press that did not consume it; it is clicked on the following ACTION_UP,
     * and UP or CANCEL clears it.
     */
    private var pressedChild: View? = null

    // 0: idle, 1: touched, 2: settling
    private var scrollState = 0
    /**
     * Installed on super in init; setOnCheckedChangeListener diverts every other listener to
     * userCheckedListener, so this one is never replaced.
     */
    private val checkedListener = CheckedChangeListener()
    private var userCheckedListener: RadioGroup.OnCheckedChangeListener? = null

    init {
        // Clickable so the group itself can take performClick when a tap lands on no child.
        isClickable = true
        super.setOnCheckedChangeListener(checkedListener)
    }

    /**
     * Runs each frame after postInvalidateOnAnimation. While the Scroller runs, its position goes
     * through the clamping scrollTo. Once a fling or snap stops in state 2, snapToChild with the
     * center child either starts a correcting scroll or, at zero distance, completes the
     * selection.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            postInvalidateOnAnimation()
        } else if (scrollState == 2) {
            snapToChild(findChildAtPoint(-1, -1))
        }
    }

    /**
     * Binary search over children ordered by left edge, on the inclusive index range l..r.
     * Example: children spanning 0-100, 100-200 and 200-300 with x = 250 test index 1, move right
     * to range 2..2 and return child 2. Once l >= r, the child at r is returned without testing x,
     * so a point past the last child yields the last one. The range can also close at r = -1,
     * which getChildAt answers with null.
     */
    fun findChildAtX(x: Int, l: Int, r: Int): View? {
        if (l >= r) return getChildAt(r)
        val i = (l + r) / 2
        val child = getChildAt(i)
        val left = child.left
        if (x in left..child.right) return child
        return if (x < child.left) {
            findChildAtX(x, l, i - 1)
        } else {
            findChildAtX(x, i + 1, r)
        }
    }

    /**
     * Same search as findChildAtX on the vertical axis, using top and bottom edges.
     */
    fun findChildAtY(y: Int, t: Int, b: Int): View? {
        if (t >= b) return getChildAt(b)
        val i = (t + b) / 2
        val child = getChildAt(i)
        val top = child.top
        if (y in top..child.bottom) return child
        return if (y < child.top) {
            findChildAtY(y, t, i - 1)
        } else {
            findChildAtY(y, i + 1, b)
        }
    }

    /**
     * Adds the scroll offset to turn a point in view coordinates into content coordinates, then
     * searches along the orientation axis. A coordinate of zero or less, such as the -1 callers
     * pass, means the helper's centerEndPoint, so findChildAtPoint(-1, -1) yields the child under
     * the center mark.
     */
    fun findChildAtPoint(mx: Int, my: Int): View? {
        val ym = childCount - 1
        return if (orientation == RadioGroup.VERTICAL) {
            val y = if (my > 0) my else layoutHelper.centerEndPoint.y
            findChildAtY(scrollY + y, 0, ym)
        } else {
            val x = if (mx > 0) mx else layoutHelper.centerEndPoint.x
            findChildAtX(scrollX + x, 0, ym)
        }
    }

    /**
     * Compares the child's center with the center mark shifted into content coordinates. Vertical
     * example: center mark y 200, scrollY 50 and a child spanning 300-400 give dy = 350 - 250 =
     * 100, so a 100 px scroll starts and the state becomes settling.
     */
    fun snapToChild(child: View?) {
        if (child == null) return
        if (orientation == RadioGroup.VERTICAL) {
            val by = layoutHelper.centerEndPoint.y + scrollY
            val y = (child.top + child.bottom) / 2
            val dy = y - by
            if (dy != 0) {
                scrollState = 2
                scroller.startScroll(0, scrollY, 0, dy)
                postInvalidateOnAnimation()
                return
            }
        } else {
            val bx = layoutHelper.centerEndPoint.x + scrollX
            val x = (child.left + child.right) / 2
            val dx = x - bx
            if (dx != 0) {
                scrollState = 2
                scroller.startScroll(scrollX, 0, dx, 0)
                postInvalidateOnAnimation()
                return
            }
        }

        // At zero distance the child becomes current. Only when a touch or animation was in
        // progress is the state reset and the child checked. The check fires
        // CheckedChangeListener, whose setCurrent then returns early because currentIndex already
        // matches.
        currentIndex = indexOfChild(child)
        if (scrollState == 0) return
        scrollState = 0
        // Disabled children and views that are not a CompoundButton are selected by position only
        // and never checked.
        if (!child.isEnabled || child !is CompoundButton) return
        child.isChecked = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops any running fling or snap animation.
        scroller.abortAnimation()
    }

    override fun onDraw(canvas: Canvas?) {
        val helper = layoutHelper
        if (canvas == null) return
        // Nothing is drawn when no divider mode is set or no divider drawable exists.
        if (helper.group.showDividers == 0) return
        val dividerDrawable = helper.group.dividerDrawable ?: return
        if (!helper.isHorizontal()) {
            // Children are stacked vertically: dividers are horizontal bars
            val dividerPadding = helper.group.dividerPadding
            val start = helper.getPaddingLeft2() + dividerPadding
            // Bars span the width between the paddings, inset by dividerPadding at both ends.
            // Bounds are set once, and each bar is placed by translating the canvas.
            val length = helper.getLayoutWidth() - helper.getPaddingRight2() - dividerPadding - start
            val dividerHeight = dividerDrawable.minimumHeight
            dividerDrawable.setBounds(0, 0, length, dividerHeight)
            val showBeginning = helper.hasStartDivider()
            val showMiddle = helper.hasMiddleDivider()
            val showEnd = helper.hasEndDivider()
            if (showMiddle || showEnd) {
                var count = helper.lastVisibleIndex()
                if (showEnd) count++
                val first = if (showMiddle) 0 else maxOf(0, count - 1)
                for (i in first until count) {
                    val child = helper.getChildAt2(i) ?: break
                    if (child.visibility != View.GONE) {
                        val params = child.layoutParams as RadioGroup.LayoutParams
                        // Every bar translates the shared canvas, so restoring in finally keeps
                        // one translation from carrying into the next.
                        val save = canvas.save()
                        try {
                            canvas.translate(start.toFloat(), (child.bottom + params.bottomMargin).toFloat())
                            dividerDrawable.draw(canvas)
                        } finally {
                            canvas.restoreToCount(save)
                        }
                    }
                }
            }
            if (showBeginning) {
                val child = helper.firstVisibleChild()
                if (child != null) {
                    val params = child.layoutParams as RadioGroup.LayoutParams
                    val save = canvas.save()
                    try {
                        // The start divider sits just above the first visible child's top margin,
                        // so it is shifted up by its own height.
                        canvas.translate(start.toFloat(),
                                (child.top + params.topMargin - dividerHeight).toFloat())
                        dividerDrawable.draw(canvas)
                    } finally {
                        canvas.restoreToCount(save)
                    }
                }
            }
        } else {
            // Children are laid out horizontally: dividers are vertical bars
            val dividerPadding = helper.group.dividerPadding
            val start = helper.getPaddingTop2() + dividerPadding
            val length = helper.getLayoutHeight() - helper.getPaddingBottom2() - dividerPadding - start
            val dividerWidth = dividerDrawable.minimumWidth
            // Mirrors the vertical case. Bars are dividerWidth wide and span the padded height.
            // They are drawn right of each child's right margin, and the start bar sits left of
            // the first visible child's left margin.
            dividerDrawable.setBounds(0, 0, dividerWidth, length)
            val showBeginning = helper.hasStartDivider()
            val showMiddle = helper.hasMiddleDivider()
            val showEnd = helper.hasEndDivider()
            if (showMiddle || showEnd) {
                var count = helper.lastVisibleIndex()
                if (showEnd) count++
                val first = if (showMiddle) 0 else maxOf(0, count - 1)
                for (i in first until count) {
                    val child = helper.getChildAt2(i) ?: break
                    if (child.visibility != View.GONE) {
                        val params = child.layoutParams as RadioGroup.LayoutParams
                        val save = canvas.save()
                        try {
                            canvas.translate((child.right + params.rightMargin).toFloat(), start.toFloat())
                            dividerDrawable.draw(canvas)
                        } finally {
                            canvas.restoreToCount(save)
                        }
                    }
                }
            }
            if (showBeginning) {
                val child = helper.firstVisibleChild()
                if (child != null) {
                    val params = child.layoutParams as RadioGroup.LayoutParams
                    val save = canvas.save()
                    try {
                        canvas.translate((child.left + params.leftMargin - dividerWidth).toFloat(),
                                start.toFloat())
                        dividerDrawable.draw(canvas)
                    } finally {
                        canvas.restoreToCount(save)
                    }
                }
            }
        }
        // Optional center cross lines of the content area
        val debugPaint = helper.debugPaint
        // Runs only when the helper provides a debugPaint. The canvas is shifted by
        // helper.layout's scroll offsets, then one horizontal and one vertical line cross at the
        // center of the area inside the padding.
        if (debugPaint != null) {
            val save = canvas.save()
            try {
                canvas.translate(helper.layout.scrollX * 1.0f,
                        helper.layout.scrollY * 1.0f)
                val totalWidth = helper.getLayoutWidth() * 1.0f
                val totalHeight = helper.getLayoutHeight() * 1.0f
                val contentWidth = totalWidth - helper.getPaddingLeft2() - helper.getPaddingRight2()
                val two = 2f
                val centerX = contentWidth / two + helper.getPaddingLeft2()
                val centerY = (totalHeight - helper.getPaddingTop2() - helper.getPaddingBottom2()) / two + helper.getPaddingTop2()
                canvas.drawLine(0.0f, centerY, totalWidth, centerY, debugPaint)
                canvas.drawLine(centerX, 0.0f, centerX, totalHeight, debugPaint)
            } finally {
                canvas.restoreToCount(save)
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * Claims every touch event, so children never get touches directly; taps and long presses
     * reach them only through GestureListener's performClick and performLongClick.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return true
    }

    /**
     * super.onLayout is not called. The helper positions the children, given the new height in
     * horizontal orientation or the new width in vertical.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val layoutWidth = r - l
        val layoutHeight = b - t
        if (layoutHelper.isHorizontal()) {
            layoutHelper.measureHorizontal(layoutHeight)
        } else {
            layoutHelper.measureVertical(layoutWidth)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // reset runs before every measure pass. super.onMeasure is not called, so the measured
        // size must come from the helper through LayoutDelegate.setScrollPosition.
        layoutHelper.reset()
        if (layoutHelper.isHorizontal()) {
            layoutHelper.layoutHorizontal(widthMeasureSpec, heightMeasureSpec)
        } else {
            layoutHelper.layoutVertical(widthMeasureSpec, heightMeasureSpec)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // onDown returns true, so the DOWN counts as handled and this view keeps receiving the
        // rest of the gesture.
        val hit = gestureDetector.onTouchEvent(event)
        val action = event?.action
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            // An UP or CANCEL the detector did not consume, such as the end of a drag without a
            // fling, snaps to the child under the center mark.
            if (!hit) snapToChild(findChildAtPoint(-1, -1))
            val prev = pressedChild
            pressedChild = null
            if (action == MotionEvent.ACTION_UP && prev != null) {
                // A long-pressed child whose long click went unhandled is clicked on release.
                // CompoundButtons then snap through the check listener; other views snap directly.
                if (prev.isEnabled) prev.performClick()
                if (prev !is CompoundButton) snapToChild(prev)
            }
        }
        return hit
    }

    /**
     * Every scroll, including Scroller frames and scrollBy, passes here and is clamped per axis to
     * startPoint..endPoint. Example: endPoint.x 500 and x 620 scroll to 500.
     */
    override fun scrollTo(x: Int, y: Int) {
        val layoutHelper = layoutHelper
        var dx = x
        var dy = y
        val end = layoutHelper.endPoint
        if (dx > end.x) dx = end.x
        val start = layoutHelper.startPoint
        if (dx < start.x) dx = start.x
        if (dy > end.y) dy = end.y
        if (dy < start.y) dy = start.y
        if (dx == 0 && dy == 0) {
            currentIndex = 0
        }
        super.scrollTo(dx, dy)
    }

    fun setCurrent(index: Int) {
        var idx = index
        // Indices outside 0 until childCount become -1, which getChildAt answers with null, so
        // snapToChild does nothing; an unchanged index returns before snapping.
        if (idx >= 0 && idx < childCount) {
        } else idx = -1
        if (currentIndex == idx) return
        currentIndex = idx
        snapToChild(getChildAt(idx))
    }

    override fun setGravity(gravity: Int) {
        // Cached for LayoutDelegate.state on platforms where RadioGroup has no getGravity.
        this.gravity = gravity
        super.setGravity(gravity)
    }

    override fun setOnCheckedChangeListener(listener: RadioGroup.OnCheckedChangeListener?) {
        // Only the internal listener reaches RadioGroup. Any other listener, null included, is
        // stored and called after the internal handling.
        if (listener == checkedListener) {
            super.setOnCheckedChangeListener(listener)
        } else {
            userCheckedListener = listener
        }
    }

    fun setOnScrollIdleListener(listener: OnScrollIdleListener?) {
    }

    inner class CheckedChangeListener: RadioGroup.OnCheckedChangeListener {

        override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
            try {
                val child = group?.findViewById<View?>(checkedId)
                if (child != null) {
                    setCurrent(indexOfChild(child))
                }
            } finally {
                // Called in finally, so the user listener still hears the change if setCurrent
                // throws.
                userCheckedListener?.onCheckedChanged(group, checkedId)
            }
        }
    }

    inner class GestureListener: GestureDetector.SimpleOnGestureListener() {

        override fun onDown(e: MotionEvent?): Boolean {
            // Marks a touch in progress and stops any fling or snap, so the finger takes over the
            // scroll position.
            scrollState = 1
            scroller.abortAnimation()
            return true
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent?,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            scrollState = 2
            val helper = layoutHelper
            val start = helper.startPoint
            val minX = start.x
            val minY = start.y
            val end = helper.endPoint
            val maxX = end.x
            val maxY = end.y
            // Velocity is negated so content keeps moving the way the finger went. The fling is
            // bounded by the helper's start and end points, and computeScroll snaps once it stops.
            if (orientation == RadioGroup.VERTICAL) {
                scroller.fling(0, scrollY, 0, -velocityY.toInt(), minX, maxX, minY, maxY)
            } else {
                scroller.fling(scrollX, 0, -velocityX.toInt(), 0, minX, maxX, minY, maxY)
            }
            postInvalidateOnAnimation()
            return true
        }

        override fun onLongPress(e: MotionEvent?) {
            // A missing event gives -1, which findChildAtPoint treats as the center mark.
            val mx = e?.x?.toInt() ?: -1
            val my = e?.y?.toInt() ?: -1
            val child = findChildAtPoint(mx, my) ?: this@ScrollRadioGroup
            // With no child found, the group long-clicks itself. A view that does not consume the
            // long click is kept for a click on release.
            pressedChild = if (child.performLongClick()) null else child
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent?,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // Distances are positive when the finger moves up or left, so content follows the
            // finger; scrollBy goes through the clamping scrollTo.
            if (orientation == RadioGroup.VERTICAL) {
                this@ScrollRadioGroup.scrollBy(0, distanceY.toInt())
            } else {
                this@ScrollRadioGroup.scrollBy(distanceX.toInt(), 0)
            }
            return true
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            val mx = e?.x?.toInt() ?: -1
            val my = e?.y?.toInt() ?: -1
            val child = findChildAtPoint(mx, my)
            // A CompoundButton snaps through the check change its click causes, while other
            // children snap at once; a tap on no child clicks the group.
            if (child != null) {
                if (child.isEnabled) child.performClick()
                if (child !is CompoundButton) snapToChild(child)
            } else {
                performClick()
            }
            return true
        }
    }

    interface OnScrollIdleListener {

        fun onIdle()
    }

    /**
     * Gives RadioGroupLayout this view's gravity, setMeasuredDimension, measureChildWithMargins
     * and suggested minimum size.
     */
    inner class LayoutDelegate : SwipeTarget {

        override val state: Int get() {
            // LinearLayout offers getGravity only from API 24; older devices read the value cached
            // by setGravity, or -1 if it was never set.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                this@ScrollRadioGroup.getGravity()
            } else
                this@ScrollRadioGroup.gravity
        }

        override fun setScrollPosition(width: Int, height: Int) {
            this@ScrollRadioGroup.setMeasuredDimension(width, height)
        }

        override fun onScrolled(child: View, widthMeasureSpec: Int, heightMeasureSpec: Int) {
            // Measures the child with its margins and no used space on either axis.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
        }

        /**
         * Reports the suggested minimum width; scrollRange reports the suggested minimum height.
         */
        override val scrollOffset: Int get() = this@ScrollRadioGroup.suggestedMinimumWidth

        override val scrollRange: Int get() = this@ScrollRadioGroup.suggestedMinimumHeight
    }

}
