/*
 * Wraps a FilesPreListView in a frame and draws a pull-to-refresh indicator in its own onDraw.
 * dispatchTouchEvent tracks drags; a downward pull that begins with the list at its top takes over
 * the gesture and moves the indicator through scrollBy. On release the indicator refreshes at the
 * refresh position, is animated back to it by the Scroller, or slides out of sight. computeScroll
 * advances those animations and fires onRefresh when one ends at the refresh position. Setting
 * loading jumps to that position with a repeating animator, clearing it hides the indicator, and
 * scrollState ties these paths together.
 */
package com.calsano.views

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.Scroller
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.files.WrapOffsetAnimatorListener
import androidx.core.content.ContextCompat

class FilesPreListWrapper(context: Context, defStyleAttr: Int)
    : FrameLayout(context, null, 0) {
    constructor(context: Context) : this(context, 0)

    /**
     * Equal values return at once, and neither branch calls the refresh listener. True parks the
     * indicator at refreshOffsetY in the refreshing state, so touches are swallowed, and restarts
     * an endlessly repeating 0 to 10000 animation of one second. False hides it, goes idle and
     * discards the animator and its listener, so the next true builds new ones.
     */
    var loading: Boolean = false
    set(value) {
        if (field == value) {
            return
        }
        field = value
        var updateLoading = false
        if (value) {
            scrollState = SCROLL_STATE_REFRESH
            offsetY = refreshOffsetY
            var animator = loadingAnimator
            if (animator == null) {
                animator = ValueAnimator()
                animator.setDuration(1000)
                animator.interpolator = AccelerateDecelerateInterpolator()
                val listener = WrapOffsetAnimatorListener(this)
                animatorUpdateListener = listener
                animator.addUpdateListener(listener)
                animator.setRepeatMode(ValueAnimator.RESTART)
                animator.setRepeatCount(ValueAnimator.INFINITE)
                loadingAnimator = animator
            }
            if (animator != null) {
                updateLoading = true
                animator.cancel()
                animator.setIntValues(0, 10000)
                animator.start()
            }
        } else {
            scrollState = SCROLL_STATE_IDLE
            offsetY = minOffsetY
            var animator = loadingAnimator
            if (animator != null) {
                this.loadingAnimator = null
                animator.cancel()
                val l = animatorUpdateListener
                animatorUpdateListener = null
                if (l != null) {
                    animator.removeUpdateListener(l)
                }
            }
        }
        if (!updateLoading) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    private var refreshListener: OnRefreshListener? = null

    /**
     * Added in init, so this wrapper is the list's parent when the list attaches.
     */
    val listView = FilesPreListView(context, 0)

    private var refreshDrawable: Drawable? = null
    private var drawableWidth   = 0
    private var drawableHeight  = 0
    private val scroller       : Scroller = Scroller(context)

    /**
     * Level given to the drawable in onDraw; scrollBy sets it, and internal visibility lets other
     * classes in the module write it.
     */
    internal var progress    = 0
    private var touchDownX  = 0
    private var touchDownY  = 0
    private var scrollState = SCROLL_STATE_IDLE
    private var drawX       = 0
    private var offsetY     = 0
    private var minOffsetY  = 0
    private var maxOffsetY  = 0
    private var refreshOffsetY = 0

    private var loadingAnimator: ValueAnimator? = null
    private var animatorUpdateListener: WrapOffsetAnimatorListener? = null
    init {
        addView(listView)
        setWillNotDraw(false)
        val drawable = ContextCompat.getDrawable(context, ICON_RESOURCE_ID)
        refreshDrawable = drawable
        drawableWidth = drawable?.minimumWidth ?: 0
        drawableHeight = drawable?.minimumHeight ?: 0
        drawable?.setBounds(0, 0, drawableWidth, drawableHeight)
    }

    /**
     * With a 48 px drawable in a 1000 px tall view: hidden at -48 just above the top, max 952,
     * refresh at 96, and drawX centers the indicator. Each measure puts the indicator back at
     * hidden; with no sized drawable all offsets stay 0.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (drawableWidth > 0 && drawableHeight > 0) {
            minOffsetY = -drawableHeight
            maxOffsetY = measuredHeight - drawableHeight
            refreshOffsetY = drawableHeight * 2
            drawX = (measuredWidth - drawableWidth) / 2
            offsetY = minOffsetY
        }
    }

    /**
     * Idle and refused gestures draw nothing.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        when (scrollState) {
            SCROLL_STATE_IDLE,
            SCROLL_STATE_NOT_SUPPORT -> return
        }
        val drawable = refreshDrawable ?: return
        val c = canvas.save()
        try {
            canvas.translate(drawX.toFloat(), offsetY.toFloat())
            drawable.level = progress
            drawable.draw(canvas)
        } finally {
            canvas.restoreToCount(c)
        }
    }

    /**
     * Clamps the target, then animates toward it with the Scroller in SCROLL_STATE_ANIMATOR, where
     * touches are swallowed until computeScroll finishes. An equal target starts nothing.
     */
    private fun setOffsetY(offset: Int) {
        if (drawableHeight <= 0) {
            return
        }
        val y = Math.max(minOffsetY, Math.min(maxOffsetY, offset))
        if (this.offsetY != y) {
            scrollState = SCROLL_STATE_ANIMATOR
            scroller.startScroll(0, this.offsetY, 0, y - this.offsetY)
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    /**
     * Clamps the new offset and maps the distance from hidden to a level: one cycle per two
     * drawable heights, wrapped at 10000. With a 48 px drawable, offset 0 gives 48 / 48 / 2 *
     * 10000 = 5000, offset 48 wraps to 0, and 96 gives 15000 % 10000 = 5000.
     */
    private fun scrollBy(offset: Int) {
        var offsetY = this.offsetY + offset
        if (offsetY < minOffsetY) {
            offsetY = minOffsetY
        } else if (offsetY > maxOffsetY) {
            offsetY = maxOffsetY
        }
        this.offsetY = offsetY
        progress = (
                        (offsetY - minOffsetY) * 1.0f /
                                drawableHeight /
                                2f *
                                UPDATE_LEVEL_ANIMATION_DEFAULT_END
                ).toInt() % UPDATE_LEVEL_ANIMATION_DEFAULT_END
        invalidate()
    }

    /**
     * Each step moves by the gap between the Scroller's y and offsetY. When the Scroller finishes,
     * an animation ending at refreshOffsetY refreshes and notifies the listener, and one ending
     * hidden goes idle.
     */
    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollBy(scroller.currY - offsetY)
        } else if (scrollState == SCROLL_STATE_ANIMATOR) {
            if (offsetY == refreshOffsetY && scrollState != SCROLL_STATE_REFRESH) {
                scrollState = SCROLL_STATE_REFRESH
                refreshListener?.onRefresh()
            } else if (offsetY == minOffsetY) {
                scrollState = SCROLL_STATE_IDLE
            }
        }
    }

    /**
     * Handled events return true and never reach the list; the rest go through FrameLayout as
     * usual. Without a sized drawable nothing is intercepted, and while animating or refreshing
     * every event is swallowed.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val consumed = if (drawableHeight <= 0) {
            false
        } else if (scrollState != SCROLL_STATE_ANIMATOR &&
                scrollState != SCROLL_STATE_REFRESH) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    val x = ev.x.toInt()
                    val y = ev.y.toInt()
                    touchDownX = x
                    touchDownY = y
                    false
                }
                MotionEvent.ACTION_MOVE -> {
                    if (scrollState != SCROLL_STATE_NOT_SUPPORT) {
                        val x = ev.x.toInt()
                        val y = ev.y.toInt()
                        val offsetY = y - touchDownY
                        if (scrollState == SCROLL_STATE_SCROLLING) {
                            // Once pulling, touchDownY follows each move, so offsetY is the step
                            // since the last event.
                            touchDownY = y
                            scrollBy(offsetY)
                            true
                        } else {
                            // An upward move, or a sideways one beyond both the vertical distance
                            // and the 15 px slop, hands the whole gesture to the list. For
                            // example, down at (100, 100) and a move to (125, 105) gives offsetX
                            // 25, which is above both 5 and 15.
                            val offsetX = Math.abs(x - touchDownX)
                            if (offsetY < 0 ||
                                (offsetX > offsetY && offsetX > DEFAULT_TOUCH_SLOP)
                            ) {
                                scrollState = SCROLL_STATE_NOT_SUPPORT
                                false
                            } else if (offsetY > DEFAULT_TOUCH_SLOP) {
                                // Pulling only starts while the list is scrolled to its very top
                                val child = listView.getChildAt(0)
                                // The first visible child must be adapter position 0 with its top
                                // at padding plus top margin; an empty list also counts as at the
                                // top.
                                if (child != null) {
                                    val haveHead = listView.getChildAdapterPosition(child) == 0
                                    val lp = (child.layoutParams as RecyclerView.LayoutParams)
                                    val topMargin = lp.topMargin
                                    val firstChildTop = listView.paddingTop +
                                            topMargin
                                    if (child.top == firstChildTop && haveHead) {
                                        scrollState = SCROLL_STATE_SCROLLING
                                        touchDownY = y
                                        // A cancel copy ends the list's press, scroll and
                                        // long-press handling now that the wrapper consumes the
                                        // moves. Resetting touchDownY keeps the slop distance out
                                        // of the indicator's position.
                                        val e = MotionEvent.obtain(ev)
                                        e.action = MotionEvent.ACTION_CANCEL
                                        listView.cancelLongPress()
                                        listView.dispatchTouchEvent(e)
                                        e.recycle()
                                        true
                                    } else {
                                        scrollState = SCROLL_STATE_NOT_SUPPORT
                                        false
                                    }
                                } else {
                                    scrollState = SCROLL_STATE_SCROLLING
                                    touchDownY = y
                                    val e = MotionEvent.obtain(ev)
                                    e.action = MotionEvent.ACTION_CANCEL
                                    listView.cancelLongPress()
                                    listView.dispatchTouchEvent(e)
                                    e.recycle()
                                    true
                                }
                            } else {
                                false
                            }
                        }
                    } else {
                        false
                    }
                }
                MotionEvent.ACTION_CANCEL,
                MotionEvent.ACTION_UP -> {
                    // A refused or unstarted pull resets and passes through, as does a pull
                    // released back at hidden. Otherwise the event is consumed: release exactly at
                    // refreshOffsetY refreshes now, past it animates back there for computeScroll
                    // to refresh, and short of it slides away.
                    if (scrollState == SCROLL_STATE_NOT_SUPPORT ||
                        scrollState == SCROLL_STATE_IDLE) {
                        scrollState = SCROLL_STATE_IDLE
                        offsetY = minOffsetY
                        false
                    } else {
                        if (offsetY == minOffsetY) {
                            scrollState = SCROLL_STATE_IDLE
                            ViewCompat.postInvalidateOnAnimation(this)
                            false
                        } else {
                            if (offsetY == refreshOffsetY) {
                                scrollState = SCROLL_STATE_REFRESH
                                refreshListener?.onRefresh()
                            } else if (offsetY >= refreshOffsetY) {
                                setOffsetY(refreshOffsetY)
                            } else {
                                setOffsetY(minOffsetY)
                            }
                            true
                        }
                    }
                }
                else -> false
            }
        } else {
            true
        }
        return if (consumed) true else super.dispatchTouchEvent(ev)
    }

    fun setOnRefreshListener(refreshListener: OnRefreshListener?) {
        this.refreshListener = refreshListener
    }

    interface OnRefreshListener {
        fun onRefresh()
    }

    /**
     * Drops the animator like loading = false, but leaves loading, scrollState and offsetY as they
     * are.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        val animator = loadingAnimator
        if (animator != null) {
            this.loadingAnimator = null
            animator.cancel()
            val l = animatorUpdateListener
            animatorUpdateListener = null
            if (l != null) {
                animator.removeUpdateListener(l)
            }
        }
    }

    companion object {
        private val ICON_RESOURCE_ID = R.drawable.mui_ic_files_preview_refreshing
        /**
         * Raw pixels, compared with touch coordinates without density scaling.
         */
        private const val DEFAULT_TOUCH_SLOP = 15
        /**
         * Top of the drawable level range, the animator's end value and the modulus for progress.
         */
        private const val UPDATE_LEVEL_ANIMATION_DEFAULT_END = 10000
        /**
         * ANIMATOR: Scroller moving the indicator; REFRESH: held at refreshOffsetY; SCROLLING:
         * finger dragging; NOT_SUPPORT: gesture left to the list until up or cancel; IDLE: hidden.
         */
        private const val SCROLL_STATE_ANIMATOR     = 2
        private const val SCROLL_STATE_REFRESH      = 3
        private const val SCROLL_STATE_SCROLLING    = 1
        private const val SCROLL_STATE_NOT_SUPPORT  = -1
        private const val SCROLL_STATE_IDLE         = 0
    }
}
