/*
 * Adds a fixed-aspect crop frame on top of the zoomable PhotoView image. Each time PhotoView
 * reports a new displayed image rect, the internal forwarder lays out the largest box with
 * cropSize's aspect ratio that fits both that rect and the content area, centered in the content
 * area. onDraw then shades everything outside the box with layerPaint. imageRect holds the last
 * reported rect, so repeated reports and zoomed states don't reset the frame. cropMatrix captures
 * the image matrix when the frame is laid out, and currentMatrix is refreshed on every draw. With
 * viewFitCropSize set, onMeasure sizes the view to cropSize's aspect ratio and the scale type
 * becomes CENTER_CROP.
 */
package com.calsano.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import com.github.chrisbanes.photoview.OnMatrixChangedListener
import com.github.chrisbanes.photoview.PhotoView
import app.media.ImageSize
import app.media.ImageTransform
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round

open class CropImageView(context: Context) : PhotoView(context, null, 0) {

    /**
     * Content size excludes padding. Both values are 0 before the first measure pass, and the
     * cropSize setter uses that as its "not laid out yet" check.
     */
    private val contentHeight: Int
        get() = measuredHeight - paddingTop - paddingBottom

    private val contentWidth: Int
        get() = measuredWidth - paddingLeft - paddingRight

    // 图片显示区域
    private val imageRect = RectF()

    // 裁剪框区域
    private val cropRect = RectF()

    /**
     * Scratch buffer for Matrix.getValues, shared by layoutCropRect and copyMatrixValues. Both
     * reads hold the view's monitor, so their writes into it don't interleave.
     */
    private val matrixValues = FloatArray(9)

    /**
     * Scale and translation of the image matrix as of the latest onDraw.
     */
    private val currentMatrix = ImageTransform()

    /**
     * Scale and translation of the image matrix captured when the crop frame was last computed.
     */
    private val cropMatrix = ImageTransform()


    /**
     * Registered with PhotoView itself. It updates the frame and then forwards to
     * userMatrixChangeListener.
     */
    private val matrixListener = MatrixChangeForwarder()
    /**
     * Listener set by callers through setOnMatrixChangeListener. It is called after the frame
     * update, even if that update throws.
     */
    private var userMatrixChangeListener: OnMatrixChangedListener? = null

    /**
     * When true, onMeasure derives the view size from cropSize's aspect ratio and getScaleType
     * returns CENTER_CROP, so any change needs a new layout pass.
     */
    open var viewFitCropSize = false
        set(value) {
            if(field == value){
                return
            }
            field = value
            requestLayout()
        }

    /**
     * Setting the color also resets the paint's alpha to layerAlpha, because Paint.setColor
     * replaces the alpha channel along with the RGB.
     */
    open var layerColor = if(isInEditMode) Color.RED else Color.BLACK
        set(value) {
            if(field == value){
                return
            }
            field = value
            layerPaint.color = value
            layerPaint.alpha = layerAlpha
            this.invalidate()
        }

    /**
     * Alpha (0–255) of the shade outside the frame. Only the paint's alpha changes; the color
     * stays.
     */
    open var layerAlpha = 120
        set(alpha) {
            if(field == alpha){
                return
            }
            field = alpha
            layerPaint.alpha = alpha
            this.invalidate()
        }

    val layerPaint = Paint()

    init {
        val matrix = Matrix()

        layerPaint.color = this.layerColor
        layerPaint.alpha = this.layerAlpha

        // This goes through the override below. Because the argument is matrixListener itself, it
        // is handed to PhotoView rather than stored as the user listener.
        setOnMatrixChangeListener(matrixListener)

    }


    open fun setPathname(pathname: String?) {
    }

    /**
     * Supplies the frame's aspect ratio. ImageSize.ZERO makes layoutCropRect leave cropRect empty,
     * so no shade is drawn.
     */
    open var cropSize = if(isInEditMode) ImageSize(300, 400) else ImageSize.ZERO
        set(size) {
            if(field == size){
                return
            }
            field = size

            // Runs only once layout has happened and PhotoView has reported a rect. Clearing
            // imageRect first makes the equal-size check in layoutCropRect fail, so the frame is
            // recomputed from the same rect for the new size.
            if(this.contentWidth > 0 && this.contentHeight > 0 && !imageRect.isEmpty){
                // 已完成布局
                val rect = RectF(imageRect)
                imageRect.setEmpty()
                layoutCropRect(rect)
            }
            // A fitted view's measured size depends on cropSize, so it must be measured again.
            if(viewFitCropSize){
                requestLayout()
            }
            this.invalidate()
        }

