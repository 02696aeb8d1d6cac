/*
 * Hosts at most one child behind the end edge of a SwipeLayout and reveals it as the layout is
 * dragged. onMeasure finds the child and its listener. It derives childOffset, the swipe distance
 * that exposes the child plus extra room, and maxOffset, the slack left past it; the drag
 * distances reported to the SwipeLayout come from these values. Each onDrag stores the new
 * distance in swipeOffset, shifts the child through applyOffset and invalidates. dispatchDraw then
 * paints the background inside a half-ellipse and clips the child to the exposed strip. Nothing is
 * shifted or drawn until a measure pass has set childView.
 */
package com.calsano.tools.swipe_layout.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import app.swipe2.EndSwipeItem
import app.swipe2.OrientationSettable
import kotlin.math.max
import kotlin.math.min

class SwipeFooterLayout(context: Context) : FrameLayout(context, null, 0) , OrientationSettable ,EndSwipeItem {

    // 1 为垂直方向，其它为水平方向
    private var orientation: Int = 1
    private var childView: View? = null
    /**
     * The child cast to EndSwipeItem, or null when it is not one; every SwipeLayout callback is
     * passed on to it.
     */
    private var offsetListener: EndSwipeItem? = null
    /**
     * Set only in onMeasure, and reset to zero there when there is no child.
     */
    private val childOffset = Point()
    private val measuredSize = Point()
    /**
     * Room left past childOffset on each axis, never negative; it caps how far applyOffset and
     * onLayout push the child.
     */
    private val maxOffset = Point()
    /**
     * Latest drag distance on the active axis; the other coordinate is kept at zero.
     */
    private val swipeOffset = Point()
    /**
     * Scratch objects reused by every dispatchDraw call.
     */
    private val clipBounds = Rect()
    private val clipPath = Path()
    private val clipRectF = RectF()

    init {
        // Together with the setWillNotDraw override, this keeps draw() being called, since the
        // background is painted from dispatchDraw.
        setWillNotDraw(false)
    }

    /**
     * 获取最大的偏移
     */
    override fun getMaxDragDistance(layout: SwipeLayout): Int {
        // Returns the full measured length on the SwipeLayout's axis, e.g. 200 for a footer
        // measured 200 px tall in a vertical layout.
        return if (layout.orientation == 1)
            measuredSize.y
        else
            measuredSize.x
    }

    /**
     * 获取最小的偏移
     */
    override fun getMinDragDistance(layout: SwipeLayout): Int {
        // Zero until onMeasure has found a child.
        if (childView != null) {
            return if (layout.orientation == 1) {
                childOffset.y
            } else {
                childOffset.x
            }
        } else
            return 0
    }

    override fun onStartDrag(layout: SwipeLayout) {
        offsetListener?.onStartDrag(layout)
    }

    override fun onClosed(layout: SwipeLayout) {
        offsetListener?.onClosed(layout)
    }

    override fun onHandRelease(layout: SwipeLayout) {
        offsetListener?.onHandRelease(layout)
    }

    override fun onStartOpen(layout: SwipeLayout) {
        offsetListener?.onStartOpen(layout)
        // The listener is told first, then the SwipeLayout receives true through
        // setHeaderSwipeAlainBound.
        layout.setHeaderSwipeAlainBound(true)
    }

    override fun onOpened(layout: SwipeLayout) {
        offsetListener?.onOpened(layout)
    }

    override fun onDrag(layout: SwipeLayout, scrollX: Int, scrollY: Int) {
        // The early returns still run the finally block, so the listener hears every drag even
        // when the stored offset is unchanged.
        try {
            if (layout.orientation == 1) {
                if (swipeOffset.y == scrollX)
                    return
                // In both orientations the first scroll argument is stored, placed on the axis
                // that matches the SwipeLayout's orientation.
                swipeOffset.set(0, scrollX)
            } else {
                if (swipeOffset.x == scrollX)
                    return
                swipeOffset.set(scrollX, 0)
            }
            applyOffset()
            invalidate()
        } finally {
            offsetListener?.onDrag(layout, scrollX, scrollY)
        }
    }

