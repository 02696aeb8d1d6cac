/*
 * Draws an overlay that shades its whole area except a circular hole over another view, the
 * anchor, then draws wrapped text beside the hole and an optional icon inside it.
 * updateTouchBounds turns the anchor's screen position into a square, touchBounds, in this view's
 * coordinates. That square serves as the hole, the hit area for taps, and the reference for
 * placing the text and icon. The square is only recomputed once this view has had a layout pass
 * (ready) and is attached (attached). Layout changes on this view and on the anchor, plus attach
 * changes, all call it again. Touches go through gestureDetector, whose listener arms pendingTap
 * on down and sends a completed tap to handleTap.
 */
package com.calsano.retrofit_common.widget

import android.animation.TimeInterpolator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextPaint
import android.util.Log
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.gridlayout.LoopAnimator
import kotlin.math.max
import kotlin.math.min

@SuppressLint("ClickableViewAccessibility")
class NavClickView(context: Context) : View(context) {
    /**
     * Set true on this view's first layout change and never reset.
     */
    var ready: Boolean = false
    /**
     * Follows the attach-state listener set up in init; onDetachedFromWindow clears it as well.
     */
    var attached: Boolean = false
    /**
     * Stays empty until the first successful updateTouchBounds. An empty RectF contains no point,
     * so until then every tap goes to performClick.
     */
    private val touchBounds: RectF = RectF()
    /**
     * Scratch rectangle holding the anchor's bounds relative to this view, rewritten on each
     * update.
     */
    private val anchorRect: RectF = RectF()
    private var touchIcon: Drawable? = null
    /**
     * Reset and rebuilt on each draw instead of being allocated anew.
     */
    private val circlePath: Path = Path()
    private var animatedDuration: Long = 1000L
    private var interpolator: TimeInterpolator? = null
    @JvmField
    var anchor: View? = null
    private var anchorLayoutListener: AnchorLayoutListener? = null
    private var anchorClickListener: ((View) -> Unit)? = null
    private var text: CharSequence? = null
    /**
     * Filled lazily by draw from the current width, and cleared when the text, text size or
     * text style changes.
     */
    private var lines: MutableList<CharSequence> = mutableListOf()
    /**
     * Uses 14sp rounded to whole pixels by adding 0.5 and truncating; at density 2.75 this is 38.5
     * + 0.5, giving 39. Center alignment makes the x passed to drawText the middle of each line.
     */
    private val textPaint: TextPaint = TextPaint().also { paint ->
        val textSize = (TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 14f, context.resources.displayMetrics
        ) + 0.5f).toInt().toFloat()
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
        paint.textAlign = Paint.Align.CENTER
        paint.textSize = textSize
        paint.color = Color.WHITE
        paint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
    }
    /**
     * Used twice: it is how far pressAmount shrinks the hole as a share of its radius, and a hole
     * width times this ratio, halved, is the gap between the hole and the text. setOffRatio keeps
     * it within 0 to 1.
     */
    private var offRatio: Float = 0.15f
    private var pendingTask: LoopAnimator? = null
    /**
     * 0 at rest. draw scales the icon by 1 + pressAmount and shrinks the hole by offRatio * radius
     * * pressAmount. Detaching resets it to 0.
     */
    var pressAmount: Float = 0f

    /**
     * Armed in onDown and cleared by a consumed long press or by the tap that follows, so a tap
     * that ends a consumed long press is not delivered.
     */
    var pendingTap: Boolean = false
    val gestureDetector: GestureDetector = GestureDetector(
        context, TapGestureListener()
    )

    /**
     * Written onto the background drawable on every draw, overriding its own alpha.
     * setBackgroundAlpha keeps it within 0 to 255.
     */
    private var backgroundAlpha: Int = 0x59

    /**
     * A tap outside the hole, or any tap when no anchor is set, is a click on this view. A tap
     * inside the hole goes only to anchorClickListener, so with no listener it does nothing.
     */
    fun handleTap(event: MotionEvent) {
        val inAnchor = touchBounds.contains(event.x, event.y)
        if (!inAnchor) {
            performClick()
            return
        }
        val anchor: View = this.anchor ?: run {
            performClick()
            return
        }
        anchorClickListener?.invoke(anchor)
    }

    // Returns the end of the next line starting at start that fits into maxWidth,
    // preferring to break at a space.
    private fun findLineBreak(text: String,
                              start: Int,
                              end: Int,
                              maxWidth: Float): Int {
        // If the rest fits, the whole remainder is one line. Otherwise the method steps from the
        // midpoint halfway toward limit while the prefix stays narrower than maxWidth, backs off
        // one character at a time to the longest prefix that fits, and then searches backward for
        // a space. For example, with every character 10 px wide and maxWidth 75, "hello world"
        // breaks at index 5 into "hello" and " world".
        val limit: Int = min(end, text.length)
        if (textPaint.measureText(text, start, limit) <= maxWidth) {
            return limit
        }
        var full: Int = (end + start) / 2
        if (start == full) {
            // When end - start is at most 1, at least one character is consumed even if it is
            // wider than maxWidth. This guarantees that the wrapping loop in draw always moves
            // forward.
            return start + 1
        }
        var result = textPaint.measureText(text, start, full)
        var half = start
        while (result < maxWidth) {
            val next: Int = (full + limit) / 2
            if (full == next) {
                // The remaining gap to limit is at most one character, so the method returns one
                // past full without measuring again.
                return full + 1
            }
            half = full
            full = next
            result = textPaint.measureText(text, start, full)
        }
        if (result == maxWidth) {
            return full
        }
        if (half <= full) {
            var next: Int = full
            while (true) {
                if (textPaint.measureText(text, start, next) <= maxWidth) {
                    break
                }
                if (next == half) {
                    return full
                }
                next--
            }
            val backwardNext: Int = next - 1
            var breakAt = -1
            if (half <= backwardNext) {
                var i: Int = backwardNext
                while (true) {
                    val c = text.subSequence(i, i + 1).toString()
                    if (c == " ") {
                        breakAt = i
                        break
                    }
                    if (i == half) {
                        break
                    }
                    i--
                }
            }
            // No space was found after start, so the line is broken mid-word at the longest prefix
            // that fits.
            if (breakAt <= start) {
                return next
            }
            // If the character right after the fitting prefix is a space, the prefix already ends
            // on a word boundary and is kept whole.
            if (next < limit) {
                if (text.subSequence(next, next + 1).toString() == " ") {
                    return next
                }
                return breakAt
            }
            return breakAt
        }
        return full
    }

    /**
     * Paints three layers in order: the shaded background outside the hole, then the text, then
     * the icon. Each layer uses its own save and restore so that clips and translations do not
     * carry over to the next.
     */
    override fun draw(canvas: Canvas?) {
        if (canvas == null) {
            super.draw(canvas)
            return
        }

        val backgroundDrawable = background
        if (backgroundDrawable != null) {
            val saveCountForClip = canvas.save()
            try {
                val maxRadius = touchBounds.width() / 2
                val centerX = touchBounds.centerX()
                val centerY = touchBounds.centerY()
                // For example, a 100 px wide touchBounds gives a maxRadius of 50. With offRatio
                // 0.15 and pressAmount 1, the hole radius is 50 - 7.5 = 42.5.
                val radiusDiff = offRatio * maxRadius * pressAmount
                val safeRadius = maxRadius - radiusDiff
                circlePath.reset()
                circlePath.addCircle(
                    centerX, centerY,
                    safeRadius, Path.Direction.CW
                )
                // Both branches exclude the circle from the clip, so the background is painted
                // only outside the hole.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    canvas.clipOutPath(circlePath)
                } else {
                    @Suppress("DEPRECATION")
                    canvas.clipPath(circlePath, Region.Op.DIFFERENCE)
                }
                // The bounds are set to the full measured size on every draw, so the drawable
                // always covers the whole view.
                backgroundDrawable.setBounds(0, 0, measuredWidth, measuredHeight)
                backgroundDrawable.alpha = backgroundAlpha
                backgroundDrawable.draw(canvas)
            } finally {
                canvas.restoreToCount(saveCountForClip)
            }
        }

        val text: CharSequence? = this.text
        if (text != null && text.length > 0) {
            val leftPadding = paddingLeft
            val rightPadding = paddingRight
            val contentWidth: Float = measuredWidth.toFloat() - leftPadding.toFloat() - rightPadding.toFloat()

            // Wrapping runs only when the cache is empty; setText, setTextSize and setTextStyle
            // empty it.
            if (lines.isEmpty()) {
                if (textPaint.measureText(text, 0, text.length) <= contentWidth) {
                    lines.add(text)
                } else {
                    // Each newline-separated paragraph is wrapped on its own. An empty paragraph
                    // gives newEnd 0, equal to its length, so it is stored as a blank line.
                    val textArr = text.split("\n")
                    for (line in textArr) {
                        val mLineLength = line.length
                        var newStart = 0
                        var newEnd = findLineBreak(
                            line, newStart,
                            mLineLength, contentWidth
                        )
                        // Each piece that ends before the paragraph end is added here, and the
                        // last piece is added after the loop.
                        while (newEnd < mLineLength) {
                            lines.add(
                                line.subSequence(
                                newStart, newEnd
                            )
                            )
                            val start = newEnd
                            newEnd = findLineBreak(
                                line, newEnd,
                                mLineLength, contentWidth
                            )
                            newStart = start
                        }
                        if (newEnd == mLineLength) {
                            lines.add(
                                line.subSequence(
                                    newStart, newEnd
                                )
                            )
                        }
                    }
                }
            }

            val topPadding = paddingTop
            val bottomPadding = paddingBottom
            val contentHeight = measuredHeight.toFloat()
            val icon: Drawable? = touchIcon
            val iconHeight = if (icon != null) icon.minimumHeight else 0
            val spaceTop = touchBounds.top - topPadding
            val spaceBottom = contentHeight - bottomPadding - touchBounds.bottom
            // The text goes above the hole unless the space below, less the icon height that hangs
            // below, is larger. With 300 above, 400 below and a 120 px icon, 300 >= 280, so the
            // text goes above.
            val topPut = spaceTop >= spaceBottom - iconHeight

            val centerX = touchBounds.centerX()
            val spaceLeft = centerX - leftPadding
            val spaceRight = measuredWidth.toFloat() - rightPadding - centerX
            // A tie puts the anchor on the left side, so lines are only ever pushed right there.
            val leftPut = spaceLeft <= spaceRight

            // For example, a 100 px hole with offRatio 0.15 gives an off of 15 and a gap of 7.5.
            val off = touchBounds.width() * offRatio
            val gap = off / 2f

            val saveCountForText = canvas.save()
            try {
                val fm = textPaint.fontMetrics
                // First finds the vertical center of one line box. Subtracting the middle of
                // fm.top and fm.bottom then turns that center into a baseline.
                val halfHeight = (0 + (fm.bottom - fm.top)) / 2
                var centerY = if (topPut) {
                    touchBounds.top - gap - halfHeight
                } else {
                    touchBounds.bottom + gap + iconHeight + halfHeight
                }
                centerY -= (fm.top + fm.bottom) / 2

                var baseY: Float
                val lineSize = lines.size
                baseY = if (topPut) {
                    // Above the hole, the first baseline is lifted by (lines - 1) line heights so
                    // that the last line ends just above the hole while the lines are drawn
                    // downward.
                    centerY - (lineSize - 1) * (fm.bottom - fm.top)
                } else {
                    centerY + gap
                }
                for (line in lines) {
                    val cur = line
                    val measureWidth = textPaint.measureText(cur, 0, cur.length)
                    // A line is shifted only when half its width would cross the padding on the
                    // nearer side. For a 300 px line with spaceLeft 100, it moves right by 150 -
                    // 100 = 50.
                    val offsetX = if (leftPut) {
                        max(0f, measureWidth / 2f - spaceLeft)
                    } else {
                        min(0f, spaceRight - measureWidth / 2f)
                    }
                    canvas.drawText(
                        cur, 0, cur.length,
                        offsetX + centerX, baseY, textPaint
                    )
                    baseY += (fm.bottom - fm.top)
                }
            } finally {
                canvas.restoreToCount(saveCountForText)
            }
        }

        val touchIcon = touchIcon
        if (touchIcon != null) {
            val iconWidth = touchIcon.minimumWidth
            val iconHeight = touchIcon.minimumHeight
            if (iconWidth > 0 && iconHeight > 0) {
                val saveCountForIcon = canvas.save()
                try {
                    // For example, a 48 px icon with pressAmount 0.5 is drawn at 72 px.
                    val scale = pressAmount + 1f

                    val dwScaled: Int = (iconWidth * scale).toInt()
                    val dhScaled: Int = (iconHeight * scale).toInt()

                    val left: Float = touchBounds.centerX() - dwScaled.toFloat() * 1f / 2
                    // The icon is centered horizontally on the hole, and its top sits a fixed
                    // fraction of the scaled height above the hole center, so most of it lies
                    // below that center.
                    val top: Float = touchBounds.centerY() - dhScaled * 0.29166666f
                    canvas.translate(left, top)

                    touchIcon.setBounds(0, 0, dwScaled, dhScaled)
                    touchIcon.draw(canvas)
                } finally {
                    canvas.restoreToCount(saveCountForIcon)
                }
            }
        }
    }

    fun getText(): CharSequence? = text

    fun getTextColor(): Int = textPaint.color

    fun getTextSize(): Float = textPaint.textSize

    fun getTextStyle(): Int = textPaint.typeface.style

    /**
     * Only the listener is taken off the anchor; the anchor reference is kept, so
     * onAttachedToWindow can register it again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        anchor?.apply {
            anchorLayoutListener?.run { removeOnLayoutChangeListener(this) }
        }
        attached = false
        // The task is taken and cleared under the lock, so only one caller receives it to dispose.
        val task = synchronized(this) {
            pendingTask?.also { pendingTask = null }
        }
        task?.dispose()
        pressAmount = 0f
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        anchor?.apply {
            anchorLayoutListener?.run {
                // Removing before adding keeps repeated attaches from registering the same
                // listener twice.
                removeOnLayoutChangeListener(this)
                addOnLayoutChangeListener(this)
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * Setting the same anchor again does nothing. A new anchor takes over from the previous one's
     * listener and gets a fresh listener of its own. The immediate update does nothing until ready
     * and attached are both true.
     */
    fun setAnchor(anchor: View) {
        synchronized(this) {
            if (this.anchor == anchor) {
                return
            }
            this.anchor?.apply {
                anchorLayoutListener?.run { removeOnLayoutChangeListener(this) }
            }
            this.anchor = anchor
        }
        val it = AnchorLayoutListener(
            callback = { updateTouchBounds(false) }
        )
        anchorLayoutListener = it
        anchor.addOnLayoutChangeListener(it)
        updateTouchBounds(false)
    }

    fun setAnimatedDuration(duration: Long) {
        animatedDuration = duration
    }

    fun setAnimatedInterpolator(interpolator: TimeInterpolator?) {
        this.interpolator = interpolator
    }

    fun setBackgroundAlpha(alpha: Int) {
        // For example, 300 becomes 255 and -5 becomes 0. The view redraws only on a real change.
        val alphaValue = min(max(0, alpha), 255)
        if (backgroundAlpha != alphaValue) {
            backgroundAlpha = alphaValue
            invalidate()
        }
    }

    fun setOffRatio(ratio: Float) {
        val ratio = min(max(0f, ratio), 1f)
        if (offRatio != ratio) {
            offRatio = ratio
            invalidate()
        }
    }

    fun setOnAnchorClickListener(listener: ((View) -> Unit)?) {
        anchorClickListener = listener
    }

    fun setText(res: Int) {
        setText(context.getText(res))
    }

    fun setText(text: CharSequence?) {
        val currentText = this.text
        // Setting the current text again is skipped. Any change clears the wrapped lines so the
        // next draw wraps them again.
        if (currentText == null || currentText != text) {
            this.text = text
            lines.clear()
            invalidate()
        }
    }

    fun setTextColor(color: Int) {
        if (textPaint.color != color) {
            textPaint.color = color
            invalidate()
        }
    }

    fun setTextSize(size: Float) {
        // The size changes how lines wrap, so the cache is cleared; setTextColor leaves it intact.
        if (textPaint.textSize != size) {
            textPaint.textSize = size
            lines.clear()
            invalidate()
        }
    }

    fun setTextStyle(style: Int) {
        if (textPaint.typeface.style != style) {
            textPaint.typeface = Typeface.create(Typeface.DEFAULT, style)
            lines.clear()
            invalidate()
        }
    }

    fun setTouchIcon(drawable: Drawable?) {
        if (touchIcon != drawable) {
            touchIcon = drawable
            invalidate()
        }
    }

    fun setTouchIconResource(resId: Int) {
        // A resource id of 0 clears the icon instead of loading a drawable.
        setTouchIcon(if (resId == 0) null else ContextCompat.getDrawable(context, resId))
    }

    /**
     * noRetry limits the post below to a single retry, so an anchor that never gets a size cannot
     * cause an endless chain of posts.
     */
    fun updateTouchBounds(noRetry: Boolean) {
        if (!attached || !ready) {
            return
        }
        val anchor = anchor ?: return
        val anchorWidth = anchor.width
        val anchorHeight = anchor.height
        if (anchorWidth <= 0 || anchorHeight <= 0) {
            // The anchor has not been laid out yet; try once more after its layout pass.
            if (!noRetry) {
                anchor.post { updateTouchBounds(true) }
            }
            return
        }

        // Both screen positions are read into the same array, and their difference places the
        // anchor in this view's coordinates even when the two views have different parents.
        val myLocation = IntArray(2)
        getLocationOnScreen(myLocation)
        val selfX = myLocation[0]
        val selfY = myLocation[1]
        anchor.getLocationOnScreen(myLocation)
        val anchorX = myLocation[0]
        val anchorY = myLocation[1]
        val offsetX = anchorX - selfX
        val offsetY = anchorY - selfY
        anchorRect.set(
            offsetX.toFloat(), offsetY.toFloat(),
            offsetX + anchorWidth.toFloat(),
            offsetY + anchorHeight.toFloat()
        )

        Log.d("NavClickView", "Anchor rect change: $anchorRect")

        // For example, a 200x80 anchor at offset (40, 300) gives a radius of 40, a center of (140,
        // 340) and bounds from (100, 300) to (180, 380).
        val touchRadius = min(anchorRect.width(), anchorRect.height()) / 2
        val touchCenterX = anchorRect.centerX()
        val touchCenterY = anchorRect.centerY()
        touchBounds.set(
            touchCenterX - touchRadius, touchCenterY - touchRadius,
            touchCenterX + touchRadius, touchCenterY + touchRadius
        )

        ViewCompat.postInvalidateOnAnimation(this)
        ViewCompat.postInvalidateOnAnimation(this)
        post { invalidate() }
    }

    /**
     * Ignores the coordinates it receives. It is registered both on the anchor and, from init, on
     * this view itself.
     */
    private class AnchorLayoutListener(private val callback: () -> Unit) :
        View.OnLayoutChangeListener {

        override fun onLayoutChange(
            v: View?, left: Int, top: Int, right: Int,
            bottom: Int, oldLeft: Int,
            oldTop: Int, oldRight: Int,
            oldBottom: Int
        ) {
            callback.invoke()
        }
    }

    private class AttachStateListener(private val callback: (Boolean) -> Unit) :
        View.OnAttachStateChangeListener {

        override fun onViewAttachedToWindow(v: View) {
            callback.invoke(true)
        }

        override fun onViewDetachedFromWindow(v: View) {
            callback.invoke(false)
        }
    }

    /**
     * onDown returns true so that the detector keeps receiving the rest of the gesture.
     */
    private inner class TapGestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onDown(e: MotionEvent): Boolean {
            pendingTap = true
            return true
        }

        override fun onLongPress(e: MotionEvent?) {
            if (e == null) {
                return
            }
            val consumed =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    performLongClick(e.x, e.y)
                } else {
                    performLongClick()
                }
            if (consumed) {
                pendingTap = false
            }
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            val event = e ?: return true
            if (!pendingTap) {
                return true
            }
            pendingTap = false
            handleTap(event)
            return true
        }
    }

    /**
     * Whichever of first layout and attach happens last triggers the first touch-bounds update
     * that actually runs.
     */
    init {
        addOnLayoutChangeListener(
            AnchorLayoutListener {
                ready = true
                updateTouchBounds(false)
            }
        )
        addOnAttachStateChangeListener(
            AttachStateListener { isAttached ->
                attached = isAttached
                updateTouchBounds(false)
            }
        )
        // Every touch event goes to the gesture detector, and its return value decides whether the
        // view's own touch handling also runs.
        this.setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }
    }
}
