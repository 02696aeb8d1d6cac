/*
 * Draws a scan overlay with three parts: a translucent mask around a centered square window,
 * L-shaped corner brackets just outside that window, and a horizontal line that sweeps up and down
 * inside it. onMeasure rebuilds the window rectangle and both paths whenever the size changes, and
 * draw only paints what onMeasure prepared. Attaching to a window starts a ValueAnimator that
 * writes progress and invalidates on each frame. Detaching cancels the animator, drops it and
 * clears resolution, so the line shows only while scanning is true and setResolution has been
 * called since the last detach.
 */
package com.calsano.tools.qr_code.widget

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.annotation.AttrRes
import androidx.appcompat.widget.m_2
import app.camera.Resolution
import com.calsano.tools.qr_code.R
import kotlin.math.abs

/**
 * 覆盖扫码的View。
 *
 */
class QRScanViewer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    @AttrRes defStyle: Int = defaultStyle
) : View(context, attrs, defStyle) {

    companion object {
        const val defaultStyle = 0
    }

    /**
     * 分辨率
     */
    private var resolution: Resolution? = null

    //半透明背景绘制。
    private val maskPath = Path()
    private val maskPaint = Paint()
    private val viewBounds = Rect()

    //选框尺寸
    protected val scanRect = Rect()

    //当前选框大小占比（相对于宽与高中较小的那个）
    private var decodeRectRatio = 0.6f
    /**
     * Gap kept between the window's top and bottom edges and the line's travel. onMeasure sets it
     * to a tenth of the window side when borderSize is positive, otherwise to 0.
     */
    var lineMargin = 0

        //扫描线上下留白
        private set
    /**
     * Position of the line as a fraction of its travel, 0 at the top and 1 at the bottom; only the
     * animator's update listener writes it.
     */
    var progress = 0f

        //轨迹移动比率
    var animator: ValueAnimator? = null
    private var updateListener: ValueAnimator.AnimatorUpdateListener? = null
    protected var scanning = false

    /**
     * 绘制扫描线前需要设置分辨率。
     */
    fun setResolution(resolution: Resolution) {
        this.resolution = resolution
    }

    /**
     * Thickness of the corner brackets in pixels; a value of 0 or less makes onMeasure skip both
     * the brackets and lineMargin.
     */
    private var borderSize = 15

    /**
     * 留白区域框
     */
    private val cornerPath = Path()
    private val borderPaint = Paint()
    private var lineSize = 7

    /**
     * 扫描线
     */
    private val linePaint = Paint()
    /**
     * Line alpha at either end of its travel; draw blends it up to 255 at the middle.
     */
    private var lineMinAlpha = 50
    /**
     * Length of one sweep in milliseconds. init replaces it from the scanDuration attribute, and
     * onAttachedToWindow falls back to 2000 when it is not positive.
     */
    private var duration = 2000L

    init {
        val decodeRectRatioAttr = R.attr.decodeRectRatio
        var tempSize = decodeRectRatio
        // Only one attribute is requested, so index 0 refers to decodeRectRatio, and the 0.6
        // default stays when it is absent. recycle in finally releases the TypedArray even if
        // getFloat throws.
        val typed: TypedArray = context.obtainStyledAttributes(intArrayOf(decodeRectRatioAttr))
        try {
            tempSize = if (typed.hasValue(0)) {
                typed.getFloat(0, tempSize)
            } else {
                tempSize
            }
        } finally {
            typed.recycle()
        }
        decodeRectRatio = tempSize
        maskPaint.isAntiAlias = true
        maskPaint.style = Paint.Style.FILL
        maskPaint.color = m_2.O(context, R.attr.scanLayerColor, Color.BLACK)
        maskPaint.alpha =
            m_2.P(context, R.attr.scanLayerAlpha, 100)

        borderPaint.isAntiAlias = true
        borderPaint.style = Paint.Style.FILL
        borderPaint.color = m_2.O(context, R.attr.scanBorderColor, Color.GREEN)
        borderPaint.alpha = m_2.P(context, R.attr.scanBorderAlpha, 200)
        borderSize = m_2.Q(context, R.attr.scanBorderSize, borderSize)

        linePaint.isAntiAlias = true
        linePaint.style = Paint.Style.FILL
        linePaint.color = m_2.O(context, R.attr.scanLineColor, Color.GREEN)
        lineSize = m_2.Q(context, R.attr.scanLineSize, lineSize)
        // A scanDuration of 0, the default here, leaves the 2000 ms fallback to
        // onAttachedToWindow.
        duration = m_2.P(context, R.attr.scanDuration, 0).toLong().toLong()
        context.display?.rotation
    }

    constructor(context: Context) : this(context, null)

    override fun draw(canvas: Canvas?) {
        canvas ?: return super.draw(canvas)
        canvas.drawPath(maskPath, maskPaint)
        canvas.drawPath(cornerPath, borderPaint)
        // The mask and corners are always painted; the line also needs scanning, a resolution and
        // a positive lineSize.
        if (!scanning || resolution == null || lineSize <= 0) return
        // The line runs two border widths past each side of the window, across the brackets.
        // Example: scanRect.left 216 and borderSize 15 give left 186.
        val left: Float = (scanRect.left - borderSize * 2).toFloat() //选框左边位置
        val right: Float = (scanRect.right + borderSize * 2).toFloat() //选框右边位置

        // Example: window top 636, height 648, lineSize 7, lineMargin 64 and progress 0.5 give 636
        // + 64 + (648 − 7 − 128) × 0.5 → 956. Progress 0 gives 700, and progress 1 gives 1213,
        // whose bottom 1220 sits lineMargin above the window bottom 1284.
        var top = scanRect.top + lineMargin + ((scanRect.height() - lineSize - (lineMargin * 2)) * progress).toInt() //扫描线顶部位置（根据进度）。
        // Alpha peaks mid-sweep. With lineMinAlpha 50, progress 0.5 gives 50 + 205 × 1 = 255, and
        // progress 0 or 1 gives 50 + 205 × 0.5 → 152.
        linePaint.alpha =
            (lineMinAlpha + (255 - lineMinAlpha).toFloat() * (1f - abs(
                0.5f - progress
            ))).toInt()
        val bottom: Int =
            top + lineSize //扫描线底部位置
        // Fills the band by drawing one horizontal line per pixel row, from top through bottom
        // inclusive.
        while (top <= bottom) {
            canvas.drawLine(left, top.toFloat(), right, top.toFloat(), linePaint)
            top++
        }
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The animator only starts if scanning was not already true.
        if (!scanning) {//开始
            scanning = true
            // The animator is built at most once per attachment. Detaching sets it to null, so a
            // later attach builds a fresh one.
            if (animator == null) {
                animator = ValueAnimator()
                // REVERSE with INFINITE repeats makes progress run 0 → 1 → 0 continuously, one
                // direction per duration.
                animator!!.duration = if (duration <= 0) 2000L else duration
                animator!!.repeatCount = ValueAnimator.INFINITE
                animator!!.repeatMode = ValueAnimator.REVERSE
                animator!!.interpolator = LinearInterpolator()
                val listener = ValueAnimator.AnimatorUpdateListener { animation ->
                    progress = animation.animatedValue as Float
                    invalidate()
                }
                updateListener = listener
                animator!!.addUpdateListener(listener)
            }
            animator?.let { animator ->
                animator.cancel()
                animator.setFloatValues(0f, 1f)
                animator.start()
            }
        }
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        scanning = false
        resolution = null
        // When no animator exists, the method returns before invalidate.
        val oldAnimator = animator ?: return
        animator = null
        oldAnimator.cancel()
        val oldListener = updateListener
        updateListener = null
        // Removing the listener stops the old animator from writing progress or invalidating this
        // view.
        if (oldListener != null) oldAnimator.removeUpdateListener(oldListener)
        // Redraws without the line, since scanning is now false.
        invalidate()
    }

    /**
     * 测量view大小，进行绘制
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        //测量尺寸并处理
        val widthF: Float = measuredWidth.toFloat()
        val heightF: Float = measuredHeight.toFloat()

        viewBounds.set(0, 0, widthF.toInt(), heightF.toInt())
        // Example: a 1080 × 1920 view with ratio 0.6 gives side 648, left 216, right 864, top 636
        // and bottom 1284.
        val sizeF: Float = Math.min(widthF, heightF) * decodeRectRatio
        val lf: Float = (widthF - sizeF) / 2f //选框左边位置
        val rt: Float = lf + sizeF //选框右边位置
        val tp: Float = (heightF - sizeF) / 2f //选框顶部位置
        val bt: Float = tp + sizeF //选框底部位置
        scanRect.set(lf.toInt(), tp.toInt(), rt.toInt(), bt.toInt())

        // Four non-overlapping rectangles cover everything except the window: full-height columns
        // to its left and right, and strips above and below it between those columns.
        maskPath.reset()
        maskPath.addRect(0f, 0f, lf, heightF, Path.Direction.CW)
        maskPath.addRect(lf, 0f, rt, tp, Path.Direction.CW)
        maskPath.addRect(rt, 0f, widthF, heightF, Path.Direction.CW)
        maskPath.addRect(lf, bt, rt, heightF, Path.Direction.CW)

        cornerPath.reset()
        lineMargin = 0
        if (borderSize > 0) {
            // These coordinates sit borderSize outside the window, so the brackets frame it
            // without covering it.
            val lfi = lf - borderSize
            val tpi = tp - borderSize
            val rti = rt + borderSize
            val bti = bt + borderSize

            // Each bracket arm is a tenth of the window side, and the truncated value also becomes
            // lineMargin. Example: side 648 gives 64.8, which becomes 64.
            val scanCornerStrokeLengthF: Float = sizeF / 10
            lineMargin = scanCornerStrokeLengthF.toInt()
            val borderSizeIn1msHalf: Float = borderSize / 2f
            // Each corner is two rectangles forming an L, plus a circle of radius borderSize / 2
            // at the outer corner that rounds the joint; the other three corners mirror this one.
            cornerPath.addRect(//左上角I
                lfi - (borderSize),
                tpi - borderSizeIn1msHalf,
                lfi,
                tpi + scanCornerStrokeLengthF,
                Path.Direction.CW
            )
            cornerPath.addRect(
                lfi - borderSizeIn1msHalf,
                tpi - borderSize,
                lfi + scanCornerStrokeLengthF,
                tpi,
                Path.Direction.CW
            )
            cornerPath.addCircle(lfi - borderSizeIn1msHalf, tpi - borderSizeIn1msHalf, borderSizeIn1msHalf, Path.Direction.CW)//圆角

            cornerPath.addRect(
                rti - scanCornerStrokeLengthF,
                tpi - borderSize,
                rti + borderSizeIn1msHalf,
                tpi,
                Path.Direction.CW
            )
            cornerPath.addRect(
                rti,
                tpi - borderSizeIn1msHalf,
                rti + borderSize,
                tpi + scanCornerStrokeLengthF,
                Path.Direction.CW
            )
            cornerPath.addCircle(rti + borderSizeIn1msHalf, tpi - borderSizeIn1msHalf, borderSizeIn1msHalf, Path.Direction.CW)
            cornerPath.addRect(//右下角I
                rti,
                bti - scanCornerStrokeLengthF,
                rti + borderSize,
                bti + borderSizeIn1msHalf,
                Path.Direction.CW
            )
            cornerPath.addRect(
                rti - scanCornerStrokeLengthF,
                bti,
                rti + borderSizeIn1msHalf,
                bti + borderSize,
                Path.Direction.CW
            )
            cornerPath.addCircle(rti + borderSizeIn1msHalf, bti + borderSizeIn1msHalf, borderSizeIn1msHalf, Path.Direction.CW)
            cornerPath.addRect(//左下角I
                lfi - borderSizeIn1msHalf,
                bti,
                lfi + scanCornerStrokeLengthF,
                bti + borderSize,
                Path.Direction.CW
            )
            cornerPath.addRect(
                lfi - borderSize,
                bti - scanCornerStrokeLengthF,
                lfi,
                bti + borderSizeIn1msHalf,
                Path.Direction.CW
            )
            cornerPath.addCircle(lfi - borderSizeIn1msHalf, bti + borderSizeIn1msHalf, borderSizeIn1msHalf, Path.Direction.CW)
        }
    }
}