    /**
     * Skips View.draw, so the standard background pass never runs; dispatchDraw paints the
     * background under its own clip.
     */
    @SuppressLint("MissingSuperCall")
    override fun draw(canvas: Canvas?) {
        dispatchDraw(canvas)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        if (canvas == null)
            return
        val childView = childView ?: return
        val width = measuredWidth
        val height = measuredHeight
        val background = background
        val right = childView.right
        var bottom = childView.bottom
        var left = right
        if (orientation == 1) {
            // Vertical: the background ends at the swipe distance, capped at the view height. With
            // swipeOffset.y 50 and height 200, the oval box is width by 100, and the 180 to 360
            // degree arc keeps its upper half, a dome from y 0 down to its flat chord at y 50.
            bottom = min(swipeOffset.y, measuredSize.y)
            if (background != null) {
                val count = canvas.save()
                background.setBounds(0, 0, width, bottom)
                clipPath.reset()
                val radius = min(swipeOffset.y, measuredSize.y).toFloat()
                clipRectF.set(0f, 0f, width.toFloat(), radius * 2f)
                clipPath.addArc(clipRectF, 180f, 180f)
                canvas.clipPath(clipPath)
                background.draw(canvas)
                canvas.restoreToCount(count)
            }
        } else {
            // Horizontal: left acts as the exposed right edge. The 90 to 270 degree arc keeps the
            // left half of an oval 2r wide, so the shape covers x 0 to r.
            left = min(swipeOffset.x, measuredSize.x)
            if (background != null) {
                val count = canvas.save()
                background.setBounds(0, 0, left, height)
                clipPath.reset()
                val radius = min(swipeOffset.x, measuredSize.x).toFloat()
                clipRectF.set(0f, 0f, radius * 2f, height.toFloat())
                clipPath.addArc(clipRectF, 90f, 180f)
                canvas.clipPath(clipPath)
                background.draw(canvas)
                canvas.restoreToCount(count)
            }
        }
        // In vertical mode left still equals the child's right, so only the bottom is cut at the
        // swipe distance; in horizontal mode bottom is the child's bottom and only the right side
        // is cut.
        clipBounds.set(
                max(paddingLeft, childView.left),
                max(paddingTop, childView.top),
                min(width - paddingRight, min(left, childView.right)),
                min(height - paddingBottom, min(bottom, childView.bottom))
        )
        // Nothing is exposed yet, for example at swipe distance 0, so the child is not drawn.
        if (clipBounds.isEmpty)
            return
        val count = canvas.saveCount
        canvas.translate(scrollX.toFloat(), scrollY.toFloat())
        canvas.clipRect(clipBounds)
        drawChild(canvas, childView, drawingTime)
        canvas.restoreToCount(count)
    }

// 偏移子View
    private fun applyOffset() {
        // The target position uses the same formula as onLayout. Example: with childOffset.y 150,
        // maxOffset.y 50 and swipe 180, the clamped overshoot is 30, so the child's top goes to
        // paddingTop + topMargin + 30. It is moved by the difference from its current top without
        // a layout pass.
        val childView = childView ?: return
        val lp = childView.layoutParams as FrameLayout.LayoutParams
        if (orientation == 1) {
            val child =
                    min(max(0, swipeOffset.y - childOffset.y), maxOffset.y) + paddingTop + lp.topMargin - childView.top
            if (child != 0)
                ViewCompat.offsetTopAndBottom(childView, child)
        } else {
            val child = min(max(0, swipeOffset.x - childOffset.x), maxOffset.x) + paddingLeft + lp.leftMargin - childView.left
            if (child != 0)
                ViewCompat.offsetLeftAndRight(childView, child)
        }
    }

    override fun setWillNotDraw(willNotDraw: Boolean) {
        // Whatever is passed, false is kept, so draw() is not skipped.
        super.setWillNotDraw(false)
    }

