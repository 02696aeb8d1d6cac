/*
 * A LinearLayout that hides its content by scrolling it to a negative offset along one axis: Y
 * when vertical, X when horizontal. The offset is clamped between 0, which is showing, and minus
 * the measured extent, which is hidden. scrollTo clamps every move and derives state and
 * targetState from the clamped position. setState animates toward an end through smoothScrollTo
 * and the Scroller, and computeScroll steps that animation each frame. autoSettle picks the nearer
 * end after a partial scroll using hideRatio. A touch listener is installed while the view is
 * attached, and a separately stored background drawable is painted before the children.
 */
package com.calsano.popup_menu.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Scroller
import androidx.core.view.ViewCompat
import com.calsano.popup_menu.R
import app.popupmenu.gesture.MenuGestureListener
import touch.PopupTouchListener
import kotlin.math.max
import kotlin.math.min

/**
 * 弹出菜单布局
 */
internal class PopupMenuLayout(context: Context) : LinearLayout(context, null, 0) {

    /**
     * STATE_NONE means the content rests between the two ends. It is the only state constant
     * visible outside the class.
     */
    companion object {
        const val STATE_NONE = 0
        private const val STATE_SHOWING = 1
        private const val STATE_HIDDEN_LEFT = -1
    }

    /**
     * Default animation length from resources. setDuration replaces it, and smoothScrollTo reads
     * it for each animation.
     */
    private var duration = context.resources.getInteger(R.integer.mui_popup_menu_duration)

    /**
     * Drives animated scrolls started by smoothScrollTo. computeScroll polls it each frame until
     * it finishes.
     */
    val scroller = Scroller(context)

    // 手势监听
    val gestureDetector: GestureDetector = GestureDetector(
        context,
        MenuGestureListener(this)
    )

    /**
     * [state] 当前菜单状态，要么是[STATE_HIDDEN_LEFT]或者[STATE_SHOWING]，要么就是[STATE_NONE]
     * [targetState] 跟[state]不同，[targetState]要么是[STATE_HIDDEN_LEFT]，或者是[STATE_SHOWING]，绝不是[STATE_NONE]
     *
     */
    private var state: Int = STATE_NONE

    // [targetState]一直保持目标状态，正在向这个状态前进
    private var targetState: Int

    /**
     * Cached in onMeasure and 0 until the first measure. While they are 0, autoSettle does nothing
     * and smoothScrollTo jumps instead of animating.
     */
    private var measuredWidth = 0
    private var measuredHeight = 0

    /** How far the menu scrolls to hide along each axis: its measured extent. */
    val scrollRangeX: Int get() = measuredWidth
    val scrollRangeY: Int get() = measuredHeight

    // 全局背景样式
    private var background: Drawable? = null

    // 隐藏比例
    private var hideRatio: Float = 0.35f

    /**
     * Both states start as SHOWING, matching the initial scroll of (0, 0).
     */
    init {
        val widthPixels = context.resources.displayMetrics.widthPixels
        targetState = STATE_SHOWING
        state = STATE_SHOWING
    }

    /**
     * 当前已经滚动到一定的位置，自动回滚到到原点或者最大滚动值
     */
    fun autoSettle(scrollX: Int, scrollY: Int) {
        // An unmeasured view, or an animation still running, returns early so a settle already in
        // progress is not restarted.
        if (measuredWidth <= 0 || measuredHeight <= 0 || !scroller.isFinished) {
            return
        }
        val newState: Int = if (orientation == VERTICAL) {
            when (scrollY) {
                -measuredHeight, 0 -> {
                    // 已经滚动到底部或者位移，
                    return
                }
                else -> {
                    // Example with height 200 and hideRatio 0.35: comparedNumber is -70, and
                    // scrollY -50 settles SHOWING. From a hidden target, scrollY -100 gives -200 -
                    // (-100) = -100 < -70, so it also returns to SHOWING; scrollY -150 gives -50
                    // and stays HIDDEN.
                    var comparedNumber = (-measuredHeight) * hideRatio
                    if (scrollY > comparedNumber ||
                        (targetState == STATE_HIDDEN_LEFT && -measuredHeight - scrollY < comparedNumber)
                    ) {
                        STATE_SHOWING
                    } else {
                        STATE_HIDDEN_LEFT
                    }
                }
            }
        } else {
            when (scrollX) {
                -measuredWidth, 0 -> {
                    // 已经滚动到底部或者位移，
                    return
                }
                else -> {
                    // Same rule on X: with width 300 and ratio 0.35, the threshold is -105.
                    var comparedNumber = (-measuredWidth) * hideRatio
                    if (scrollX > comparedNumber ||
                        (targetState == STATE_HIDDEN_LEFT && (-measuredWidth - scrollX < comparedNumber))
                    ) {
                        STATE_SHOWING
                    } else {
                        STATE_HIDDEN_LEFT
                    }
                }
            }
        }
        // setState starts the animation toward the chosen end.
        setState(newState)
    }

