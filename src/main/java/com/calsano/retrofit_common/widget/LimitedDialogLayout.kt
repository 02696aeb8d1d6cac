/*
 * Centers every child inside a container whose size can be capped to a fraction of the screen,
 * using two float ratios read from styled attributes. The constructor reads the screen size and
 * the ratios once. onMeasure turns each positive ratio into a pixel cap, measures the children
 * against a spec built from that cap, and picks the final size from the mode and the largest
 * child. onLayout then places each child at its measured size around the center of the padded
 * area.
 */
package com.calsano.retrofit_common.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.calsano.retrofit_common.R
import kotlin.math.max
import kotlin.math.min

class LimitedDialogLayout : ViewGroup {
    /**
     * A fraction of the screen width; zero or negative, which is also the default when no
     * attributes are given, means no cap is applied.
     */
    private var maxWidthRatio = 0f
    private var maxHeightRatio = 0f
    /**
     * Taken from the display metrics once in the constructor and never updated, so every cap is
     * computed from these values.
     */
    private val screenWidth: Int
    private val screenHeight: Int

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        val resources = context.resources
        val metrics = resources.displayMetrics
        screenWidth = metrics.widthPixels
        screenHeight = metrics.heightPixels
        if (attrs != null) {
            val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.LimitedDialogLayout)
            maxWidthRatio = a.getFloat(R.styleable.LimitedDialogLayout_maxWidthRatio, 0f)
            maxHeightRatio = a.getFloat(R.styleable.LimitedDialogLayout_maxHeightRatio, 0f)
            // The TypedArray must be recycled after both floats are read.
            a.recycle()
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val centerX: Int = (r - l - paddingLeft - paddingRight) / 2 + paddingLeft
        val centerY: Int = (b - t - paddingBottom - paddingTop) / 2 + paddingTop
        for (i in 0 until childCount) {
            val child: View = getChildAt(i)
            val width = child.measuredWidth
            val height = child.measuredHeight
            // A child wider than the container gets a negative left and spills past both sides
            // equally. With a padded-area center of 200 and a child width of 500, left is -50.
            val left = centerX - width / 2
            val top = centerY - height / 2
            child.layout(left, top, left + width, top + height)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val wMode = MeasureSpec.getMode(widthMeasureSpec)
        val hMode = MeasureSpec.getMode(heightMeasureSpec)
        val parentWidthMax: Int
        var parentWidthMaxSpec: Int = widthMeasureSpec
        if (maxWidthRatio > 0f) {
            // For example, a 1080 px screen with ratio 0.8 gives a cap of 864. EXACTLY stays exact
            // at 864, and any other mode, including UNSPECIFIED, becomes AT_MOST 864.
            parentWidthMax = (screenWidth * maxWidthRatio).toInt()
            parentWidthMaxSpec = when (wMode) {
                MeasureSpec.EXACTLY -> {
                    MeasureSpec.makeMeasureSpec(parentWidthMax, MeasureSpec.EXACTLY)
                }
                else -> {
                    MeasureSpec.makeMeasureSpec(parentWidthMax, MeasureSpec.AT_MOST)
                }
            }
        } else {
            // With no ratio, the incoming size acts as the cap and the incoming spec reaches the
            // children unchanged.
            parentWidthMax = MeasureSpec.getSize(widthMeasureSpec)
        }
        val parentHeightMax: Int
        var parentHeightMaxSpec: Int = heightMeasureSpec
        if (maxHeightRatio > 0f) {
            parentHeightMax = (screenHeight * maxHeightRatio).toInt()
            parentHeightMaxSpec = when (hMode) {
                MeasureSpec.EXACTLY -> {
                    MeasureSpec.makeMeasureSpec(parentHeightMax, MeasureSpec.EXACTLY)
                }
                else -> {
                    MeasureSpec.makeMeasureSpec(parentHeightMax, MeasureSpec.AT_MOST)
                }
            }
        } else {
            parentHeightMax = MeasureSpec.getSize(heightMeasureSpec)
        }
        val count = childCount
        var maxWidth = 0
        var maxHeight = 0
        for (i in 0 until count) {
            val child = getChildAt(i)
            // measureChild subtracts this container's padding and applies the child's
            // LayoutParams. The content size is the largest child in each dimension, not their
            // sum.
            measureChild(child, parentWidthMaxSpec, parentHeightMaxSpec)
            maxWidth = max(child.measuredWidth, maxWidth)
            maxHeight = max(child.measuredHeight, maxHeight)
        }
        var width: Int = paddingLeft + maxWidth + paddingRight
        var height: Int = paddingTop + maxHeight + paddingBottom
        width = max(suggestedMinimumWidth, width)
        height = max(suggestedMinimumHeight, height)
        // Under EXACTLY the result is the cap or spec size itself, ignoring content. Otherwise it
        // is the content size clipped to the cap, or left unclipped under UNSPECIFIED with no ratio.
        width = when {
            wMode == MeasureSpec.UNSPECIFIED && maxWidthRatio <= 0f -> {
                width
            }
            // A cap of zero, such as from a zero-size spec, makes the result zero even when the
            // content is larger.
            wMode == MeasureSpec.EXACTLY || parentWidthMax <= 0 -> {
                parentWidthMax
            }
            else -> {
                min(parentWidthMax, width)
            }
        }
        height = when {
            hMode == MeasureSpec.UNSPECIFIED && maxHeightRatio <= 0f -> {
                height
            }
            hMode == MeasureSpec.EXACTLY || parentHeightMax <= 0 -> {
                parentHeightMax
            }
            else -> {
                min(parentHeightMax, height)
            }
        }
        setMeasuredDimension(width, height)
    }
}