    override fun setOrientation(orientation: Int) {
        // Setting the same value does nothing. Otherwise a layout is requested only when the view
        // is attached and no layout is pending, and the next onMeasure recomputes the extra room
        // for the new axis.
        if (this.orientation == orientation)
            return
        this.orientation = orientation
        val parent = parent
        if (parent != null && !parent.isLayoutRequested)
            requestLayout()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // The child is shifted along the active axis by the same clamped overshoot that
        // applyOffset uses, so a relayout during a drag keeps the child where the drag put it.
        val childView = childView ?: return
        val lp = childView.layoutParams as FrameLayout.LayoutParams
        val childWidth = childView.measuredWidth
        val childHeight = childView.measuredHeight
        if (orientation == 1) {
            val child = min(max(0, swipeOffset.y - childOffset.y), maxOffset.y)
            val childLeft = paddingLeft + lp.leftMargin
            val childTop = paddingTop + lp.topMargin + child
            childView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight)
        } else {
            val child = min(max(0, swipeOffset.x - childOffset.x), maxOffset.x)
            val childLeft = paddingLeft + lp.leftMargin + child
            val childTop = paddingTop + lp.topMargin
            childView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // More than one child is rejected; with none, getChildAt(0) gives null and every
        // child-derived size stays zero.
        if (childCount > 1)
            throw IllegalArgumentException("This layout '${SwipeFooterLayout::class.java.canonicalName}' can only contains at most one child view.")
        childView = getChildAt(0)
        // Re-read on every measure, so a replaced child also replaces the listener.
        offsetListener = childView as? EndSwipeItem
        childOffset.set(0, 0)
        var childWidth = 0
        var childHeight = 0
        childView?.let {
            measureChildWithMargins(it, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = it.layoutParams as FrameLayout.LayoutParams
            val width = it.measuredWidth
            val height = it.measuredHeight
            childWidth = lp.leftMargin + width + lp.rightMargin
            childHeight = lp.topMargin + height + lp.bottomMargin
            if (orientation == 1) {
                // The extra room along the swipe axis is the smaller of the child's own length and
                // a third of its cross size. A 300×90 child gets min(90, 100) = 90, giving
                // childHeight 180 with no margins.
                childHeight += min(height, width / 3)
            } else {
                childWidth += min(width, height / 3)
            }
            // childOffset is the swipe distance that fully exposes the child plus its extra room.
            // getMinDragDistance reports this value.
            childOffset.set(paddingLeft + childWidth, paddingTop + childHeight)
        }
        val finalWidth = paddingLeft + paddingRight + childWidth
        val finalHeight = paddingTop + paddingBottom + childHeight

        // EXACTLY keeps the given size. AT_MOST with a positive size takes the smaller of that
        // size and the content minimum. UNSPECIFIED or AT_MOST 0 uses the content minimum, which
        // is never below the suggested minimum.
        var width = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        if (widthMode != MeasureSpec.EXACTLY) {
            val suggestedMinWidth = suggestedMinimumWidth
            val minimumWidth = max(suggestedMinWidth, finalWidth)
            width = if (widthMode == MeasureSpec.AT_MOST && width > 0)
                min(width, minimumWidth)
            else
                minimumWidth
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            val suggestedMinHeight = suggestedMinimumHeight
            val minimumHeight = max(suggestedMinHeight, finalHeight)
            height = if (heightMode == MeasureSpec.AT_MOST && height > 0)
                min(height, minimumHeight)
            else
                minimumHeight
        }
        setMeasuredDimension(width, height)
        measuredSize.set(width, height)
        // childOffset counts only the left and top padding. With 10 px padding on each side and a
        // 180 px child column, the wrapped height is 200, childOffset.y is 190, and maxOffset.y is
        // 10.
        maxOffset.set(max(0, width - childOffset.x), max(0, height - childOffset.y))
    }
}
