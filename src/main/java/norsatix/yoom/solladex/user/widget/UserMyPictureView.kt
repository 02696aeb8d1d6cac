/*
 * Renders the drawable into an off-screen bitmap once, then only copies that bitmap on each draw.
 * The first draw decodes a subsampled frame image into frameBitmap, scales the drawable to fill
 * the view, composites both into maskedBitmap and keeps it. Setting a new drawable drops
 * maskedBitmap. A change of measured size or detaching drops both bitmaps, so the next draw
 * rebuilds them.
 */
package norsatix.yoom.solladex.user.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.lorvitra.solladex.common.res.R
import kotlin.math.max
import kotlin.math.min

/**
 * Draws the image drawable clipped to the shape of a frame bitmap.
 */
class UserMyPictureView : AppCompatImageView {
    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = Color.LTGRAY
    }
    private val bitmapMatrix = Matrix()
    private var frameBitmap: Bitmap? = null
    private var maskedBitmap: Bitmap? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun setImageDrawable(drawable: Drawable?) {
        maskedBitmap?.let {
            maskedBitmap = null
            it.recycle()
        }
        super.setImageDrawable(drawable)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // A view inflated without a source still gets a light gray drawable, since draw stops
        // early when drawable is null.
        if (drawable == null) {
            setImageDrawable(ColorDrawable(Color.LTGRAY))
        }
    }

    /**
     * Takes the size straight from both specs and ignores their mode, so wrap_content receives the
     * full space the parent offers.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec)
        )
    }

    override fun onDetachedFromWindow() {
        frameBitmap?.recycle()
        frameBitmap = null
        maskedBitmap?.recycle()
        maskedBitmap = null
        super.onDetachedFromWindow()
    }

    /**
     * Because super.draw is not called, the background and ImageView's own drawing are skipped;
     * only the cached bitmap appears.
     */
    @SuppressLint("MissingSuperCall")
    override fun draw(canvas: Canvas?) {
        canvas ?: return

        val width: Int = measuredWidth
        val height: Int = measuredHeight
        if (width <= 0 || height <= 0) {
            return
        }

        val cached = maskedBitmap
        // On a size change both bitmaps are recycled, because the frame was also subsampled for
        // the old size.
        if (cached != null && !cached.isRecycled && (cached.width != width || cached.height != height)) {
            maskedBitmap = null
            cached.recycle()
            frameBitmap?.recycle()
            frameBitmap = null
        }

        val drawable = drawable ?: return
        var frameBitmap = frameBitmap
        if (frameBitmap == null || frameBitmap.isRecycled) {
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeResource(resources, R.mipmap.ic_my_2_g_12, options)
            // The sample size is the inverse of the smaller view-to-frame ratio, truncated. A
            // 600×400 frame in a 300×300 view gives min(0.5, 0.75) = 0.5, so the size is 2. A view
            // larger than the frame gives 0, which BitmapFactory treats as 1.
            options.inSampleSize =
                (1 / (min((width * 1.0f / options.outWidth), (height * 1.0f / options.outHeight))))
                    .toInt()
            options.inJustDecodeBounds = false
            frameBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_my_2_g_12, options)
            this.frameBitmap = frameBitmap
        }

        var maskedBitmap = maskedBitmap
        if (maskedBitmap == null || maskedBitmap.isRecycled) {
            // Drawables without an intrinsic size, such as ColorDrawable, fall back to the view
            // size and are drawn at scale 1.
            val bw = drawable.intrinsicWidth.let { if (it <= 0) width else it }
            val bh = drawable.intrinsicHeight.let { if (it <= 0) height else it }
            // Center-crop scale. A 100×200 drawable in a 300×300 view gets max(3, 1.5) = 3, is
            // drawn at 300×600 and shifted up 150, so its middle shows.
            val max = max(width * 1.0f / bw, height * 1.0f / bh)
            val sw = (bw * max).toInt()
            val sh = (bh * max).toInt()

            // Drawable scaled to fill the view, centered
            val srcBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // Any exception inside leaves maskedBitmap null so the next draw tries again, and
            // srcBitmap is recycled in every case.
            try {
                Canvas(srcBitmap).apply {
                    val saveCount = save()
                    translate(-(sw - width) * 1.0f / 2, -(sh - height) * 1.0f / 2)
                    drawable.setBounds(0, 0, sw, sh)
                    drawable.draw(this)
                    restoreToCount(saveCount)
                }

                // Frame first, then the drawable kept only where the frame is opaque
                val outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                Canvas(outBitmap).apply {
                    if (frameBitmap != null && !frameBitmap.isRecycled) {
                        paint.reset()

                        val fw = frameBitmap.width.toFloat()
                        val fh = frameBitmap.height.toFloat()
                        // Fit-center scale, so the whole frame lies inside the view with equal
                        // margins on the shorter side.
                        val min = min(width * 1.0f / fw, height * 1.0f / fh)
                        bitmapMatrix.reset()
                        bitmapMatrix.setScale(min, min)
                        bitmapMatrix.postTranslate(
                            (width - (fw * min).toInt()) * 1.0f / 2,
                            (height - (fh * min).toInt()) * 1.0f / 2
                        )
                        drawBitmap(frameBitmap, bitmapMatrix, paint)
                    }
                    // SRC_IN keeps the image only where the frame already put opaque pixels. If no
                    // frame was drawn, the result stays transparent.
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                    val sw = srcBitmap.width.toFloat()
                    val sh = srcBitmap.height.toFloat()
                    // srcBitmap is already view-sized, so this scale comes out as 1 and the
                    // offsets as 0.
                    val max = max(width * 1.0f / sw, height * 1.0f / sh)
                    bitmapMatrix.reset()
                    bitmapMatrix.setScale(max, max)
                    bitmapMatrix.postTranslate(
                        (width - (sw * max).toInt()) * 1.0f / 2,
                        (height - (sh * max).toInt()) * 1.0f / 2
                    )
                    drawBitmap(srcBitmap, bitmapMatrix, paint)
                }

                maskedBitmap = outBitmap
                this.maskedBitmap = outBitmap
            } catch (e: Exception) {
            } finally {
                srcBitmap.recycle()
            }
        }

        try {
            maskedBitmap?.let {
                if (!it.isRecycled) {
                    // The cached bitmap matches the measured size, so it is drawn unscaled at the
                    // origin.
                    canvas.drawBitmap(it, 0.0f, 0.0f, null)
                }
            }
        } catch (e: Exception) {
        }
    }
}