    /**
     * distanceX and distanceY are target coordinates, not deltas; the deltas passed to Scroller
     * are computed from startX and startY. Any running animation is aborted first so the new one
     * starts cleanly.
     */
    fun smoothScrollTo(startX: Int, startY: Int, distanceX: Int, distanceY: Int) {
        if (!scroller.isFinished) {
            scroller.abortAnimation()
        }
        val duration = duration
        // Before measurement there is no extent to animate over, so the view jumps and lets
        // scrollTo clamp the position.
        if (measuredWidth <= 0 || measuredHeight <= 0) {
            scrollTo(distanceX, distanceY)
            return
        } else if (measuredWidth <= 0 || measuredHeight <= 0) {
            scrollTo(distanceX, distanceY)
            return
        }
        scroller.startScroll(
            startX,
            startY,
            distanceX - startX,
            distanceY - startY,
            duration
        )
        // Schedules a frame so computeScroll begins stepping the Scroller.
        ViewCompat.postInvalidateOnAnimation(this)
    }

    /**
     * Only PopupLayoutParams pass. The generateLayoutParams overloads below always produce them,
     * so other params get converted.
     */
    override fun checkLayoutParams(layoutParams: ViewGroup.LayoutParams?): Boolean {
        return layoutParams != null && layoutParams is PopupLayoutParams
    }


    /**
     * Each frame advances the Scroller and applies the position through the clamping scrollTo,
     * which also updates state. It reschedules until the Scroller reports finished.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, scroller.currY)
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    /**
     * Paints the stored drawable at the measured size first, so super.draw draws the content over
     * it.
     */
    override fun draw(canvas: Canvas?) {
        val localBackground = background
        if (canvas != null && localBackground != null) {
            localBackground.setBounds(
                0,
                0,
                measuredWidth,
                measuredHeight
            )
            localBackground.draw(canvas)
        }
        return super.draw(canvas)
    }

    /**
     * 托管View点击事件
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The touch listener exists only while attached; onDetachedFromWindow clears it.
        setOnTouchListener(PopupTouchListener(this, 0))
    }

    /**
     * 取消托管View点击事件
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.setOnTouchListener(null)

        // Stops a pending animation so computeScroll does not keep scrolling after detach.
        if (!this.scroller.isFinished) {
            this.scroller.abortAnimation()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measuredWidth = getMeasuredWidth()
        measuredHeight = getMeasuredHeight()
    }

    /**
     * 重写普通滑动 [scrollTo]
     */
    override fun scrollTo(x: Int, y: Int) {
        val scrollTargetX: Int
        val scrollTargetY: Int

        if (orientation == VERTICAL) {
            scrollTargetX = 0
            // Example with height 200: y = -260 clamps to -200, y = 30 clamps to 0, and y = -90 is
            // kept.
            scrollTargetY = min(0, max(y, -measuredHeight))

        } else {
            scrollTargetX = min(0, max(x, -measuredWidth))
            scrollTargetY = 0
        }
        val currentScrollX = scrollX
        val currentScrollY = scrollY
        // 正常滚动
        super.scrollTo(scrollTargetX, scrollTargetY)

        // The state is derived from the clamped coordinate, so an overshoot counts as reaching the end.
        val newState = if (orientation == VERTICAL) {
            // targetState changes only when an end is reached, so during a drag it remembers the
            // last end touched. autoSettle uses that memory.
            when (scrollTargetY) {
                0 -> STATE_SHOWING
                -measuredHeight -> STATE_HIDDEN_LEFT
                else -> STATE_NONE
            }
        } else {
            when (scrollTargetX) {
                0 -> STATE_SHOWING
                -measuredWidth -> STATE_HIDDEN_LEFT
                else -> STATE_NONE
            }
        }
        if (state == newState) {
            return
        }
        state = newState
        if (newState != STATE_NONE) {
            targetState = newState
        }
    }