    /**
     * The finally block records rect in imageRect on every path, early returns included, so the
     * next report is compared against the latest one. The frame is only rebuilt when the zoom is
     * exactly 1, the image's whole-pixel size changed, and the matrix shows no rotation; otherwise
     * the previous frame stays.
     */
    private fun layoutCropRect(rect: RectF) {

        // 缩放中或图片尺寸未变化时只记录位置，不重置边框
        try {
            // scale is PhotoView's current zoom factor. While zoomed in or out, the frame keeps
            // its position.
            if (scale != 1f) {
                return
            } else if (
                imageRect.width().toInt() == rect.width().toInt() &&
                imageRect.height().toInt() == rect.height().toInt()
            ) {
                return
            }
        } finally {
            // 记录图片原始位置参数
            imageRect.set(rect)
        }


        // The rotation is atan2(skewX, scaleX) in degrees, rounded and mapped into [0, 360). For
        // example, scaleX 0 with skewX −s gives −90°, which becomes 90. An unrotated matrix gives
        // 0.
        val rotation = imageMatrix?.let{ matrix ->
            synchronized(this@CropImageView) {
                matrix.getValues(matrixValues);
                val rad = atan2(matrixValues[Matrix.MSKEW_X], matrixValues[Matrix.MSCALE_X]);
                val deg = round((rad * (180 / Math.PI))) // 旋转角度
                (-deg.toFloat() + 360f) % 360f
            }
        } ?: 0

        // 画面实时旋转时不重置边框位置
        if (rotation != 0F){
            return
        }

        // The frame is cleared before the checks below. An empty image rect or a non-positive
        // cropSize therefore leaves no frame.
        cropRect.setEmpty()
        if (rect.isEmpty) {
            return
        }

        val cropSize = this.cropSize
        val cropSizeSet = ImageSize(cropSize.width, cropSize.height)

        if (!(cropSize.width > 0 && cropSize.height > 0)) {
            return
        }

        val imageWidth = rect.width().toInt()
        val imageHeight = rect.height().toInt()
        // This is the largest scale at which cropSize fits inside the image rect. Example: image
        // 1000×600 and cropSize 300×400 give min(3.33, 1.5) = 1.5, so the frame is 450×600.
        val cropScale: Float =
            min(imageWidth * 1f / cropSizeSet.width, imageHeight * 1f / cropSizeSet.height)
        val width: Float = cropSizeSet.width * cropScale
        var height: Float = cropSizeSet.height * cropScale

        // crop rect center
        var cl: Float = contentWidth * 1f / 2
        var ct: Float = contentHeight * 1f / 2

        // offset
        val ol = 0
        val ot = 0

        // bounding box
        var bc = 0
        // The bounding box is the content area itself, since the offsets and bc are 0. The frame
        // is centered on the content's center, not on the image rect's center.
        val availWidth = contentWidth
        val availHeight = contentHeight
        var bw: Int = max(bc, availWidth - ol).toInt()
        if (bw.toDouble() == 0.0) {
            bw = availWidth
        }
        var bh: Int = max(bc, availHeight - ot).toInt()
        if (bh.toDouble() == 0.0) {
            bh = availHeight
        }
        val l: Float
        val t: Float
        val r: Float
        // If the frame exceeds the content box, it is shrunk uniformly and truncated to whole
        // pixels. Example: a 450×600 frame in 400×500 content gives innerScale ≈ 0.833 and a
        // 375×500 frame. Then l = 200 − 375/2 (integer 187) = 13, t = 0, r = 388.
        if (bw > 0 && bh > 0 && (width > bw.toFloat() || height > bh.toFloat())) { // 超出范围，重新计算
            val innerScale: Float = min(bw * 1f / width, bh * 1f / height)
            val innerWidth = (width * innerScale).toInt()
            val innerHeight = (height * innerScale).toInt()
            l = cl - innerWidth / 2
            t = ct - innerHeight / 2
            r = innerWidth + l
            height = innerHeight.toFloat()
        } else {
            l = cl - width / 2
            t = ct - height / 2
            r = width + l
        }
        val b: Float = height + t

        // cropRect is in content coordinates; onDraw adds the padding.
        cropRect.set(l, t, r, b)

        // Captures the matrix that matches this frame.
        copyMatrixValues(cropMatrix)
    }

    /**
     * Copies only scale and translation from the current image matrix. Skew and perspective
     * entries are not copied, and nothing happens when there is no matrix.
     */
    @Synchronized
    fun copyMatrixValues(transform: ImageTransform) {
        imageMatrix?.also {
            it.getValues(matrixValues);

            transform.scaleX = matrixValues[Matrix.MSCALE_X];
            transform.scaleY = matrixValues[Matrix.MSCALE_Y];
            transform.translateX = matrixValues[Matrix.MTRANS_X];
            transform.translateY = matrixValues[Matrix.MTRANS_Y];
        }
    }

