/*
 * Lays out children like a FrameLayout while sizing itself to the aspectWidth:aspectHeight ratio
 * read from XML, and can scale the background's padding with its size. onMeasure first fits the
 * ratio to the spec sizes and picks the padding into paddingRect. It then measures children to
 * find a content size and applies the ratio again to the result. When that changes the shape, it
 * measures the children once more with exact specs. onLayout then places each child inside
 * paddingRect by its gravity, so it relies on the paddingRect left by the last onMeasure.
 */
package com.calsano.views

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 带宽高比的FrameLayout
 */
open class AspectFrameLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
): FrameLayout(context, attrs) {

    private val paddingRect = Rect()
    /**
     * A value of 0 or less on either side, the default, turns the ratio off.
     */
    private var aspectWidth = -1
    private var aspectHeight = -1
    private var paddingScaledGeometry = false

    init {
        if (null != attrs) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.AspectFrameLayout)
            val count = ta.indexCount
            // Only attributes present in the XML are visited, so unset ones keep their field
            // defaults.
            for (i in 0 until count) {
                val attr = ta.getIndex(i)
                if (attr == R.styleable.AspectFrameLayout_aspectWidth) {
                    aspectWidth = ta.getInt(attr, aspectWidth)
                } else if (attr == R.styleable.AspectFrameLayout_aspectHeight) {
                    aspectHeight = ta.getInt(attr, aspectHeight)
                } else if (attr == R.styleable.AspectFrameLayout_paddingScaledGeometry) {
                    paddingScaledGeometry = ta.getBoolean(attr, paddingScaledGeometry)
                }
            }
            ta.recycle()
        }
    }

    fun setPaddingScaledGeometry(paddingScaledGeometry: Boolean) {
        if (this.paddingScaledGeometry == paddingScaledGeometry) return
        this.paddingScaledGeometry = paddingScaledGeometry
        // A new measure pass is needed because paddingRect is only rebuilt in onMeasure.
        requestLayout()
        invalidate()
    }

    final override fun onFinishInflate() {
        super.onFinishInflate()
    }

    final override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // paddingRect holds the padding chosen, and maybe scaled, by the last onMeasure, which is
        // not necessarily the view's own padding.
        val parentLeft   = paddingRect.left
        val parentWidth  = right  - left - parentLeft - paddingRect.right
        val parentTop    = paddingRect.top
        val parentHeight = bottom - top  - parentTop  - paddingRect.bottom

        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val lp = child.layoutParams as FrameLayout.LayoutParams
            val width = child.measuredWidth
            // Only the listed absolute gravities move a child; every other value gives 0, the left
            // or top edge. Centering splits the space left after margins. Example: width 100
            // inside the padding, margins 10 and 10 and a child 40 wide give (100-20-40)/2 = 20,
            // plus leftMargin 10, so the child starts 30 past the left padding.
            val height = child.measuredHeight
            // 摆正水平位置
            val childLeft = when(Gravity.getAbsoluteGravity(lp.gravity, lp.layoutDirection)) {
                Gravity.CENTER_HORIZONTAL,
                Gravity.CENTER,
                Gravity.TOP or Gravity.CENTER_HORIZONTAL,
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL -> (parentWidth - lp.leftMargin - lp.rightMargin - width) / 2
                Gravity.RIGHT,
                Gravity.CENTER_VERTICAL or Gravity.RIGHT,
                Gravity.TOP or Gravity.RIGHT,
                Gravity.BOTTOM or Gravity.RIGHT -> parentWidth - lp.leftMargin - lp.rightMargin - width
                else -> 0
             } + lp.leftMargin + parentLeft
            // 摆正垂直位置
            val childTop = when(Gravity.getAbsoluteGravity(lp.gravity, lp.layoutDirection)) {
                Gravity.CENTER_VERTICAL,
                Gravity.CENTER,
                Gravity.CENTER_VERTICAL or Gravity.LEFT,
                Gravity.CENTER_VERTICAL or Gravity.RIGHT -> (parentHeight - lp.topMargin - lp.bottomMargin - height) / 2
                Gravity.BOTTOM,
                Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                Gravity.BOTTOM or Gravity.LEFT,
                Gravity.BOTTOM or Gravity.RIGHT -> parentHeight - lp.topMargin - lp.bottomMargin - height
                else -> 0
             } + lp.topMargin + parentTop
            // Children keep the size measured in onMeasure; nothing here stretches them.
            child.layout(childLeft, childTop, childLeft + width, childTop + height)
        }
    }
    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var actualWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        var actualHeight= View.MeasureSpec.getSize(heightMeasureSpec)

        val widthModel  = View.MeasureSpec.getMode(widthMeasureSpec)
        val heightModel = View.MeasureSpec.getMode(heightMeasureSpec)
        val aspectRatio = if(aspectWidth <= 0 || aspectHeight <= 0) 0.0F else aspectWidth * 1.0F / aspectHeight
        // Drawable.getPadding overwrites this rect with the background's padding and returns true
        // only when that padding is non-zero; otherwise the view's own padding is set again.
        paddingRect.set(paddingLeft, paddingTop, paddingRight, paddingBottom)

        var minWidth = 0
        var minHeight= 0
        var isPaddingScaled = false
        // The background's minimum size and padding feed the content minimum and the padding
        // scaling. Scaling needs non-zero background padding, the flag and a positive background
        // minimum on both sides.
        background?.let {
            minWidth    = it.minimumWidth
            minHeight   = it.minimumHeight
            val hasPadding = it.getPadding(paddingRect)
            if (!hasPadding) paddingRect.set(paddingLeft, paddingTop, paddingRight, paddingBottom)
            isPaddingScaled = hasPadding && paddingScaledGeometry && minWidth > 0 && minHeight > 0
        }
        // First ratio pass on the spec sizes, whatever their mode. When both are positive, the
        // side that would overflow is shrunk. Example: with 16:9 and 1000x400, 1000/1.78 gives a
        // height of 562, more than 400, so the width becomes 1000*400/562 = 711 and the size is
        // 711x400. An UNSPECIFIED height takes the 562 instead. With one side 0, the other is
        // derived from the positive one.
        if (aspectRatio > 0.0F) {
            if (actualWidth > 0 && actualHeight > 0) {
                if (aspectRatio <= actualWidth * 1.0F / actualHeight) {
                    val maybeWidth = (actualWidth.toFloat() / aspectRatio).toInt()
                    if ((heightModel == View.MeasureSpec.UNSPECIFIED) || maybeWidth <= actualHeight) {
                        actualHeight = maybeWidth
                    } else {
                        val ratioScale = 1.0F * actualHeight / maybeWidth
                        actualWidth = (actualWidth * ratioScale).toInt()
                    }
                } else {
                    val maybeHeight = (actualHeight.toFloat() * aspectRatio).toInt()
                    if ((widthModel == View.MeasureSpec.UNSPECIFIED) || maybeHeight <= actualWidth) {
                        actualWidth = maybeHeight
                    } else {
                        val ratioScale = 1.0F * actualWidth / maybeHeight
                        actualHeight= (actualHeight * ratioScale).toInt()
                    }
                }
            }
            else {
                if (actualWidth > 0) actualHeight= (actualWidth  / aspectRatio).toInt() else
                if (actualHeight> 0) actualWidth = (actualHeight * aspectRatio).toInt()
            }
        }
        // Background padding grows by the size over the background minimum: an exact width of 300
        // over a minimum of 100 triples it. With both sides EXACTLY, each axis is scaled on its
        // own; with one exact side, all four edges use its factor; with neither exact, the padding
        // stays as is.
        if (isPaddingScaled) {
            val widthScale = actualWidth.toFloat() * 1.0F / minWidth
            val heightScale= actualHeight.toFloat()* 1.0F / minHeight
            when {
                    widthModel  == View.MeasureSpec.EXACTLY &&
                    heightModel == View.MeasureSpec.EXACTLY -> {
                    paddingRect.left    = (paddingRect.left     * widthScale).toInt()
                    paddingRect.right   = (paddingRect.right    * widthScale).toInt()
                    paddingRect.top     = (paddingRect.top      * heightScale).toInt()
                    paddingRect.bottom  = (paddingRect.bottom   * heightScale).toInt()
                }
                widthModel  == View.MeasureSpec.EXACTLY -> {
                    paddingRect.left    = (paddingRect.left     * widthScale).toInt()
                    paddingRect.right   = (paddingRect.right    * widthScale).toInt()
                    paddingRect.top     = (paddingRect.top      * widthScale).toInt()
                    paddingRect.bottom  = (paddingRect.bottom   * widthScale).toInt()
                }
                heightModel == View.MeasureSpec.EXACTLY -> {
                    paddingRect.left    = (paddingRect.left     * heightScale).toInt()
                    paddingRect.right   = (paddingRect.right    * heightScale).toInt()
                    paddingRect.top     = (paddingRect.top      * heightScale).toInt()
                    paddingRect.bottom  = (paddingRect.bottom   * heightScale).toInt()
                }
            }
        }
        var widthSpec  = widthMeasureSpec
        var heightSpec = heightMeasureSpec
        // Children get the ratio-adjusted size minus padding, floored at 0 and keeping the
        // original mode; a side still at 0 passes the parent spec on unchanged.
        if (actualWidth > 0) {
            var childWidth  = actualWidth - paddingRect.left - paddingRect.right
                childWidth  = if (childWidth > 0 ) childWidth else 0
            widthSpec  = View.MeasureSpec.makeMeasureSpec(childWidth, widthModel)
        }
        if (actualHeight > 0) {
            var childHeight = actualHeight - paddingRect.top - paddingRect.bottom
                childHeight = if (childHeight > 0) childHeight else 0
            heightSpec = View.MeasureSpec.makeMeasureSpec(childHeight, heightModel)
        }

        // 求最大宽高
        var maxWidth = 0
        var maxHeight= maxWidth
        // The loop variable shadows the childCount property; the range is read from the property
        // before that happens.
        for (childCount in 0 until childCount) {
            val child = getChildAt(childCount)
            val lp = child.layoutParams as FrameLayout.LayoutParams
            // 测量真实尺寸
            child.measure(
                ViewGroup.getChildMeasureSpec(widthSpec, lp.leftMargin + lp.rightMargin, lp.width),
                ViewGroup.getChildMeasureSpec(heightSpec, lp.topMargin + lp.bottomMargin, lp.height)
            )
            val childWidth  = child.measuredWidth  + lp.leftMargin + lp.rightMargin
            val childHeight = child.measuredHeight + lp.topMargin  + lp.bottomMargin
            maxWidth        = Math.max(childWidth, maxWidth)
            maxHeight       = Math.max(childHeight,maxHeight)
        }
        maxWidth    = maxWidth + paddingRect.left + paddingRect.right
        maxHeight   = maxHeight+ paddingRect.top  + paddingRect.bottom
        // 取内容尺寸与最小尺寸中的较大值
        var resultWidth = Math.max(Math.max(minimumWidth, minWidth), maxWidth)
        var resultHeight= Math.max(Math.max(minimumHeight,minHeight),  maxHeight)

        // 以xml指定的widthModel或heightModel重置真实尺寸
        if (widthModel == View.MeasureSpec.EXACTLY) {
            // EXACTLY takes the ratio-adjusted size from the first pass, which may be smaller than
            // the spec. AT_MOST caps the content size at it, and UNSPECIFIED keeps the content
            // size.
            resultWidth = actualWidth
        } else {
            if (actualWidth > 0 && (widthModel == View.MeasureSpec.AT_MOST)) {
                resultWidth = Math.min(actualWidth,resultWidth)
            }
        }
        if (heightModel == View.MeasureSpec.EXACTLY) {
            resultHeight = actualHeight
        } else {
            if (actualHeight > 0 && heightModel == View.MeasureSpec.AT_MOST) {
                resultHeight = Math.min(actualHeight,resultHeight)
            }
        }

        var needMeasure = false
        // Second ratio pass on the result, only when both sides are positive. The side implied by
        // the ratio replaces the other unless it would pass a positive first-pass limit; then that
        // limit is used and the other side shrinks by the same factor. Example: 16:9 and a 320x100
        // result with no height limit become 320x180.
        if (aspectRatio > 0.0F && (resultWidth > 0 && resultHeight > 0)) {
            // 真实尺寸加载完毕之后, 才开始用宽高比进行计算
            val halfWidth = resultWidth * 1.0F / resultHeight
            if (aspectRatio <= halfWidth) {
                val maybeWidth = (resultWidth.toFloat() / aspectRatio).toInt()
                if (heightModel == View.MeasureSpec.UNSPECIFIED ||
                    actualHeight < 1 || actualHeight >= maybeWidth) {
                    resultHeight = maybeWidth
                } else {
                    val ratioScale = (1.0F * actualHeight / maybeWidth)
                    resultHeight = actualHeight
                    resultWidth  = (resultWidth * ratioScale).toInt()
                }
            } else {
                val maybeHeight = (resultHeight.toFloat() * aspectRatio).toInt()
                if (widthModel == View.MeasureSpec.UNSPECIFIED ||
                    actualWidth < 1 || actualWidth >= maybeHeight) {
                    resultWidth = maybeHeight
                } else {
                    val ratioScale = (1.0F * actualWidth / maybeHeight)
                    resultWidth  = actualWidth
                    resultHeight = (resultHeight * ratioScale).toInt()
                }
            }
            // Exact float comparison: any difference between the ratio and the result's shape
            // triggers a second child measure.
            if (aspectRatio != halfWidth) needMeasure = true
        }
        if (needMeasure) {
            // When the result is larger than the first-pass size on either side, both sides shrink
            // by the smaller of the two factors, so they keep their proportion.
            if (resultWidth > 0 && resultHeight > 0) {
                var scaleWidth  = 1.0F * actualWidth / resultWidth
                var scaleHeight = 1.0F * actualHeight/ resultHeight
                scaleWidth      = if (scaleWidth < 1.0F || scaleHeight < 1.0F) Math.min(scaleWidth, scaleHeight) else scaleWidth
                scaleHeight     = scaleWidth
                if (scaleWidth < 1.0F) {
                    resultWidth    = (resultWidth * scaleWidth).toInt()
                    resultHeight   = (resultHeight * scaleHeight).toInt()
                }
            }

            // Children are measured again with exact specs of the final size minus padding, so
            // MATCH_PARENT children fill it.
            val viewWidth   = resultWidth - paddingRect.left - paddingRect.right
            val viewHeight  = resultHeight- paddingRect.top  - paddingRect.bottom
            widthSpec       = View.MeasureSpec.makeMeasureSpec(viewWidth,  View.MeasureSpec.EXACTLY)
            heightSpec      = View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY)

            for (childCount in 0 until childCount) {
                val child = getChildAt(childCount)
                val lp = child.layoutParams as FrameLayout.LayoutParams
                child.measure(
                    ViewGroup.getChildMeasureSpec(widthSpec, lp.leftMargin + lp.rightMargin, lp.width),
                    ViewGroup.getChildMeasureSpec(heightSpec, lp.topMargin + lp.bottomMargin, lp.height)
                )
            }
        }

        setMeasuredDimension(resultWidth, resultHeight)
    }
}
