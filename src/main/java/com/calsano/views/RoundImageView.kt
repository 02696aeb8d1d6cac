/*
 * Image view that clips both its background and its drawable to rounded rectangles, with a
 * separate radius for each corner. onMeasure does all the geometry. It picks the view size, builds
 * backgroundPath over the whole view, places the drawable by its scale type in imageBounds and
 * builds imagePath around the visible part of it. draw then paints only those two clipped layers
 * and calls onDraw, bypassing the base class's image matrix. Anything that changes the shapes
 * therefore only shows after a new measure pass.
 */
package com.calsano.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.max
import kotlin.math.min

open class RoundImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Rounded outline of the whole view in view coordinates, rebuilt in onMeasure only while a
     * background is set.
     */
    private val backgroundPath = Path()

    /**
     * Rounded outline of the visible drawable area, also in view coordinates rather than relative
     * to imageBounds.
     */
    private val imagePath = Path()

    /**
     * Where the drawable is laid out, in view coordinates; it can reach beyond the padding, for
     * example with CENTER_CROP.
     */
    private val imageBounds = Rect()

    /**
     * Scratch rectangle reused for every arc box in both paths.
     */
    private val tempRect = RectF()

    //  各角的直径(半径 * 2), 依次为 左上、右上、右下、左下
    private val cornerRadii = Rect(-1, -1, -1, -1)

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.RoundImageView)

            if (typedArray.hasValue(R.styleable.RoundImageView_android_radius)) {
                // android:radius takes precedence over the per-corner attributes; every value is
                // doubled into a diameter.
                val radius = typedArray.getDimensionPixelOffset(R.styleable.RoundImageView_android_radius, INIT_RADIUS_VALUE) shl 1
                cornerRadii.set(radius, radius, radius, radius)
            } else {
                cornerRadii.left = typedArray.getDimensionPixelOffset(R.styleable.RoundImageView_android_topLeftRadius, INIT_RADIUS_VALUE) shl 1
                cornerRadii.top = typedArray.getDimensionPixelOffset(R.styleable.RoundImageView_android_topRightRadius, INIT_RADIUS_VALUE) shl 1
                cornerRadii.right = typedArray.getDimensionPixelOffset(R.styleable.RoundImageView_android_bottomRightRadius, INIT_RADIUS_VALUE) shl 1
                cornerRadii.bottom = typedArray.getDimensionPixelOffset(R.styleable.RoundImageView_android_bottomLeftRadius, INIT_RADIUS_VALUE) shl 1
            }

            typedArray.recycle()
        }
    }

    /**
     * Lint's WrongCall check concerns the direct onDraw call at the end. A null canvas falls back
     * to the base draw; otherwise the base drawing steps are replaced by the two clipped layers
     * followed by onDraw.
     */
    @SuppressLint("WrongCall")
    final override fun draw(canvas: Canvas?) {
        if (canvas == null) {
            super.draw(canvas)
            return
        }

        background?.also {
            var saveCount = canvas.save()
            try {
                // The background is sized to the measured view and cut to backgroundPath;
                // restoreToCount in finally removes the clip even if drawing throws.
                canvas.clipPath(backgroundPath)
                it.setBounds(0, 0, measuredWidth, measuredHeight)
                it.draw(canvas)
            } finally {
                canvas.restoreToCount(saveCount)
            }
        }

        drawable?.also {
            var saveCount = canvas.save()
            try {
                // Clip before translating: imagePath is in view coordinates, and after the
                // translate the clip would be shifted by the offset of imageBounds.
                canvas.clipPath(imagePath)
                canvas.translate(imageBounds.left.toFloat(), imageBounds.top.toFloat())
                it.setBounds(0, 0, imageBounds.width(), imageBounds.height())
                it.draw(canvas)
            } finally {
                canvas.restoreToCount(saveCount)
            }
        }

        // Runs after both restores, so whatever a subclass draws in onDraw is not clipped.
        onDraw(canvas)
    }

    override fun onDraw(canvas: Canvas) {
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val originBackgroundWidth = background?.minimumWidth ?: 0
        val originBackgroundHeight = background?.minimumHeight ?: 0

        var originImageWidth = drawable?.minimumWidth ?: 0
        var originImageHeight = drawable?.minimumHeight ?: 0


        val paddingH = paddingLeft + paddingRight
        val paddingV = paddingTop + paddingBottom

        // The wanted size is the larger of the background and drawable minimum sizes plus padding,
        // and never less than the suggested minimum. Example: a 200x100 drawable with 10 px
        // padding on each side wants 220x120.
        var width = max(suggestedMinimumWidth, max(originBackgroundWidth, originImageWidth) + paddingH)
        var height = max(suggestedMinimumHeight, max(originBackgroundHeight, originImageHeight) + paddingV)

        val givenWidth = MeasureSpec.getSize(widthMeasureSpec)
        val givenHeight = MeasureSpec.getSize(heightMeasureSpec)

        when (MeasureSpec.getMode(widthMeasureSpec)) {
            MeasureSpec.EXACTLY -> width = givenWidth
            else -> {
                // AT_MOST, and also UNSPECIFIED with a positive size, caps the wanted size.
                // Example: AT_MOST 150 turns the wanted 220 into 150.
                if (givenWidth > 0) {
                    width = min(givenWidth, width)
                }
            }
        }
        when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.EXACTLY -> height = givenHeight
            else -> {
                if (givenHeight > 0) {
                    height = min(givenHeight, height)
                }
            }
        }

        setMeasuredDimension(width, height)

        if (background != null) {
            // Each radius is the corner diameter clamped to at least 0 and at most the smaller
            // side, then halved, so two corners on the short side never overlap. Example: a 100x60
            // view with diameter 80 gives r = 30.
            val rLeft = min(width, min(height, max(0, cornerRadii.left))) * 1.0f / 2
            val rTop = min(width, min(height, max(0, cornerRadii.top))) * 1.0f / 2
            val rRight = min(width, min(height, max(0, cornerRadii.right))) * 1.0f / 2
            val rBottom = min(width, min(height, max(0, cornerRadii.bottom))) * 1.0f / 2

            var w = width * 1.0f
            var h = height * 1.0f

            backgroundPath.reset()

            //  左上角圆心
            var cLeft = rLeft

            // The straight segments form an octagon whose cut edges join the ends of each corner
            // arc. Each arc is added later as its own contour. When the path is filled, the arc is
            // closed along that same cut edge, which adds the round segment back, so the union is
            // the rounded rectangle.
            backgroundPath.moveTo(0.0f, cLeft)
            backgroundPath.lineTo(cLeft, 0.0f)

            //  右上角圆心
            var cTop = rTop + 0.0f

            backgroundPath.lineTo(w - rTop, 0.0f)
            backgroundPath.lineTo(w, cTop)

            //  右下角圆心
            var cRight = h - rRight

            backgroundPath.lineTo(w, cRight)
            backgroundPath.lineTo(w - rRight, h)

            //  左下角圆心
            var cBottom = rBottom + 0.0f

            backgroundPath.lineTo(cBottom, h)
            backgroundPath.lineTo(0.0f, h - rBottom)

            backgroundPath.close()

            //  左上角圆弧
            tempRect.set(cLeft - rLeft, cLeft - rLeft, cLeft + rLeft, cLeft + rLeft)
            // The arc box is the 2r square in the top-left corner; 180 to 270 degrees runs from
            // (0, r) to (r, 0), the ends of the cut edge.
            backgroundPath.addArc(tempRect, 180.0f, 90.0f)

            //  右上角圆弧
            tempRect.set(w - rTop - rTop, cTop - rTop, w - rTop + rTop, cTop + rTop)
            backgroundPath.addArc(tempRect, 270.0f, 90.0f)

            //  右下角圆弧
            tempRect.set(w - rRight - rRight, cRight - rRight, w - rRight + rRight, cRight + rRight)
            backgroundPath.addArc(tempRect, 0.0f, 90.0f)

            //  左下角圆弧
            tempRect.set(0.0f, h - rBottom - rBottom, rBottom + rBottom, h)
            backgroundPath.addArc(tempRect, 90.0f, 90.0f)

        }

        if (drawable != null) {
            val paddingLeft = paddingLeft
            val paddingTop = paddingTop
            val paddingRight = paddingRight
            val paddingBottom = paddingBottom

            // Content area inside the padding, which the drawable is scaled against.
            val iWidth = width - paddingLeft - paddingRight
            val iHeight = height - paddingTop - paddingBottom

            val scaleType = scaleType

            // Only a drawable with a positive minimum size and a scale type other than FIT_XY
            // keeps its aspect ratio; otherwise it fills the content area. CENTER and MATRIX reach
            // the empty branch and keep their natural size. Example: for a 200x100 area and a
            // 50x50 drawable, FIT_* scales by min(4, 2) = 2 to 100x100, CENTER_CROP scales by max
            // = 4 to 200x200, and CENTER_INSIDE scales by min(1, 2) = 1 and stays 50x50.
            if (originImageWidth > 0 && originImageHeight > 0 && scaleType != ScaleType.FIT_XY) {
                val scale: Float

                when (scaleType) {
                    ScaleType.FIT_CENTER, ScaleType.FIT_START, ScaleType.FIT_END -> {
                        val ow = originImageWidth.toFloat()
                        val oh = originImageHeight.toFloat()
                        scale = min(iWidth * 1.0f / ow, iHeight * 1.0f / oh)
                        originImageWidth = (ow * scale).toInt()
                        originImageHeight = (oh * scale).toInt()
                    }
                    ScaleType.CENTER_CROP -> {
                        val ow = originImageWidth.toFloat()
                        val oh = originImageHeight.toFloat()
                        scale = max(iWidth * 1.0f / ow, iHeight * 1.0f / oh)
                        originImageWidth = (ow * scale).toInt()
                        originImageHeight = (oh * scale).toInt()
                    }
                    ScaleType.CENTER_INSIDE -> {
                        val ow = originImageWidth.toFloat()
                        val oh = originImageHeight.toFloat()
                        scale = min(
                            1.0f, min(
                                iWidth * 1.0f / ow, iHeight * 1.0f / oh
                            )
                        )
                        originImageWidth = (ow * scale).toInt()
                        originImageHeight = (oh * scale).toInt()
                    }
                    else -> {}
                }

            } else {
                originImageWidth = iWidth
                originImageHeight = iHeight
            }

            imageBounds.set(
                paddingLeft,
                paddingTop,
                paddingLeft + originImageWidth,
                paddingTop + originImageHeight
            )

            var hOffset = 0
            var vOffset = 0

            // The CENTER types and FIT_CENTER center the image, FIT_END aligns it right and
            // bottom, and the rest leave it at the top-left of the padding. Example: the 200x200
            // CENTER_CROP image in a 200x100 area gets vOffset -50, so it starts above the
            // padding.
            when (scaleType) {
                ScaleType.CENTER, ScaleType.CENTER_CROP, ScaleType.CENTER_INSIDE, ScaleType.FIT_CENTER -> {
                    hOffset = (iWidth - originImageWidth) / 2
                    vOffset = (iHeight - originImageHeight) / 2
                }
                ScaleType.FIT_END -> {
                    hOffset = iWidth - originImageWidth
                    vOffset = iHeight - originImageHeight
                }
                else -> {}
            }

            imageBounds.offset(hOffset, vOffset)

            // Image corners are clamped against the scaled image size, not against the visible
            // area or the view.
            val rLeft = min(originImageWidth, min(originImageHeight, max(0, cornerRadii.left))) * 1.0f / 2
            val rTop = min(originImageWidth, min(originImageHeight, max(0, cornerRadii.top))) * 1.0f / 2
            val rRight = min(originImageWidth, min(originImageHeight, max(0, cornerRadii.right))) * 1.0f / 2
            val rBottom = min(originImageWidth, min(originImageHeight, max(0, cornerRadii.bottom))) * 1.0f / 2

            //  图片在内边距内的可见区域
            val lLeft = max(paddingLeft * 1.0f, imageBounds.left * 1.0f)
            val lTop = max(paddingTop * 1.0f, imageBounds.top * 1.0f)
            val lRight = min(width - paddingRight * 1.0f, imageBounds.right * 1.0f)
            val lBottom = min(height - paddingBottom * 1.0f, imageBounds.bottom * 1.0f)

            imagePath.reset()

            //  左上角圆心
            val cLeftX = lLeft + rLeft
            val cLeftY = lTop + rLeft
            // Same octagon-plus-arcs construction as the background, with each corner centre
            // measured from the visible edges.
            imagePath.moveTo(lLeft, cLeftY)
            imagePath.lineTo(cLeftX, lTop)

            //  右上角圆心
            val cTopX = lRight - rTop
            val cTopY = lTop + rTop

            imagePath.lineTo(cTopX, lTop)
            imagePath.lineTo(lRight, cTopY)

            //  右下角圆心
            val cRightX = lRight - rRight
            val cRightY = lBottom - rRight

            imagePath.lineTo(lRight, cRightY)
            imagePath.lineTo(cRightX, lBottom)

            //  左下角圆心
            val cBottomX = lLeft + rBottom
            val cBottomY = lBottom - rBottom

            imagePath.lineTo(cBottomX, lBottom)
            imagePath.lineTo(lLeft, cBottomY)

            imagePath.close()

            //  左上角圆弧
            tempRect.set(cLeftX - rLeft, cLeftY - rLeft, cLeftX + rLeft, cLeftY + rLeft)
            imagePath.addArc(tempRect, 180.0f, 90.0f)

            //  右上角圆弧
            tempRect.set(cTopX - rTop, cTopY - rTop, cTopX + rTop, cTopY + rTop)
            // -90 is the same start angle as the 270 used for the background path.
            imagePath.addArc(tempRect, -90.0f, 90.0f)

            //  右下角圆弧
            tempRect.set(cRightX - rRight, cRightY - rRight, cRightX + rRight, cRightY + rRight)
            imagePath.addArc(tempRect, 0.0f, 90.0f)

            //  左下角圆弧
            tempRect.set(cBottomX - rBottom, cBottomY - rBottom, cBottomX + rBottom, cBottomY + rBottom)
            imagePath.addArc(tempRect, 90.0f, 90.0f)

        }
    }

    fun setCorners(radius: Int) {
        if (cornerRadii.left != radius
            || cornerRadii.top != radius
            || cornerRadii.right != radius
            || cornerRadii.bottom != radius
        ) {
            // The radius is stored doubled, the same way the attributes are read, so onMeasure
            // halves it back.
            val r = radius shl 1
            cornerRadii.set(r, r, r, r)
            // The clip paths are rebuilt in onMeasure.
            requestLayout()
            invalidate()
        }
    }

    companion object {
        /**
         * Used when a radius attribute is absent; it is doubled to -2 and clamped to 0 in
         * onMeasure, giving a square corner.
         */
        private const val INIT_RADIUS_VALUE: Int = -1
    }
}
