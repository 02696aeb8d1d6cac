/*
 * Wraps another Drawable and draws it inside viewBounds according to an ImageView ScaleType,
 * passing alpha, tint, state and similar properties on to the wrapped drawable. draw() raises the
 * callback's drawing flag and calls drawScaled, which computes a size and offset, translates the
 * canvas, re-bounds the wrapped drawable at the origin and draws it. Callers must fill viewBounds
 * before drawing; while it is empty, the wrapped drawable draws unscaled at its current bounds.
 */
package app.ui.compat

import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Region
import android.graphics.drawable.Drawable
import android.widget.ImageView.ScaleType
import android.widget.ImageView.ScaleType.*
import androidx.core.graphics.drawable.DrawableCompat
import kotlin.math.max
import kotlin.math.min

class ScaleTypeDrawable(val drawable: Drawable, type: ScaleType?) : Drawable() {
    /**
     * A null type falls back to DEFAULT_SCALE_TYPE; the value is read on every draw, so changing
     * it takes effect at the next draw.
     */
    var scaleType: ScaleType = type ?: DEFAULT_SCALE_TYPE

    private val callback = DrawableCallback()

    init {
        // Registering as the wrapped drawable's callback routes its invalidate and schedule
        // requests through DrawableCallback to this wrapper.
        drawable.callback = callback
    }


    /**
     * Target area for scaled drawing, separate from this drawable's own bounds; only its width and
     * height are read, and offsets are applied from the canvas origin, not from its left and top.
     */
    val viewBounds = Rect()


    fun drawScaled(canvas: Canvas) {
        var boundsW = viewBounds.width()
        var boundsH = viewBounds.height()
        var intrinsicW = drawable.intrinsicWidth
        var intrinsicH = drawable.intrinsicHeight
        // Any non-positive size, such as an empty viewBounds or a drawable with no intrinsic size
        // (reported as -1), skips scaling.
        if (!(boundsW <= 0 || boundsH <= 0 || intrinsicW <= 0 || intrinsicH <= 0)) {
            // saveW and saveH become the size given to the wrapped drawable; FIT_XY keeps the view
            // size, so the drawable is stretched to fill it.
            var saveW = boundsW
            var saveH = boundsH
            var canvasOffsetX = 0f
            var canvasOffsetY = 0f



            when (scaleType) {
                // Scales by the larger ratio to cover the view, as CENTER_CROP does, but anchors
                // at the top-left, so any overflow extends past the right or bottom edge.
                MATRIX -> {
                    val width = intrinsicW.toFloat()
                    val height = intrinsicH.toFloat()
                    val scale = Math.max(boundsW * 1f / width, boundsH * 1f / height)

                    intrinsicW = (width * scale).toInt()
                    intrinsicH = (height * scale).toInt()
                    saveW = intrinsicW
                    saveH = intrinsicH

                    canvasOffsetX = 0f
                    canvasOffsetY = 0f
                }
                FIT_XY -> {
                    canvasOffsetX = 0f
                    canvasOffsetY = 0f
                }
                FIT_START -> {
                    val width = intrinsicW.toFloat()
                    val height = intrinsicH.toFloat()
                    // The smaller ratio fits the whole drawable inside the view at the top-left;
                    // sizes are truncated toward zero by toInt.
                    val scale = min(boundsW * 1f / width, boundsH * 1f / height)

                    intrinsicW = (width * scale).toInt()
                    intrinsicH = (height * scale).toInt()
                    saveW = intrinsicW
                    saveH = intrinsicH
                    canvasOffsetX = 0f
                    canvasOffsetY = 0f
                }
                FIT_CENTER -> {
                    val width = intrinsicW.toFloat()
                    val height = intrinsicH.toFloat()
                    val scale = min(boundsW * 1f / width, boundsH * 1f / height)

                    intrinsicW = (width * scale).toInt()
                    intrinsicH = (height * scale).toInt()

                    saveW = intrinsicW
                    saveH = intrinsicH

                    // With a 200x100 view and a 50x50 drawable, the scale is min(4, 2) = 2, giving
                    // 100x100 at offset (50, 0).
                    canvasOffsetX = (boundsW - saveW) * 1f / 2
                    canvasOffsetY = (boundsH - saveH) * 1f / 2

                }
                FIT_END -> {
                    val width = intrinsicW.toFloat()
                    val height = intrinsicH.toFloat()
                    val scale = Math.min(boundsW * 1f / width, boundsH * 1f / height)

                    intrinsicW = (width * scale).toInt()
                    intrinsicH = (height * scale).toInt()

                    saveW = intrinsicW
                    saveH = intrinsicH
                    // All leftover space goes before the drawable, aligning it right or bottom;
                    // the same example lands at (100, 0).
                    canvasOffsetX = (boundsW - saveW) * 1f
                    canvasOffsetY = (boundsH - saveH) * 1f

                }
                CENTER -> {
                    // No scaling here; a drawable larger than the view gets negative offsets,
                    // which center it with equal overflow on both sides.
                    saveW = intrinsicW
                    saveH = intrinsicH

                    canvasOffsetX = (boundsW - saveW) * 1f / 2
                    canvasOffsetY = (boundsH - saveH) * 1f / 2
                }
                CENTER_CROP -> {
                    val width = intrinsicW.toFloat()
                    val height = intrinsicH.toFloat()
                    // The larger ratio covers the view: for a 200x100 view and a 50x50 drawable, a
                    // scale of 4 gives 200x200 at offset (0, -50).
                    val scale = max(boundsW * 1f / width, boundsH * 1f / height)

                    intrinsicW = (width * scale).toInt()
                    intrinsicH = (height * scale).toInt()

                    saveW = intrinsicW
                    saveH = intrinsicH
                    canvasOffsetX = (boundsW - saveW) * 1f / 2
                    canvasOffsetY = (boundsH - saveH) * 1f / 2

                }
                CENTER_INSIDE -> {
                    val width = intrinsicW.toFloat()
                    val height = intrinsicH.toFloat()
                    // Capping at 1 means a drawable is never enlarged: a 50x50 drawable in a
                    // 200x100 view stays 50x50 at (75, 25), while a 400x400 one shrinks to 100x100
                    // at (50, 0).
                    val scale = min(1f, min(boundsW * 1f / width, boundsH * 1f / height))

                    intrinsicW = (width * scale).toInt()
                    intrinsicH = (height * scale).toInt()

                    saveW = intrinsicW
                    saveH = intrinsicH
                    canvasOffsetX = (boundsW - saveW) * 1f / 2
                    canvasOffsetY = (boundsH - saveH) * 1f / 2

                }
            }

            // Saving first lets restoreToCount undo the translation, so later drawing on the same
            // canvas is not shifted.
            val save = canvas.save()
            canvas.translate(canvasOffsetX, canvasOffsetY)
            // The wrapped drawable's bounds are overwritten on every scaled draw, replacing what
            // onBoundsChange set.
            drawable.setBounds(0, 0, saveW, saveH)
            drawable.draw(canvas)

            canvas.restoreToCount(save)
        } else {
            // Draws at whatever bounds the wrapped drawable currently has, normally this wrapper's
            // bounds copied in by onBoundsChange.
            drawable.draw(canvas)
        }

    }

