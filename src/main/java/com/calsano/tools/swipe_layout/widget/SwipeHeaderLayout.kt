/*
 * Hosts at most one child at the start edge of a SwipeLayout, keeping the child fixed at its
 * padded position and changing only how much of it and its background is drawn. onMeasure finds
 * the child and its HeaderItem listener. It derives childOffset, the swipe distance that exposes
 * the child plus extra room, and maxOffset, the remaining slack. onDrag stores the distance in
 * swipeOffset and invalidates. dispatchDraw then clips the background to a half-ellipse that
 * deepens as the swipe approaches childOffset, and clips the child to the padded area. Callbacks
 * reach the child whenever it implements HeaderItem.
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
import app.swipe2.HeaderItem
import app.swipe2.OrientationSettable
import kotlin.math.max
import kotlin.math.min

class SwipeHeaderLayout(context: Context) : FrameLayout(context, null, 0) , OrientationSettable ,HeaderItem {

    // 1 为垂直方向，其它为水平方向
    private var orientation: Int = 1
    private var childView: View? = null
    /**
     * The child cast to HeaderItem, or null when it is not one.
     */
    private var offsetListener: HeaderItem? = null
    private val childOffset = Point()
    private val measuredSize = Point()
    private val maxOffset = Point()
    /**
     * Latest drag distance on the active axis; the other coordinate stays zero.
     */
    private val swipeOffset = Point()
    private val clipBounds = Rect()
    private val clipPath = Path()
    private val clipRectF = RectF()

    init {
        // With the setWillNotDraw override, this keeps draw() being called so dispatchDraw can
        // paint the background.
        setWillNotDraw(false)
    }

    /**
     * 获取最大的偏移
     */
    override fun getMaxDragDistance(layout: SwipeLayout): Int {
        // Returns the full measured length on the SwipeLayout's axis.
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
        // The early returns still run the finally block, so the listener hears every drag, changed
        // or not.
        try {
            if (layout.orientation == 1) {
                if (swipeOffset.y == scrollX)
                    return
                swipeOffset.set(0, scrollX)
            } else {
                if (swipeOffset.x == scrollX)
                    return
                swipeOffset.set(scrollX, 0)
            }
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
        var right = childView.right
        var bottom = childView.bottom
        if (orientation == 1) {
            // Once the swipe passes childOffset, the surplus extends the background downward;
            // before that, bottom stays at the child's bottom.
            val bottomSpace = swipeOffset.y - childOffset.y
            if (bottomSpace > 0)
                bottom += bottomSpace
            if (background != null) {
                synchronized(this) {
                    val count = canvas.save()
                    background.setBounds(0, 0, width, bottom)
                    clipPath.reset()
                    // The radius shrinks from childOffset.y to 0 as the swipe grows. The oval
                    // spans from 2r - bottom to bottom, and the 0 to 180 degree arc keeps its
                    // lower half. Example with bottom 100: at r 0 the half-ellipse covers y 0 to
                    // 100; at r 40 the oval runs from -20 to 100 and its lower half covers only y
                    // 40 to 100.
                    val radius = max(0, childOffset.y - swipeOffset.y).toFloat()
                    clipRectF.set(0f, radius - (bottom - radius), width.toFloat(), bottom.toFloat())
                    clipPath.addArc(clipRectF, 0f, 180f)
                    canvas.clipPath(clipPath)
                    background.draw(canvas)
                    canvas.restoreToCount(count)
                }
            }
        } else {
            // Horizontal mirror: the surplus swipe widens the background, and the -90 to 90 degree
            // arc keeps the right half of the oval, from x r to right.
            val rightSpace = swipeOffset.x - childOffset.x
            if (rightSpace > 0)
                right += rightSpace
            if (background != null) {
                synchronized(this) {
                    val count = canvas.save()
                    background.setBounds(0, 0, right, height)
                    clipPath.reset()
                    val radius = max(0, childOffset.x - swipeOffset.x).toFloat()
                    clipRectF.set(radius - (right - radius), 0f, right.toFloat(), height.toFloat())
                    clipPath.addArc(clipRectF, -90f, 180f)
                    canvas.clipPath(clipPath)
                    background.draw(canvas)
                    canvas.restoreToCount(count)
                }
            }
        }
        // right and bottom are never below the child's own edges, so the child's clip is its
        // bounds within the padded area.
        clipBounds.set(
                max(paddingLeft, childView.left),
                max(paddingTop, childView.top),
                min(width - paddingRight, min(right, childView.right)),
                min(height - paddingBottom, min(bottom, childView.bottom))
        )
        // Padding can leave no visible area, in which case the child is skipped.
        if (clipBounds.isEmpty)
            return
        val count = canvas.saveCount
        canvas.translate(scrollX.toFloat(), scrollY.toFloat())
        canvas.clipRect(clipBounds)
        drawChild(canvas, childView, drawingTime)
        canvas.restoreToCount(count)
    }

    override fun setWillNotDraw(willNotDraw: Boolean) {
        // Whatever is passed, false is kept, so draw() is not skipped.
        super.setWillNotDraw(false)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Unlike the footer, the child always sits at padding plus margin; swiping changes only
        // the clip.
        val childView = childView ?: return
        val lp = childView.layoutParams as FrameLayout.LayoutParams
        val childWidth = childView.measuredWidth
        val childHeight = childView.measuredHeight
        val childLeft = paddingLeft + lp.leftMargin
        val childTop = paddingTop + lp.topMargin
        childView.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // More than one child is rejected; with none, getChildAt(0) gives null and every
        // child-derived size stays zero.
        if (childCount > 1)
            throw IllegalArgumentException("This layout '${SwipeHeaderLayout::class.java.canonicalName}' can only contains at most one child view.")
        childView = getChildAt(0)
        // Re-read on every measure, so a replaced child also replaces the listener.
        offsetListener = childView as? HeaderItem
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
                // The extra room is the smaller of the child's length and a third of its cross
                // size. A 300×90 child gains min(90, 100) = 90.
                childHeight += min(height, width / 3)
            } else {
                childWidth += min(width, height / 3)
            }
            // childOffset is the swipe distance that fully exposes the child and its extra room.
            // Both drawing and getMinDragDistance use it.
            childOffset.set(paddingLeft + childWidth, paddingTop + childHeight)
        }
        val finalWidth = paddingLeft + paddingRight + childWidth
        val finalHeight = paddingTop + paddingBottom + childHeight

        // EXACTLY keeps the given size. AT_MOST with a positive size takes the smaller of that
        // size and the content minimum. Otherwise the content minimum is used, never below the
        // suggested minimum.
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
        // childOffset counts only the left and top padding, so bottom and right padding add to
        // this slack.
        maxOffset.set(max(0, width - childOffset.x), max(0, height - childOffset.y))
    }

    override fun setOrientation(orientation: Int) {
        // Setting the same value does nothing. Otherwise a layout is requested only when attached
        // with none pending, and the next onMeasure recomputes the extra room for the new axis.
        if (this.orientation == orientation)
            return
        this.orientation = orientation
        val parent = parent
        if (parent != null && !parent.isLayoutRequested)
            requestLayout()
    }
}
