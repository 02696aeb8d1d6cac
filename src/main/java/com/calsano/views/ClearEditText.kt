/*
 * An EditText that draws a clear icon and an optional right icon through one composite drawable
 * kept in the end compound-drawable slot, and turns taps on them into clearing the text or calling
 * a listener. Text and enable changes recompute hasText, which decides whether the clear icon is
 * drawn and counted in the composite's size. Re-setting the compound drawables then re-measures
 * the view. onMeasure computes hit rectangles from the right padding inward, and the touch
 * listener runs events through a GestureDetector whose onDown records which icon was hit and whose
 * tap-up acts on it.
 */
package com.calsano.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.m_2
import androidx.core.content.ContextCompat
import kotlin.math.max

@SuppressLint("ClickableViewAccessibility")
open class ClearEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
):
    AppCompatEditText(context, attrs) {

    /**
     * The resource setters treat defaultValue 0 as "no icon", and INDETERMINATE (-1) marks an
     * absent icon in the composite's width and height.
     */
    companion object {
        const val defaultValue = 0
        private const val INDETERMINATE = -1
    }

    private val gestureDetector = GestureDetector(context, ClearGestureListener())
    private val touchListener = ClearTouchListener()
    /**
     * These are hit rectangles in view coordinates, filled in onMeasure and read by onDown.
     */
    private val clearIconBounds = Rect()
    private val rightIconBounds = Rect()
    private var rightDrawable: CompoundIconDrawable? = null
    /**
     * True only when the text is non-empty and the view is enabled; cached so updateClearIcon can
     * skip work when nothing changed.
     */
    private var hasText = false
    /**
     * The pressed flags are set in onDown and consumed by onSingleTapUp or by ACTION_UP in
     * ClearTouchListener.
     */
    private var clearPressed = false
    private var rightIconPressed = false
    /**
     * Holds any listener a caller passes to setOnTouchListener; it only gets events the icons did
     * not consume.
     */
    private var userTouchListener : OnTouchListener? = null

    init {
        var clearIconDrawable: Drawable? = null
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText)
            clearIconDrawable = a.getDrawable(R.styleable.ClearEditText_editClearIcon)
            a.recycle()
        }
        // Without a styled attribute, the library's built-in clear icon is used.
        if (clearIconDrawable == null)
            clearIconDrawable =
                ContextCompat.getDrawable(context, R.drawable.mui_ic_edit_input_clear)
        setClearIcon(clearIconDrawable)
        isFocusable = m_2.S(context, attrs, android.R.attr.focusable)
        isFocusableInTouchMode = m_2.S(context, attrs, android.R.attr.focusableInTouchMode)

        // Goes through the overridden setOnTouchListener, which hands only this exact instance to
        // the superclass.
        setOnTouchListener(touchListener)
        // With long press off, a held finger is not turned into a long press, which would keep
        // onSingleTapUp from firing.
        gestureDetector.setIsLongpressEnabled(false)

        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

            override fun afterTextChanged(editable: Editable?) {
                updateClearIcon()
            }
        })

        // The watcher reports only later edits, so the initial text is checked here once.
        updateClearIcon()
    }

    /**
     * 如果是可用的并且内容有值，则显示清除图标
     */
    fun updateClearIcon() {
        // Returns early when the state is unchanged; otherwise the refresh re-sizes the composite,
        // since its width includes the clear icon only while hasText is true.
        val hasText: Boolean = !text.isNullOrEmpty() && isEnabled
        if (this.hasText == hasText) {
            return
        }
        this.hasText = hasText
        refreshCompoundDrawables()
    }

    /**
     * 刷新右侧图标
     */
    fun refreshCompoundDrawables() {
        // Passes the current drawables back in; the end slot already holds the composite, so
        // setCompoundDrawables keeps its right icon and re-applies its bounds.
        compoundDrawables.also {
            setCompoundDrawables(it[0], it[1], it[2], it[3])
        }
    }

    /**
     * Creates the composite on first use, so every caller shares one instance.
     */
    @Synchronized
    private fun getRightDrawable(): CompoundIconDrawable {
        if (rightDrawable == null) {
            rightDrawable = CompoundIconDrawable()
        }
        return rightDrawable!!
    }

    final override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * Example: width 400, paddingRight 20, paddings top and bottom 10, height 100, compound
     * padding 8, right icon 48x48, clear icon 32x32. The center Y is 50, the right rect is
     * (332,26,380,74) expanded to (328,22,384,78), and offsetX becomes 324. The clear rect is
     * (292,34,324,66) expanded to (288,30,328,70).
     */
    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = measuredWidth
        val height = measuredHeight
        val contentHeight = height - paddingTop - paddingBottom
        val contentOffsetY = paddingTop + contentHeight / 2

        val compoundIconDrawable = getRightDrawable()
        // Icons are laid out leftward from the right padding edge, the right icon first.
        var offsetX = width - paddingRight

        compoundIconDrawable.rightIcon?.let { icon ->
            val iconWidth = icon.minimumWidth
            val iconHeight = icon.minimumHeight

            offsetX -= iconWidth
            val offsetYIcon = contentOffsetY - iconHeight / 2

            rightIconBounds.set(offsetX, offsetYIcon, offsetX + iconWidth,  offsetYIcon + iconHeight)

            // Half the compound padding is added on each side to enlarge the touch target, clamped
            // to the view.
            val expandBounds: Int = compoundDrawablePadding / 2
            if (expandBounds > 0) {
                rightIconBounds.left = Math.max(rightIconBounds.left - expandBounds,   0)
                rightIconBounds.top  = Math.max(rightIconBounds.top  - expandBounds,   0)
                rightIconBounds.right  = Math.min(rightIconBounds.right  + expandBounds, width)
                rightIconBounds.bottom = Math.min(rightIconBounds.bottom + expandBounds, height)
            }

            // Leaves the same gap that draw puts between the clear icon and the right icon.
            offsetX -= compoundDrawablePadding
        } ?: let {
            // With no right icon, a zero-size rect is stored and the clear icon starts at the
            // padding edge.
            rightIconBounds.set(offsetX, contentOffsetY, offsetX, contentOffsetY)
        }

        compoundIconDrawable.clearIcon?.let { icon ->
            val iconWidth = icon.minimumWidth
            val iconHeight = icon.minimumHeight

            val offsetX2 = offsetX - iconWidth
            val offsetYIcon = contentOffsetY - iconHeight / 2

            clearIconBounds.set(offsetX2, offsetYIcon, offsetX,  offsetYIcon + iconHeight)

            val expandBounds: Int = compoundDrawablePadding / 2
            if (expandBounds > 0) {
                clearIconBounds.left = Math.max(clearIconBounds.left - expandBounds,   0)
                clearIconBounds.top  = Math.max(clearIconBounds.top  - expandBounds,   0)
                clearIconBounds.right  = Math.min(clearIconBounds.right  + expandBounds, width)
                clearIconBounds.bottom = Math.min(clearIconBounds.bottom + expandBounds, height)
            }
        } ?: let {
            clearIconBounds.set(offsetX, contentOffsetY, offsetX, contentOffsetY)
        }
    }

    final override fun requestLayout() {
        getRightDrawable().also {
            // Sizes the composite to its current intrinsic size before layout, so adding or
            // removing the clear icon changes the space the text leaves for it.
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
        }
        super.requestLayout()
    }

    /**
     * 设置文本清除图标
     * @param clearIcon 要使用的图标
     */
    fun setClearIcon(clearIcon: Drawable?) {
        getRightDrawable().clearIcon = clearIcon
        refreshCompoundDrawables()
    }

    /**
     * 设置文本清除图标
     * @param clearIcon 要使用的图标（资源ID）
     */
    fun setClearIconResource(@DrawableRes clearIcon: Int) {
        // Resource id 0 is never a valid Android resource, so it means removing the icon.
        setClearIcon(
            if(clearIcon == defaultValue) null else ContextCompat.getDrawable(context, clearIcon)
        )
    }

    private var rightIconClickListener: ((View) -> Unit)? = null

    /**
     * The end slot always receives the composite. A plain end drawable becomes the right icon, an
     * incoming composite gives its right icon, and a null end removes the right icon. When end is
     * the composite itself, as in a refresh, it is left untouched.
     */
    final override fun setCompoundDrawables(
        start: Drawable?,
        top: Drawable?,
        end: Drawable?,
        bottom: Drawable?
    ) {
        val icons = getRightDrawable()
        if (end != icons) {
            icons.rightIcon = if (end is CompoundIconDrawable) end.rightIcon else end
        }
        getRightDrawable().also {
            it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
        }
        super.setCompoundDrawables(start, top, icons, bottom)
    }

    /**
     * The change is measured before super updates isEnabled, so the icon is refreshed only on a
     * real toggle.
     */
    override fun setEnabled(enabled: Boolean) {
        val changed = enabled != isEnabled
        super.setEnabled(enabled)
        if (changed) {
            updateClearIcon()
        }
    }

    fun setOnRightIconClickListener(rightIconClickListener: ((View) -> Unit)?) {
        this.rightIconClickListener = rightIconClickListener
    }

    /**
     * Only the internal listener reaches the superclass; any other value, null included, replaces
     * the stored caller listener.
     */
    override fun setOnTouchListener(l: OnTouchListener?) {
        if (l == touchListener) {
            super.setOnTouchListener(l)
        } else {
            userTouchListener = l
        }
    }

    fun setRightIcon(rightIcon: Drawable?) {
        getRightDrawable().rightIcon = rightIcon
        refreshCompoundDrawables()
    }

    fun setRightIconResource(@DrawableRes rightIcon: Int) {
        setRightIcon(
            if(rightIcon == defaultValue) null else ContextCompat.getDrawable(context, rightIcon)
        )
    }

    /**
     * 复合图标
     */
    inner class CompoundIconDrawable : Drawable() {
        var clearIcon: Drawable? = null
            set(value) {
                field = value
                // Only the children are re-sized here; the composite's own bounds change when the
                // compound drawables are refreshed.
                onBoundsChange(bounds)
            }
        var rightIcon : Drawable? = null
            set(value) {
                field = value
                onBoundsChange(bounds)
            }

        override fun draw(canvas: Canvas) {
            val bounds = bounds
            val hForCenter = bounds.height()

            var offsetX = 0f

            val clearIcon: Drawable? = clearIcon
            if (hasText && clearIcon != null) {
                val clearIconBounds: Rect = clearIcon.bounds
                val iconW: Int = clearIconBounds.width()
                val iconH: Int = clearIconBounds.height()
                // Centers vertically, e.g. a composite 48 high and an icon 32 high give an offset
                // of 8.
                val offsetY = (hForCenter - iconH) * 1f / 2

                val count: Int = canvas.save()
                canvas.translate(offsetX, offsetY)
                clearIcon.draw(canvas)
                canvas.restoreToCount(count)

                // Without shown text the right icon stays at x 0, taking the clear icon's place.
                offsetX = iconW + compoundDrawablePadding.toFloat()
            }

            rightIcon?.let { icon ->
                val iconBounds: Rect = icon.bounds
                val iconH: Int = iconBounds.height()
                val offsetY = ((hForCenter - iconH) * 1f / 2)
                val count: Int = canvas.save()
                canvas.translate(offsetX, offsetY)
                icon.draw(canvas)
                canvas.restoreToCount(count)
            }
        }

        /**
         * Example: clear 32, right 48, padding 8 gives 88. If one icon is absent the other's width
         * is used, and if both are absent the result is -1.
         */
        override fun getIntrinsicWidth(): Int {
            val clearIcon: Drawable? = clearIcon
            val iconWidth: Int = if (hasText && clearIcon != null) {
                clearIcon.intrinsicWidth
            } else INDETERMINATE

            val icon: Drawable? = rightIcon
            val iconWidth2: Int = icon?.intrinsicWidth ?: INDETERMINATE

            return if (iconWidth == INDETERMINATE || iconWidth2 == INDETERMINATE) {
                when {
                    iconWidth != INDETERMINATE -> {
                        iconWidth
                    }
                    iconWidth2 != INDETERMINATE -> {
                        iconWidth2
                    }
                    else -> {
                        INDETERMINATE
                    }
                }
            } else (iconWidth + iconWidth2) + compoundDrawablePadding
        }

        override fun getIntrinsicHeight(): Int {
            val clearIcon: Drawable? = clearIcon
            val iconHeight: Int = if (hasText && clearIcon != null) {
                clearIcon.intrinsicHeight
            } else INDETERMINATE

            val icon: Drawable? = rightIcon
            val iconHeight2: Int = icon?.intrinsicHeight ?: INDETERMINATE

            // The taller icon wins; with both absent this is -1.
            return max(iconHeight, iconHeight2)
        }

        override fun isStateful(): Boolean {
            val clearIcon: Drawable? = clearIcon
            val result1: Boolean = hasText && clearIcon != null && clearIcon.isStateful
            val icon: Drawable? = rightIcon
            val result2: Boolean = icon != null && icon.isStateful
            return result1 || result2
        }

        override fun onStateChange(state: IntArray): Boolean {
            val clearIcon: Drawable? = clearIcon
            // Elvis binds tighter than &&, so the clear icon's state is not updated at all while
            // hasText is false. A true result from either icon makes the composite redraw.
            val result1: Boolean = hasText && clearIcon?.setState(state) ?: false
            val icon: Drawable? = rightIcon
            val result2: Boolean = icon?.setState(state) ?: false
            return result1 || result2
        }

        override fun onBoundsChange(bounds: Rect) {
            // The incoming bounds are ignored; each child keeps its own minimum size at the
            // origin.
            clearIcon?.let { icon ->
                val iconW = icon.minimumWidth
                val iconH = icon.minimumHeight
                icon.setBounds(0, 0, iconW, iconH)
            }
            rightIcon?.let { icon ->
                val iconW = icon.minimumWidth
                val iconH = icon.minimumHeight
                icon.setBounds(0, 0, iconW, iconH)
            }
        }

        override fun setAlpha(alpha: Int) {
            clearIcon?.let { icon ->
                icon.alpha = alpha
            }
            rightIcon?.let { icon ->
                icon.alpha = alpha
            }
        }

        override fun setColorFilter(cf: ColorFilter?) {
            clearIcon?.let { icon ->
                icon.colorFilter = cf
            }
            rightIcon?.let { icon ->
                icon.colorFilter = cf
            }
        }

        /**
         * Reports the opacity of the first visible icon, the clear icon before the right icon, or
         * translucent when none is shown.
         */
        override fun getOpacity(): Int {
            val clearIcon: Drawable? = clearIcon
            if (hasText && clearIcon != null) {
                return clearIcon.opacity
            }
            rightIcon?.let {
                return it.opacity
            }
            return PixelFormat.TRANSLUCENT
        }


    }

    inner class ClearGestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(event: MotionEvent?): Boolean {
            if (event == null) {
                return false
            }

            // Both flags are cleared on each new press, so a stale hit cannot fire on a later
            // gesture.
            clearPressed = false
            rightIconPressed = false

            // The clear icon is checked first, so where the two rectangles overlap, a press hits
            // the clear icon.
            if (hasText && getRightDrawable().clearIcon != null) {
                val x = event.x.toInt()
                val y = event.y.toInt()
                if (clearIconBounds.left <= x && x <= clearIconBounds.right
                    && clearIconBounds.top <= y && y <= clearIconBounds.bottom) {
                    clearPressed = true
                    return true
                }
            }

            // The right icon is a target only while a click listener is set; otherwise the touch
            // falls through to normal editing.
            if (this@ClearEditText.rightIconClickListener != null
                && getRightDrawable().rightIcon != null) {
                val x = event.x.toInt()
                val y = event.y.toInt()
                if (rightIconBounds.left <= x && x <= rightIconBounds.right
                    && rightIconBounds.top <= y && y <= rightIconBounds.bottom) {
                    rightIconPressed = true
                    return true
                }
            }

            // A false result here makes the detector report the event as unhandled, so
            // ClearTouchListener passes it on.
            return false
        }

        override fun onSingleTapUp(event: MotionEvent?): Boolean {
            if (clearPressed) {
                clearPressed = false
                // Clearing fires the text watcher, which hides the clear icon and shrinks the
                // composite.
                text = null
                return true
            }

            if (rightIconPressed) {
                rightIconPressed = false
                this@ClearEditText.rightIconClickListener?.let {
                    it.invoke(this@ClearEditText)
                }
                return true
            }

            return false
        }
    }

    inner class ClearTouchListener : OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            // A consumed event is kept from the EditText, so an icon tap does not move the cursor.
            if (gestureDetector.onTouchEvent(event)) {
                return true
            }
            // Covers a release the detector did not report as a tap, such as a finger that drifted
            // past the tap slop; the icon recorded in onDown still acts.
            if (event?.action == MotionEvent.ACTION_UP) {
                if (clearPressed) {
                    clearPressed = false
                    text = null
                    return true
                }
                if (rightIconPressed) {
                    rightIconPressed = false
                    rightIconClickListener?.let {
                        it.invoke(this@ClearEditText)
                    }
                    return true
                }
            }
            // The caller's listener sees only events the icons did not consume, and its result
            // decides whether the EditText handles them.
            userTouchListener?.let {
                return it.onTouch(v, event)
            }
            return false
        }
    }
}