    override fun draw(canvas: Canvas) {
        // The flag stays raised for the whole draw, and finally clears it even if drawing throws,
        // so later requests are forwarded again.
        callback.drawing = true
        try {
            drawScaled(canvas)
        } finally {
            callback.drawing = false
        }

    }


    override fun setAlpha(alpha: Int) {
        drawable.alpha = alpha
    }

    override fun getOpacity(): Int = drawable.opacity

    override fun setColorFilter(colorFilter: ColorFilter?) {
        drawable.colorFilter = colorFilter
    }

    override fun getMinimumWidth(): Int = drawable.minimumWidth

    override fun getMinimumHeight(): Int = drawable.minimumHeight

    override fun setChangingConfigurations(configs: Int) {
        drawable.changingConfigurations = configs
    }

    override fun getChangingConfigurations(): Int = drawable.changingConfigurations

    override fun getPadding(padding: Rect): Boolean = drawable.getPadding(padding)

    override fun getCurrent(): Drawable = drawable.current

    override fun setAutoMirrored(mirrored: Boolean) {
        DrawableCompat.setAutoMirrored(drawable, mirrored)
    }

    override fun setHotspot(x: Float, y: Float) {
        DrawableCompat.setHotspot(drawable, x, y)
    }

    override fun setHotspotBounds(left: Int, top: Int, right: Int, bottom: Int) {
        DrawableCompat.setHotspotBounds(drawable, left, top, right, bottom)
    }


    override fun setState(stateSet: IntArray): Boolean = drawable.setState(stateSet)

    override fun getState(): IntArray = drawable.state

    override fun jumpToCurrentState() {
        drawable.jumpToCurrentState()
    }

    override fun isStateful(): Boolean = drawable.isStateful

    override fun getTransparentRegion(): Region? = drawable.transparentRegion

    override fun setTint(tint: Int) {
        DrawableCompat.setTint(drawable, tint)
    }

    override fun setTintList(tint: ColorStateList?) {
        DrawableCompat.setTintList(drawable, tint)
    }

    override fun setTintMode(tintMode: PorterDuff.Mode?) {
        // The non-null assertion makes a null mode throw NullPointerException.
        DrawableCompat.setTintMode(drawable, tintMode!!)
    }

    override fun isAutoMirrored(): Boolean = DrawableCompat.isAutoMirrored(drawable)

    override fun setFilterBitmap(filter: Boolean) {
        drawable.isFilterBitmap = filter
    }

    override fun setDither(dither: Boolean) {
        drawable.setDither(dither)
    }

    override fun setVisible(visible: Boolean, restart: Boolean): Boolean {
        // The non-short-circuit or runs both calls, so the wrapped drawable's visibility is always
        // updated, and a change on either side is reported.
        return super.setVisible(visible, restart) or drawable.setVisible(visible, restart)
    }

    override fun getIntrinsicWidth(): Int = drawable.intrinsicWidth

    override fun getIntrinsicHeight(): Int = drawable.intrinsicHeight

    override fun onBoundsChange(bounds: Rect) {
        drawable.bounds = bounds
    }

    override fun onLevelChange(level: Int): Boolean {
        return drawable.setLevel(level)
    }


    /** 绘制期间屏蔽被包装Drawable的回调 */
    inner class DrawableCallback : Drawable.Callback {
        /**
         * True only inside draw(); while it is set, invalidate and schedule requests from the
         * wrapped drawable are dropped instead of being forwarded to this wrapper.
         */
        var drawing: Boolean = false

        override fun invalidateDrawable(who: Drawable) {
            if (!drawing)
                invalidateSelf()
        }

        override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
            if (!drawing)
                scheduleSelf(what, `when`)
        }

        override fun unscheduleDrawable(who: Drawable, what: Runnable) {
            if (!drawing)
                unscheduleSelf(what)
        }

    }

    companion object {
        /**
         * Exposed as a static field for Java callers; it is also the fallback used when the
         * constructor receives a null type.
         */
        @JvmField
        val DEFAULT_SCALE_TYPE = CENTER_CROP
    }

}
