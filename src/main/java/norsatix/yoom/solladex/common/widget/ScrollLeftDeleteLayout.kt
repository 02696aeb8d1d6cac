/*
 * Lets a row slide left to reveal an action panel laid out past its right edge, with everything
 * clipped to a rounded outline. The touch listener feeds a GestureDetector whose listener scrolls
 * the layout and re-sends events to the child under the finger. On release, settleOpenState picks
 * open or closed and starts a Scroller animation, which computeScroll steps through the clamping
 * scrollTo. The panel width comes from onMeasure, so scrolling stays pinned at 0 until a measure
 * pass with two children.
 */
package norsatix.yoom.solladex.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.Scroller
import androidx.core.view.ViewCompat
import norsatix.yoom.solladex.common.R

/**
 * 左滑删除的布局。
 * 实现思想是：左边需要添加一个布局，表示左滑的内容的显示部分。
 * 右边需要添加一个布局，表示左滑后能看到的部分，可以是删除按钮等。
 */
@SuppressLint("ClickableViewAccessibility")
class ScrollLeftDeleteLayout : FrameLayout {

    /**
     * 是否处于展开状态，true表示删除部分已完全显示
     */
    private var isOpen = false
    /**
     * Set in onMeasure: deleteWidth, the second child's width plus its horizontal margins, is the
     * largest allowed scrollX, and visibleWidth is the remaining width. Both are 0 with fewer than
     * two children.
     */
    private var deleteWidth = 0
    private var visibleWidth = 0

    /**
     * Corner radii in pixels; android:radius, when present, overrides the four per-corner
     * attributes.
     */
    private val topLeftRadius: Float
    private val topRightRadius: Float
    private val bottomLeftRadius: Float
    private val bottomRightRadius: Float

    /**
     * 滑动响应
     */
    private val gestureDetector: GestureDetector

    /**
     * 滑动工具
     */
    private val scroller: Scroller

