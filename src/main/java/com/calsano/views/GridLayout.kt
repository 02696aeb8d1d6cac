/*
 * Lays out children as a LinearLayout subclass whose measuring, positioning and divider drawing
 * are handed to a GridLinearLayoutDelegate built over this view. The delegate calls back through
 * the inner SwipeTargetImpl, which reports gravity and the suggested minimum size and forwards to
 * setMeasuredDimension and measureChildWithMargins. onMeasure resets the delegate before each
 * pass, and detaching from the window resets it too. In the layout editor, an empty instance fills
 * itself with numbered sample TextViews.
 */
package com.calsano.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.gridlayout.GridLinearLayoutDelegate
import app.swipe.listener.SwipeTarget

/**
 * 网格布局。
 */
open class GridLayout(
    context: Context
) : LinearLayout(context, null, 0) {
    /**
     * Column count, assigned only through setSpanCount, which keeps it above zero; the edit-mode
     * preview reads it.
     */
    private var spanCount = 4
    /**
     * Stays -1 until setGravity runs; SwipeTargetImpl reports it in place of gravity below API 24.
     */
    private var layoutGravity = -1
    private val delegate = GridLinearLayoutDelegate(this, SwipeTargetImpl())

    init {
        showDividers = SHOW_DIVIDER_MIDDLE
        // showDividers was just set to middle, so this passes false and onDraw gets called.
        setWillNotDraw(showDividers == SHOW_DIVIDER_NONE)
    }

    override fun setGravity(gravity: Int) {
        layoutGravity = gravity
        super.setGravity(gravity)
    }

    fun getSpanCount(): Int {
        return spanCount
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        //模拟调试行为
        if (isInEditMode && childCount == 0) {
            // Preview item count is spanCount squared plus one, so the default 4 gives 17 items,
            // with one left on a last partial row.
            val weightSum = spanCount * spanCount + 1
            // Column that gets the same treatment as column 0; for spanCount up to 4 it is 0
            // itself, and for 6 it is 3.
            val center = if (spanCount > 4) spanCount / 2 else 0
            // 4dp rounded to pixels, e.g. 4 × 2.75 + 0.5 = 11.5 gives 11.
            val margin = (resources.displayMetrics.density * 4 + 0.5f).toInt()
            for (i in 0 until weightSum) {
                val tv = TextView(context)
                val content = StringBuilder("${i + 1}")
                tv.setBackgroundColor(Color.LTGRAY)
                val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                val itemIndex = i % spanCount
                when (itemIndex) {
                    0, center -> {
                        // Even rows give the item weight 1; odd rows take the else below, e.g. i =
                        // 4 with four columns is row 1 and gets MATCH_PARENT height in a
                        // horizontal layout.
                        if (i / spanCount % 2 == 0) {
                            lp.weight = 1.0f
                        } else {
                            if (i / spanCount % 2 == 0) {
                                if (orientation != LinearLayout.VERTICAL)
                                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                                else lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                            } else {
                                if (orientation != LinearLayout.VERTICAL)
                                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                                else lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                            }
                        }
                    }
                    // Column 1 gets a second line and column 3 a suffix: i = 5 shows "6" with "N"
                    // below it.
                    1 -> content.append("\n").append("N")
                    3 -> content.append("N")
                }
                lp.setMargins(margin, margin, margin, margin)
                tv.text = content
                addView(tv, lp)
            }
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val width = r - l
        val height = b - t
        // Vertical orientation passes the bottom-minus-top height to measureHorizontal, otherwise
        // the right-minus-left width goes to measureVertical; super.onLayout is not called, so
        // children are placed only by the delegate.
        if (delegate.isVertical) {
            delegate.measureHorizontal(height)
        } else {
            delegate.measureVertical(width)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super.onMeasure is not called, so the measured size has to come from the delegate, whose
        // route to setMeasuredDimension in this class is SwipeTargetImpl.setScrollPosition.
        delegate.reset()
        if (delegate.isVertical) {
            delegate.layoutHorizontal(widthMeasureSpec, heightMeasureSpec)
        } else {
            delegate.layoutVertical(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas == null) {
            return
        }
        // Horizontal dividers are drawn before vertical ones; LinearLayout's own divider drawing
        // is skipped because super.onDraw is not called.
        if (showDividers != SHOW_DIVIDER_NONE) {
            delegate.drawDividersHorizontal(canvas)
        }
        if (showDividers != SHOW_DIVIDER_NONE) {
            delegate.drawDividersVertical(canvas)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        delegate.reset()
    }

    private inner class SwipeTargetImpl : SwipeTarget {
        /**
         * LinearLayout.getGravity exists only from API 24, so older versions read the value
         * captured in setGravity.
         */
        override val state: Int
            get() = if (Build.VERSION.SDK_INT >= 24) gravity else layoutGravity

        override val scrollOffset: Int
            get() = suggestedMinimumWidth
        override val scrollRange: Int
            get() = suggestedMinimumHeight

        override fun setScrollPosition(left: Int, top: Int) {
            setMeasuredDimension(left, top)
        }

        override fun onScrolled(child: View, dx: Int, dy: Int) {
            measureChildWithMargins(child, dx, 0, dy, 0)
        }
    }

    fun setSpanCount(spanCount: Int) {
        // Zero or less throws IllegalArgumentException; setting the current value again requests
        // no layout.
        require(spanCount > 0) {
            "Span count must be > 0 set by 'android:spanCount'"
        }
        if (this.spanCount != spanCount) {
            this.spanCount = spanCount
            requestLayout()
        }
    }

    override fun isInEditMode(): Boolean {
        return super.isInEditMode()
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams {
        return LayoutParams(context, attrs)
    }

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): LayoutParams {
        val generateLayoutParams: LayoutParams
        // LinearLayout params keep margins, weight and gravity, plain margin params keep margins,
        // and anything else keeps only width and height.
        if (lp is LayoutParams) {
            generateLayoutParams = LayoutParams(lp as MarginLayoutParams)
            generateLayoutParams.weight = lp.weight
            generateLayoutParams.gravity = lp.gravity
        } else if (lp is MarginLayoutParams) {
            generateLayoutParams = LayoutParams(lp)
        } else {
            generateLayoutParams = LayoutParams(lp)
        }
        return generateLayoutParams
    }
}