    override fun setBackgroundDrawable(background: Drawable?) {
        // Kept apart from View's own background, so only draw() paints it. The view invalidates
        // only when the drawable actually changes.
        if (this.background != background) {
            this.background = background
            invalidate()
        }
    }

    /**
     * 设置穿插时间，必须>0
     */
    fun setDuration(duration: Int) {
        // require throws IllegalArgumentException for 0 or negative values.
        require(duration > 0) { "'duration' must be > 0." }
        this.duration = duration
    }

    /**
     * 设置菜单隐藏比例, 必须>0F && <1F
     */
    fun setHideRatio(hideRatio: Float) {
        // Both bounds are exclusive, so 0 and 1 are rejected.
        require(hideRatio > 0F && hideRatio < 1F) { "'hideRatio' must > 0F and < 1F" }
        this.hideRatio = hideRatio
    }

    /**
     * 设置菜单布局方式：横向/纵向
     */
    override fun setOrientation(orientation: Int) {
        if (getOrientation() != orientation) {
            // Resets to the showing position while the old axis still governs clamping, so no
            // offset is left behind on the axis being abandoned.
            scrollTo(0, 0)
        }
        super.setOrientation(orientation)
    }

    /**
     *  参数[state]必须是 STATE_HIDDEN_LEFT 或者 STATE_SHOWING
     */
    fun setState(state: Int) {
        require(state == STATE_SHOWING || state == STATE_HIDDEN_LEFT) { "'state' must be of of STATE_SHOWN(1), STATE_HIDDEN(-1)" }

        // The abort comes before scrollX and scrollY are read, so the new animation starts where
        // the old one stopped.
        scroller.abortAnimation()  // 已经停止动画，不再滚动
        val scrollX = scrollX
        val scrollY = scrollY
        // The request is skipped only when the state already matches and the view sits exactly at
        // 0 or at minus the extent.
        if (this.state == state) {
            if (orientation == VERTICAL) {
                if (scrollY == 0 || scrollY == -measuredHeight) {
                    return
                }
            } else {
                if (scrollX == 0 || scrollX == -measuredWidth) {
                    return
                }
            }
        }
        if (state == STATE_SHOWING) {
            smoothScrollTo(scrollX, scrollY, 0, 0)
        } else {
            if (orientation == VERTICAL) {
                // The hide animation pins the other axis to 0 and targets minus the extent on the
                // active axis.
                smoothScrollTo(0, scrollY, 0, -measuredHeight)
            } else {
                smoothScrollTo(scrollX, 0, -measuredWidth, 0)
            }
        }
    }

    override fun generateLayoutParams(attr: AttributeSet?): LayoutParams {
        return PopupLayoutParams(getContext(), attr)
    }

    override fun generateDefaultLayoutParams(): LinearLayout.LayoutParams {
        // Vertical children default to full width, horizontal ones wrap their width; height is
        // WRAP_CONTENT in both cases.
        return if (orientation == VERTICAL) {
            PopupLayoutParams(
                LayoutParams.MATCH_PARENT
            )
        } else {
            PopupLayoutParams(
                LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams?): LinearLayout.LayoutParams {
        return PopupLayoutParams(p)
    }

    /**
     * Adds no fields. It only serves as the type checkLayoutParams requires.
     */
    class PopupLayoutParams : LinearLayout.LayoutParams {
        constructor(c: Context?, attrs: AttributeSet?) : super(c, attrs)
        constructor(width: Int) : super(width, LayoutParams.WRAP_CONTENT)
        constructor(layoutParams: ViewGroup.LayoutParams?) : super(layoutParams)
    }

}