    /**
     * PRESSED 事件开始时选中的子控件，在事件取消时取消选中
     */
    private var touchedChild: Pair<Int, View>? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, set: AttributeSet?) : super(context, set) {

        val array = context.obtainStyledAttributes(set, R.styleable.ScrollLeftDeleteLayout)
        if (array.hasValue(R.styleable.ScrollLeftDeleteLayout_android_radius)) {
            val radius = array.getDimension(R.styleable.ScrollLeftDeleteLayout_android_radius, 0F)
            topLeftRadius = radius
            topRightRadius = radius
            bottomLeftRadius = radius
            bottomRightRadius = radius
        } else {
            topLeftRadius =
                array.getDimension(R.styleable.ScrollLeftDeleteLayout_android_topLeftRadius, 0F)
            topRightRadius =
                array.getDimension(R.styleable.ScrollLeftDeleteLayout_android_topRightRadius, 0F)
            bottomLeftRadius =
                array.getDimension(R.styleable.ScrollLeftDeleteLayout_android_bottomLeftRadius, 0F)
            bottomRightRadius =
                array.getDimension(R.styleable.ScrollLeftDeleteLayout_android_bottomRightRadius, 0F)
        }
        array.recycle()

        // 创建手势监听
        gestureDetector = GestureDetector(context, ScrollGestureListener()).apply {
            // With long press off, holding still before dragging still leads to onScroll and
            // onFling.
            setIsLongpressEnabled(false)
        }

        // Returning true consumes every event, so onTouchEvent never runs. handled is true when
        // onSingleTapUp or onFling took the release; otherwise the row snaps to the nearer end.
        setOnTouchListener { _, event ->
            val handled = gestureDetector.onTouchEvent(event)
            if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
                // 抬起时把事件交给按下的子控件，未触发fling时按当前位置归位
                touchedChild?.let { dispatchActionToView(it.second, event, event.action) }
                touchedChild = null
                if (!handled) {
                    settleOpenState(null)
                }
            }
            true
        }

        scroller = Scroller(context)

        isClickable = true
    }

    /**
     * clipPath is the outline in unscrolled coordinates and is rebuilt on each measure;
     * scratchPath is a reused shifted copy, so drawing allocates no Path.
     */
    private val clipPath = Path()
    private val scratchPath = Path()

    final override fun dispatchDraw(canvas: Canvas?) {
        canvas ?: return

        val saveCount = canvas.save()
        // Drawing runs in scrolled coordinates, so shifting by scrollX keeps the rounded corners
        // fixed on the frame while the content slides. Before the first measure the path is empty
        // and nothing is clipped.
        if (!clipPath.isEmpty) {
            scratchPath.set(clipPath)
            scratchPath.offset(scrollX.toFloat(), 0F)
            canvas.clipPath(scratchPath)
        }
        super.dispatchDraw(canvas)
        canvas.restoreToCount(saveCount)
    }

    final override fun draw(canvas: Canvas?) {
        canvas ?: return

        val saveCount = canvas.save()
        if (!clipPath.isEmpty) {
            scratchPath.set(clipPath)
            scratchPath.offset(scrollX.toFloat(), 0F)
            canvas.clipPath(scratchPath)
        }
        super.draw(canvas)
        canvas.restoreToCount(saveCount)
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 构造圆角Path
        val width = measuredWidth.toFloat()
        val height = measuredHeight.toFloat()
        val left = paddingLeft.toFloat()
        val top = paddingTop.toFloat()
        val right = width - paddingRight
        val bottom = height - paddingBottom
        val leftRight = left + topLeftRadius
        val topBottom = top + topLeftRadius
        val rightLeft = right - topRightRadius
        val topRight = top + topRightRadius
        val rightLeft2 = right - bottomRightRadius
        val bottomTop = bottom - bottomRightRadius
        val leftRight2 = left + bottomLeftRadius
        val bottomTop2 = bottom - bottomLeftRadius
        // A polygon with a radius-sized square cut from each corner, plus a circle centered at
        // each cut's inner point, fills out to a rounded rectangle. A top-left radius of 10 gives
        // a cut ending at (left+10, top+10), which is also that circle's center.
        clipPath.apply {
            reset()

            moveTo(left, topBottom)
            lineTo(leftRight, topBottom)
            lineTo(leftRight, top)
            lineTo(rightLeft, top)
            lineTo(rightLeft, topRight)
            lineTo(right, topRight)
            lineTo(right, bottomTop)
            lineTo(rightLeft2, bottomTop)
            lineTo(rightLeft2, bottom)
            lineTo(leftRight2, bottom)
            lineTo(leftRight2, bottomTop2)
            lineTo(left, bottomTop2)
            close()

            addCircle(leftRight, topBottom, topLeftRadius, Path.Direction.CW)
            addCircle(rightLeft, topRight, topRightRadius, Path.Direction.CW)
            addCircle(rightLeft2, bottomTop, bottomRightRadius, Path.Direction.CW)
            addCircle(leftRight2, bottomTop2, bottomLeftRadius, Path.Direction.CW)
        }

        if (childCount < 2) {
            deleteWidth = 0
            visibleWidth = 0
            return
        }

        // 因为规定第二个是删除部分，所以我们需要的只是第二个View的宽度值
        val secondChild = getChildAt(1)
        val lp = secondChild.layoutParams as LayoutParams
        val realWidth = secondChild.measuredWidth
        val realHeight = secondChild.measuredHeight
        // The panel is forced to the padded height minus its own margins, so it always fills the
        // row.
        val maxHeight = (bottom - top).toInt() - lp.topMargin - lp.bottomMargin
        if (realHeight != maxHeight) {
            secondChild.measure(
                MeasureSpec.makeMeasureSpec(realWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY)
            )
        }
        // Example: width 360 and a 96-pixel child with 8-pixel side margins give deleteWidth 112
        // and visibleWidth 248.
        deleteWidth = realWidth + lp.leftMargin + lp.rightMargin
        visibleWidth = (width - deleteWidth).toInt()
    }

    final override fun onFinishInflate() {
        super.onFinishInflate()

        if (childCount > 2) {
            throw IllegalArgumentException("最多只能添加2个子控件")
        }

        if (isInEditMode && background == null) {
            setBackgroundColor(0xFFFF0000.toInt())
        }
    }

    final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {

        if (childCount < 2) {
            super.onLayout(changed, left, top, right, bottom)

            return
        }

        // Children are placed in this view's own coordinates, so only the size of the given bounds
        // matters.
        val allWidth = right - left
        val realWidth = allWidth - paddingLeft - paddingRight
        val realHeight = bottom - top - paddingTop - paddingBottom

        // 布局显示部分
        if (childCount > 0) {
            val firstChild = getChildAt(0)
            val lp = firstChild.layoutParams as LayoutParams
            val childWidth = firstChild.measuredWidth
            val childHeight = firstChild.measuredHeight

            // Only the listed gravity combinations move the child; any other combination gets
            // offset 0 on that axis. Example: RIGHT with realWidth 300, childWidth 200 and margins
            // of 10 each gives left 80, so the child's right edge sits 10 short of the padded
            // width.
            val absoluteGravity = Gravity.getAbsoluteGravity(lp.gravity, layoutDirection)

            val left = when (absoluteGravity) {
                Gravity.RIGHT,
                Gravity.RIGHT or Gravity.CENTER_VERTICAL,
                Gravity.RIGHT or Gravity.TOP,
                Gravity.RIGHT or Gravity.BOTTOM -> realWidth - childWidth - lp.leftMargin - lp.rightMargin
                Gravity.CENTER_HORIZONTAL or Gravity.TOP,
                Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM,
                Gravity.CENTER_HORIZONTAL,
                Gravity.CENTER -> (realWidth - childWidth - lp.leftMargin - lp.rightMargin) / 2
                else -> 0
            }
            val top = when (absoluteGravity) {
                Gravity.CENTER_VERTICAL,
                Gravity.CENTER,
                Gravity.LEFT or Gravity.CENTER_VERTICAL,
                Gravity.RIGHT or Gravity.CENTER_VERTICAL -> (realHeight - childHeight - lp.topMargin - lp.bottomMargin) / 2
                Gravity.LEFT or Gravity.BOTTOM,
                Gravity.RIGHT or Gravity.BOTTOM,
                Gravity.BOTTOM,
                Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM -> realHeight - childHeight - lp.topMargin - lp.bottomMargin
                else -> 0
            }

            firstChild.layout(
                paddingLeft + lp.leftMargin + left,
                paddingTop + lp.topMargin + top,
                paddingLeft + lp.leftMargin + left + childWidth,
                paddingTop + lp.topMargin + top + childHeight
            )
        }

        // 布局删除部分
        if (childCount > 1) {
            val secondChild = getChildAt(1)
            val lp = secondChild.layoutParams as LayoutParams
            val childWidth = secondChild.measuredWidth
            val childHeight = secondChild.measuredHeight

            // The panel starts just past the full width, off the frame, and comes into view as
            // scrollX grows toward deleteWidth.
            val left = allWidth + lp.leftMargin
            val top = paddingTop + lp.topMargin

            secondChild.layout(left, top, left + childWidth, top + childHeight)
        }
    }

    /**
     * Drags via scrollBy and every Scroller step land here and are clamped to 0..deleteWidth.
     */
    override fun scrollTo(x: Int, y: Int) {
        val realX = when {
            x < 0 -> 0
            x > deleteWidth -> deleteWidth
            else -> x
        }
        super.scrollTo(realX, y)
    }

    override fun canScrollHorizontally(direction: Int): Boolean {
        return when {
            direction < 0 -> scrollX > 0
            direction > 0 -> scrollX < deleteWidth
            else -> super.canScrollHorizontally(direction)
        }
    }

    /**
     * null picks the nearer end, with the midpoint counting as closed. With deleteWidth 80,
     * scrollX 50 exceeds 40, so it opens with dx 30 over ANIMATE_DURATION milliseconds. isOpen
     * changes at once, before the animation ends.
     */
    private fun settleOpenState(isOpen: Boolean?) {
        val currX = scrollX
        val endX = when (isOpen) {
            true -> deleteWidth.also { this.isOpen = true }
            false -> 0.also { this.isOpen = false }
            null -> (deleteWidth / 2).let { if (currX > it) deleteWidth.also { this.isOpen = true } else 0.also { this.isOpen = false } }
        }
        val dx = endX - currX
        if (dx == 0) {
            // A fling started by onFling must not carry the layout away from the end it rests at.
            scroller.forceFinished(true)
            return
        }
        // This replaces any fling set up by onFling, so the row comes to rest exactly at 0 or
        // deleteWidth.
        scroller.startScroll(currX, 0, dx, 0, ANIMATE_DURATION)

        ViewCompat.postInvalidateOnAnimation(this)
    }

    final override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, 0)

            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    /**
     * 设置右侧删除按钮布局的点击事件，
     * 即查找第二个布局，并为其设置点击事件，
     * @param listener 删除按钮布局点击事件
     */
    @Throws(IllegalArgumentException::class)
    fun setRightDeleteClickListener(listener: OnClickListener?) {
        // With only the content child, a DeleteRightPartView carrying the listener is added as the
        // panel. With two children, the listener is rebound only if the second child is a
        // DeleteRightPartView. Any other case throws.
        when (childCount) {
            1 -> {
                addView(
                    DeleteRightPartView(context).apply {
                        setOnClickListener(listener)
                    },
                    LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
                )
                return
            }
            2 -> getChildAt(1).let {
                if (it is DeleteRightPartView) {
                    it.setOnClickListener(listener)
                    return
                }
            }
        }

        throw IllegalArgumentException("该方法只有1个子控件，或第二个子控件是'${DeleteRightPartView::class.java.canonicalName}'时可使用")
    }

    private inner class ScrollGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            // 阻止当前动画
            scroller.abortAnimation()
            isFirstScroll = true

            // 查找选择的子控件
            val x = e.x.toInt() + scrollX
            val y = e.y.toInt()
            for (index in 0 until childCount) {
                val child = getChildAt(index)
                if (x in child.left..child.right && y in child.top..child.bottom) {
                    touchedChild = index to child
                    break
                }
            }

            // While the row is open, a touch outside the panel sends no DOWN, so tapping the
            // content closes the row instead of pressing it.
            if (isOpen && touchedChild?.first != 1) {
                return true
            }

            // 向子控件传递事件
            dispatchActionToView(touchedChild?.second, e, e.action)

            return true
        }

        /**
         * 标记一次事件中是否为第一次onScroll
         */
        private var isFirstScroll = false

        override fun onScroll(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            if (isFirstScroll) {
                isFirstScroll = false

                parent?.requestDisallowInterceptTouchEvent(true)
            }

            // 向子控件传递事件
            touchedChild?.let {
                // The pressed child is cancelled and loses its pending long press, so a drag never
                // clicks it. Clearing touchedChild also keeps the release from reaching it.
                touchedChild = null
                dispatchActionToView(it.second, e1, MotionEvent.ACTION_CANCEL)
                it.second.cancelLongPress()
            }

            // distanceX is the old x minus the new x, so a leftward drag is positive and opens the
            // row.
            scrollBy(distanceX.toInt(), 0)

            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // e.x is relative to the frame, so only taps left of the revealed panel close the row.
            if (isOpen && e.x.toInt() in 0..visibleWidth) {
                settleOpenState(false)
            }
            return true
        }

        override fun onFling(
            e1: MotionEvent,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            // Velocity is negated because a leftward fling must raise scrollX; finalX stays within
            // 0..deleteWidth. With deleteWidth 80, a fling ending at 60 passes 40, so the row
            // opens.
            scroller.fling(scrollX, 0, -velocityX.toInt(), 0, 0, deleteWidth, 0, 0)
            settleOpenState(scroller.finalX > deleteWidth / 2)
            return true
        }
    }

    companion object {
        const val INITIAL_INDEX = 0
        private const val ANIMATE_DURATION = 200
        /**
         * Sends a copy of the event with the given action, shifted into the child's coordinates by
         * the child's left and top. The copy is recycled even if dispatch throws.
         */
        private fun dispatchActionToView(view: View?, event: MotionEvent, action: Int): Boolean {
            view ?: return false

            val ev = MotionEvent.obtain(event)

            try {
                return ev.run {
                    this.action = action
                    offsetLocation(-view.left.toFloat(), -view.top.toFloat())
                    view.dispatchTouchEvent(ev)
                }
            } finally {
                ev.recycle()
            }
        }
    }
}