    /**
     * When fitted, the view's aspect ratio already equals cropSize's, so CENTER_CROP fills it.
     */
    override fun getScaleType(): ScaleType {
        return if (viewFitCropSize) {
            ScaleType.CENTER_CROP
        } else {
            super.getScaleType()
        }
    }
    
    /**
     * Custom sizing applies only when fitting is on and the ratio is positive. Any dimension that
     * is not EXACTLY is capped at the drawable's minimum size plus padding, or the suggested
     * minimum. The resulting box is then shrunk to the ratio, which is treated as width/height.
     */
    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val imageRatio = cropSize.aspectRatio
        if (!(viewFitCropSize && imageRatio > 0)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)

        val minWidth = suggestedMinimumWidth
        val minHeight = suggestedMinimumHeight
        var desiredWidth = drawable?.minimumWidth ?: 0
        var desiredHeight = drawable?.minimumHeight ?: 0
        var width = 0

        if (widthMode != MeasureSpec.EXACTLY) {
            val maxWidth = Math.max(minWidth, desiredWidth + paddingLeft + paddingRight)
            // 调整 widthSize 通过高宽比计算真实的 width/height, 避免重新计算一次
            widthSize = if (widthSize > 0) Math.min(widthSize, maxWidth) else maxWidth
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            val maxHeight = Math.max(minHeight, desiredHeight + paddingTop + paddingBottom)
            // 调整 heightSize 通过高宽比计算真实的 width/height, 避免重新计算一次
            heightSize = if (heightSize > 0) Math.min(heightSize, maxHeight) else maxHeight
        }

        // Example with ratio 0.75: for 1080×1200, 0.9 ≥ 0.75 keeps the height and gives width 900.
        // For 1080×1920, 0.5625 < 0.75 keeps the width and gives height 1440.
        if (widthSize > 0 && heightSize > 0) {
            val ratio = 1f * widthSize / heightSize

            if (ratio >= imageRatio) {
                // 高度不变，按比例计算宽度
                width = (heightSize * imageRatio).toInt();
            } else {
                // 宽度不变，按比例计算高度
                heightSize = (widthSize / imageRatio).toInt();
                width = widthSize
            }
        } else if (widthSize > 0) {
            heightSize = (widthSize / imageRatio).toInt();
            width = widthSize
        } else if (heightSize > 0) {
            width = (heightSize * imageRatio).toInt();
        } else {
            // Neither dimension is known, so the view measures 0×0.
            heightSize = 0
        }

        setMeasuredDimension(width, heightSize);
    }

    
    /**
     * The matrixListener slot in PhotoView stays reserved. Any other listener, including null, is
     * stored and called by the forwarder, so callers can't replace the frame update.
     */
    override fun setOnMatrixChangeListener(listener: OnMatrixChangedListener?) {
        if(listener != matrixListener){
            userMatrixChangeListener = listener
        }else{
            super.setOnMatrixChangeListener(listener)
        }
    }

    private inner class MatrixChangeForwarder : OnMatrixChangedListener{
        override fun onMatrixChanged(rect: RectF) {
            try{
                // RectF equality compares all four edges, so a plain pan also reaches
                // layoutCropRect. That method then keeps the frame when the size is unchanged.
                if(imageRect != rect){
                    // 图片大小变化 重置边框位置
                    // 图片位置变化，即发生移动的时候, 可能需要更新 边框位置
                    layoutCropRect(rect);
                }

            }finally {
                userMatrixChangeListener?.onMatrixChanged(rect)
            }
        }
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
    
    /**
     * Shades four bands: full-height strips left and right of the frame, then top and bottom
     * pieces between them, so no pixel is painted twice. Frame coordinates are shifted by the
     * padding.
     */
    final override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        if(!cropRect.isEmpty){

            val l = cropRect.left + paddingLeft;
            val t = cropRect.top + paddingTop;
            val r = cropRect.right + paddingLeft;
            val b = cropRect.bottom + paddingTop;

            val w = measuredWidth * 1F
            val h = measuredHeight * 1F

            // 裁剪框外围颜色画出
            canvas?.drawRect(0F, 0F, l, h, layerPaint)
            canvas?.drawRect(r, 0F, w, h, layerPaint)
            canvas?.drawRect(l, 0F, r, t, layerPaint)
            canvas?.drawRect(l, b, r, h, layerPaint)
        }

        // 更新image matrix
        copyMatrixValues(currentMatrix);
    }


}
