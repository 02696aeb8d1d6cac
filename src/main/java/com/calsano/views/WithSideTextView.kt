/*
 * Shows a start label, the main text and an end label side by side. Each piece is its own
 * AppCompatTextView, and this class measures, lays out and draws all three itself. The host's
 * text, appearance and state setters are passed on to those views, and onTextChanged copies each
 * new text into mainView. onMeasure measures the side views at their natural size, gives mainView
 * the width that is left, and records x positions in offsets. draw then paints the background and
 * shifts the canvas to each recorded x and a gravity-based y before drawing each view. Side text,
 * colors and spacings come from setters or from a theme style.
 */
package com.calsano.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Typeface
import android.os.Build
import android.text.TextUtils
import android.util.SparseIntArray
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView

/**
 * The constructor takes only a Context and passes a null AttributeSet, so side text, colors and
 * spacings can only come from the theme style read in init or from the setters.
 */
open class WithSideTextView @JvmOverloads constructor(
    context: Context
) : AppCompatTextView(context, null, R.attr.withSideTextViewStyle.takeIf { it != 0 } ?: android.R.attr.textViewStyle) {

    // Stores the buffer type from the last setText call, so onTextChanged can pass the same type
    // on to mainView.
    private var bufferType: BufferType? = null

    // Holds the host's text. A setter can run while the superclass constructor is still working,
    // and at that point this field and the side views are still null, which is why the overrides
    // reach them through ?.
    val mainView: AppCompatTextView = AppCompatTextView(context, null, R.attr.withSideTextViewStyle)

    // Maps keys to x positions: 1 is the start view, 2 is mainView and 3 is the end view.
    // onMeasure clears and refills it, and draw reads it, so positions are only correct after a
    // measure pass.
    val offsets = SparseIntArray()

    private val startView: AppCompatTextView

    private val endView: AppCompatTextView

    // Gaps in pixels. startSpacing sits between the start view and mainView, endSpacing between
    // mainView and the end view. Each gap applies only while that side's text is non-empty.
    var startSpacing: Int = 0
    var endSpacing: Int = 0

    init {

        // Gives mainView WRAP_CONTENT params only if it has none yet. setLayoutParams later
        // replaces them with the host's own params object.
        if (mainView.layoutParams == null) {
            mainView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        startView = AppCompatTextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        endView = AppCompatTextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        // Copies the host's text and direction as they stand now. Later changes arrive through
        // onTextChanged and setLayoutDirection.
        mainView.text = text
        mainView.layoutDirection = layoutDirection
        // Side views start with the host's color, size, caps and state flags. Theme attributes
        // read below can then override their text and colors.
        setSideAttrs(startView)
        setSideAttrs(endView)

        val attrStyle = R.attr.withSideTextViewStyle
        if (attrStyle != 0) {
            // Resolves the theme attribute to a style resource id. The id is 0 when the theme does
            // not set it, and then no side attributes are read.
            val ta = context.obtainStyledAttributes(intArrayOf(attrStyle))
            val attrStyleResourceId = ta.getResourceId(0, 0)
            ta.recycle()

            if (attrStyleResourceId != 0) {
                // Get style attrs
                val a = context.obtainStyledAttributes(attrStyleResourceId, R.styleable.WithSideTextView)
                val indexCount = a.indexCount

                // getIndex visits only the attributes the style actually defines, so anything left
                // out keeps the defaults set above.
                for (i in 0 until indexCount) {
                    val attr = a.getIndex(i)
                    when {
                        attr == R.styleable.WithSideTextView_startText ->
                            setStartText(a.getText(attr))

                        attr == R.styleable.WithSideTextView_android_startColor ->
                            // android:startColor
                            if (startView != null) {
                                val colors = a.getColorStateList(attr)
                                // If the value is not a color state list, it is read as a single
                                // color, and the view's current color is the fallback.
                                if (colors == null) {
                                    startView?.setTextColor(a.getColor(attr, startView?.currentTextColor ?: 0))
                                } else {
                                    startView?.setTextColor(colors)
                                }
                            }

                        // getDimensionPixelOffset turns the dimension into whole pixels,
                        // truncating any fraction.
                        attr == R.styleable.WithSideTextView_startSpacing ->
                            startSpacing = a.getDimensionPixelOffset(attr, 0)

                        attr == R.styleable.WithSideTextView_endText ->
                            setEndText(a.getText(attr))

                        attr == R.styleable.WithSideTextView_android_endColor ->
                            // android:endColor
                            if (endView != null) {
                                val colors = a.getColorStateList(attr)
                                if (colors == null) {
                                    endView?.setTextColor(a.getColor(attr, endView?.currentTextColor ?: 0))
                                } else {
                                    endView?.setTextColor(colors)
                                }
                            }

                        attr == R.styleable.WithSideTextView_endSpacing ->
                            endSpacing = a.getDimensionPixelOffset(attr, 0)
                    }
                }

                a.recycle()
            }
        }

    }

    /**
     * Returns the gravity with the relative values of start and end
     * resolved for the current layout direction.
     */
    private val absoluteGravity: Int
        get() = Gravity.getAbsoluteGravity(gravity, layoutDirection)

    // Reads from the side views, so these getters reflect setter calls as well as theme values.
    open val startText: CharSequence?
        get() = startView?.text

    open val endText: CharSequence?
        get() = endView?.text

    open val startTextColor: Int
        get() = startView?.currentTextColor ?: 0

    open val endTextColor: Int
        get() = endView?.currentTextColor ?: 0

    /**
     * Set the startText and refresh the view
     *
     * @param resId String resource id
     */
    open fun setStartText(resId: Int) {
        // Resource id 0 means clear. It goes through the CharSequence overload as null.
        setStartText(if (resId != 0) context.getText(resId) else null)
    }

    /**
     * Set the startText and refresh the view
     *
     * @param text startText
     */
    open fun setStartText(text: CharSequence?) {
        val oldText = startView?.text
        // Returns early only when both the old and the new text are null or empty, so nothing is
        // laid out again. For example, old "" and new null returns, while old "a" and new "a"
        // still triggers layout and redraw.
        if (!((oldText != null && oldText.isNotEmpty()) || (text != null && text.isNotEmpty()))) {
            return
        }
        // A change in text can change the start view's width, and with it every offset. That is
        // why layout is requested, not just a redraw.
        startView?.text = text
        requestLayout()
        invalidate()
    }

    /**
     * Set text color of [.startText]
     *
     * @param color color
     */
    open fun setStartTextColor(color: Int) {
        // The color changes neither size nor position, so a redraw is enough.
        startView?.setTextColor(color)
        invalidate()
    }

    /**
     * Set text color of [.startText]
     *
     * @param colors colors
     */
    open fun setStartTextColor(colors: ColorStateList?) {
        // Skips the redraw when the same color list is set again. Passing null while the view
        // already reports null also returns early.
        if (startView?.textColors == colors) {
            return
        }
        startView?.setTextColor(colors)
        invalidate()
    }

    /**
     * Set the endText and refresh the view
     *
     * @param resId String resource id
     */
    open fun setEndText(resId: Int) {
        setEndText(if (resId != 0) context.getText(resId) else null)
    }

    /**
     * Set the endText and refresh the view
     *
     * @param text endText
     */
    open fun setEndText(text: CharSequence?) {
        val oldText = endView?.text
        // Same empty-to-empty rule as setStartText. The end view's width affects the measured
        // width of the host.
        if (!((oldText != null && oldText.isNotEmpty()) || (text != null && text.isNotEmpty()))) {
            return
        }
        endView?.text = text
        requestLayout()
        invalidate()
    }

    /**
     * Set text color of [.endText]
     *
     * @param color color
     */
    open fun setEndTextColor(color: Int) {
        endView?.setTextColor(color)
        invalidate()
    }

    /**
     * Set text color of [.endText]
     *
     * @param colors colors
     */
    open fun setEndTextColor(colors: ColorStateList?) {
        // Returns early on an equal color list, as in setStartTextColor.
        if (endView?.textColors == colors) {
            return
        }
        endView?.setTextColor(colors)
        invalidate()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (isInEditMode) {
            return
        }
    }

    // Copies the host's look onto a side view. The host's ColorStateList is used when it has one,
    // so state colors follow the enabled, selected, activated and hovered flags copied at the end.
    // Text size is copied in pixels because textSize reports pixels.
    private fun setSideAttrs(view: TextView?) {
        if (textColors != null) {
            view?.setTextColor(textColors)
        } else {
            view?.setTextColor(currentTextColor)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view?.isAllCaps = isAllCaps
        }
        view?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            view?.isAllCaps = isAllCaps
        }
        view?.isEnabled = isEnabled
        view?.isSelected = isSelected
        view?.isActivated = isActivated
        view?.isHovered = isHovered
    }

    // Works out the y of a side view inside the content area. For a measured height of 100,
    // padding of 10 top and 10 bottom and a view 30 tall: centered gives (100-20-30)/2+10 = 35,
    // bottom gives 50+10 = 60, and every other gravity gives paddingTop = 10.
    fun getSideOffsetY(view: AppCompatTextView): Float {
        var y = 0f

        val absoluteGravity = absoluteGravity

        // Gravity is compared for exact equality after START and END are resolved to LEFT and
        // RIGHT. Any combination not in these lists, TOP ones included, falls through to the top
        // position.
        if (absoluteGravity == Gravity.CENTER_VERTICAL
            || absoluteGravity == Gravity.CENTER
            || absoluteGravity == (Gravity.LEFT or Gravity.CENTER_VERTICAL)
            || absoluteGravity == (Gravity.RIGHT or Gravity.CENTER_VERTICAL)
        ) {
            val viewSpace = 1f * (measuredHeight - paddingTop - paddingBottom - view.measuredHeight)
            y += viewSpace / 2
        } else if (absoluteGravity == (Gravity.BOTTOM or Gravity.LEFT)
            || absoluteGravity == (Gravity.BOTTOM or Gravity.RIGHT)
            || absoluteGravity == Gravity.BOTTOM
            || absoluteGravity == (Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        ) {
            val viewSpace = 1f * (measuredHeight - paddingTop - paddingBottom - view.measuredHeight)
            y += viewSpace
        }
        y += paddingTop
        return y
    }

    // Works like getSideOffsetY, but measures space against the full measured height, not counting
    // padding, and does not add paddingTop. For a height of 100 and a mainView 80 tall, centered
    // gives 10 and bottom gives 20.
    private fun getTextOffsetY(): Float {
        if (mainView == null) {
            return 0F
        }
        var y = 0f

        val absoluteGravity = absoluteGravity
        if (absoluteGravity == Gravity.CENTER_VERTICAL
            || absoluteGravity == Gravity.CENTER
            || absoluteGravity == (Gravity.LEFT or Gravity.CENTER_VERTICAL)
            || absoluteGravity == (Gravity.RIGHT or Gravity.CENTER_VERTICAL)
        ) {
            val viewSpace = 1f * (measuredHeight - mainView.measuredHeight)
            y += viewSpace / 2
        } else if (absoluteGravity == (Gravity.BOTTOM or Gravity.LEFT)
            || absoluteGravity == (Gravity.BOTTOM or Gravity.RIGHT)
            || absoluteGravity == Gravity.BOTTOM
            || absoluteGravity == (Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        ) {
            val viewSpace = 1f * (measuredHeight - mainView.measuredHeight)
            y += viewSpace
        }

        return y
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        offsets.clear()
        var hSpace = 0
        var vSpace = 0

        // The same UNSPECIFIED spec is used for width and height, so each side view takes its
        // natural size no matter how the parent constrains the host.
        val childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

        var startViewWidth = 0
        var startViewHeight = 0
        var startSpace = 0
        if (startView != null) {
            startView?.measure(childWidthMeasureSpec, childWidthMeasureSpec)

            // The spacing counts only when the start text is non-empty. An empty label takes up no
            // gap.
            startSpace = if (startView?.text != null && (startView?.text?.isNotEmpty() == true)) startSpacing else 0


            startViewWidth = startView?.measuredWidth ?: 0
            startViewHeight = startView?.measuredHeight ?: 0
            // Start x is paddingLeft. mainView's x follows the start view and its gap: with
            // paddingLeft 10, spacing 8 and width 40 it is 58.
            offsets.put(1, paddingLeft)
            offsets.put(2, paddingLeft + startSpace + startViewWidth)
        }
        var endViewWidth = 0
        var endViewHeight = 0
        var endSpace = 0
        if (endView != null) {
            endView?.measure(childWidthMeasureSpec, childWidthMeasureSpec)

            endSpace = if (endView?.text != null && (endView?.text?.isNotEmpty() == true)) endSpacing else 0


            endViewWidth = endView?.measuredWidth ?: 0
            endViewHeight = endView?.measuredHeight ?: 0
        }

        val widthMeasureSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val widthMeasureMode = View.MeasureSpec.getMode(widthMeasureSpec)

        // hSpace holds the widths of both side views and both gaps. vSpace holds the taller side
        // view and may be replaced below if mainView is taller.
        hSpace += startViewWidth + endViewWidth + startSpace + endSpace
        vSpace += java.lang.Math.max(startViewHeight, endViewHeight)
        if (mainView != null) {
            // mainView gets whatever width is left after the sides and horizontal padding, in the
            // parent's mode. Example: AT_MOST 300 with 86 used by the sides and no padding gives
            // AT_MOST 214. The result never goes below 0.
            val mainViewWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                java.lang.Math.max(0,
                    widthMeasureSize - hSpace - paddingLeft - paddingRight),
                widthMeasureMode
            )
            // The height it may take leaves out the vertical padding, which is added back below.
            val mainViewHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                java.lang.Math.max(0,
                    View.MeasureSpec.getSize(heightMeasureSpec) - paddingTop - paddingBottom),
                View.MeasureSpec.getMode(heightMeasureSpec)
            )
            mainView.measure(mainViewWidthMeasureSpec, mainViewHeightMeasureSpec)
            val mainTextViewWidth = mainView.measuredWidth
            val mainTextViewHeight = mainView.measuredHeight
            hSpace += mainTextViewWidth
            vSpace = java.lang.Math.max(mainTextViewHeight, vSpace)
        }

        // End x is the total content width minus the end width, plus paddingLeft. With paddingLeft
        // 10, start 40, gap 8, main 100, gap 6 and end 30: hSpace is 184, so the end view starts
        // at 184+10-30 = 164.
        offsets.put(3, hSpace + paddingLeft - endViewWidth)
        // Width is the sum of the children, spacings and horizontal padding. Height is the tallest
        // child plus vertical padding.
        setMeasuredDimension(hSpace + paddingLeft + paddingRight, vSpace + paddingTop + paddingBottom)
    }

    // Draws one view at offsets[key] and y, then puts the canvas back the way it was. A key with
    // no entry reads as 0.
    fun drawSideView(view: AppCompatTextView, canvas: Canvas, key: Int, y: Float) {
        val save = canvas.save()
        canvas.translate(offsets.get(key).toFloat(), y)
        view.draw(canvas)
        canvas.restoreToCount(save)
    }

    // super.draw runs only for a null canvas. Otherwise the host draws just its background and the
    // three views, not its own text layout.
    override fun draw(canvas: Canvas?) {
        if (canvas == null) {
            super.draw(canvas)
            return
        }

        val background = background
        // The background is given the measured size before each draw, because this path never goes
        // through super.draw, which would normally do that.
        background?.setBounds(0, 0, measuredWidth, measuredHeight)
        background?.draw(canvas)

        mainView?.let { mainView ->
            drawSideView(mainView, canvas!!, 2, getTextOffsetY())
        }

        startView?.let { startView ->
            drawSideView(startView, canvas!!, 1, getSideOffsetY(startView))
        }

        endView?.let { endView ->
            drawSideView(endView, canvas!!, 3, getSideOffsetY(endView))
        }
    }

    override fun setTextAppearance(context: Context, resid: Int) {
        // mainView takes the appearance first, so updateSideTextSizes can copy its new size to the
        // side views before the host applies it too.
        mainView?.setTextAppearance(context, resid)
        updateSideTextSizes()
        super.setTextAppearance(context, resid)
    }

    override fun setTextAppearance(resid: Int) {
        mainView?.setTextAppearance(resid)
        updateSideTextSizes()
        super.setTextAppearance(resid)
    }

    // Typeface goes only to mainView. The side views keep theirs.
    override fun setTypeface(typeface: Typeface?) {
        mainView?.typeface = typeface
        super.setTypeface(typeface)
    }

    override fun setTextColor(color: Int) {
        mainView?.setTextColor(color)
        super.setTextColor(color)
    }

    override fun setTextColor(colors: ColorStateList?) {
        mainView?.setTextColor(colors)
        super.setTextColor(colors)
    }

    // Text size goes to all three views, unlike typeface and color, which only mainView receives.
    override fun setTextSize(unit: Int, size: Float) {
        startView?.setTextSize(unit, size)
        mainView?.setTextSize(unit, size)
        endView?.setTextSize(unit, size)
        super.setTextSize(unit, size)
    }

    override fun setGravity(gravity: Int) {
        mainView?.gravity = gravity
        super.setGravity(gravity)
    }

    override fun setEllipsize(where: TextUtils.TruncateAt?) {
        mainView?.ellipsize = where
        super.setEllipsize(where)
    }

    override fun setLayoutDirection(direction: Int) {
        mainView?.layoutDirection = direction
        super.setLayoutDirection(direction)
    }

    override fun setAllCaps(v: Boolean) {
        // Caps are applied to all three views, so the side labels match the main text.
        startView?.isAllCaps = v
        mainView?.isAllCaps = v
        endView?.isAllCaps = v
        super.setAllCaps(v)
    }

    override fun setMaxLines(maxlines: Int) {
        mainView?.maxLines = maxlines
        super.setMaxLines(maxlines)
    }

    override fun setMinLines(minlines: Int) {
        mainView?.minLines = minlines
        super.setMinLines(minlines)
    }

    override fun setMinEms(minems: Int) {
        mainView?.minEms = minems
        super.setMinEms(minems)
    }

    override fun setLines(lines: Int) {
        mainView?.setLines(lines)
        super.setLines(lines)
    }

    override fun setEms(ems: Int) {
        mainView?.setEms(ems)
        super.setEms(ems)
    }

    override fun setMaxEms(maxems: Int) {
        mainView?.setMaxEms(maxems)
        super.setMaxEms(maxems)
    }

    override fun setEnabled(enabled: Boolean) {
        // The state flags go to all three views, so state-based color lists on the side views pick
        // up the same state as the host.
        startView?.isEnabled = enabled
        mainView?.isEnabled = enabled
        endView?.isEnabled = enabled
        super.setEnabled(enabled)
    }

    override fun setActivated(activated: Boolean) {
        startView?.isActivated = activated
        mainView?.isActivated = activated
        endView?.isActivated = activated
        super.setActivated(activated)
    }

    override fun setSelected(selected: Boolean) {
        startView?.isSelected = selected
        mainView?.isSelected = selected
        endView?.isSelected = selected
        super.setSelected(selected)
    }

    override fun setHovered(hovered: Boolean) {
        startView?.isHovered = hovered
        mainView?.isHovered = hovered
        endView?.isHovered = hovered
        super.setHovered(hovered)
    }

    override fun setSingleLine(singleLine: Boolean) {
        mainView?.setSingleLine(singleLine)
        super.setSingleLine(singleLine)
    }

    override fun setMinHeight(minHeight: Int) {
        mainView?.minHeight = minHeight
        super.setMinHeight(minHeight)
    }

    override fun setMinWidth(minWidth: Int) {
        mainView?.minWidth = minWidth
        super.setMinWidth(minWidth)
    }

    override fun setMinimumHeight(minimumHeight: Int) {
        mainView?.minimumHeight = minimumHeight
        super.setMinimumHeight(minimumHeight)
    }

    override fun setMinimumWidth(minimumWidth: Int) {
        mainView?.minimumWidth = minimumWidth
        super.setMinimumWidth(minimumWidth)
    }

    override fun setInputType(type: Int) {
        mainView?.inputType = type
        super.setInputType(type)
    }

    override fun setCursorVisible(visible: Boolean) {
        mainView?.isCursorVisible = visible
        super.setCursorVisible(visible)
    }

    // mainView and the host share one params object, so any change to it is seen by both.
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        mainView?.layoutParams = params
        super.setLayoutParams(params)
    }

    override fun setElevation(elevation: Float) {
        mainView?.elevation = elevation
        super.setElevation(elevation)
    }

    // Every view is placed at its own (0,0) with its measured size. draw shifts them into place,
    // so horizontal and vertical position never comes from layout.
    override fun layout(l: Int, t: Int, r: Int, b: Int) {
        super.layout(l, t, r, b)
        startView?.let { v ->
            val startMeasurePaddingLeft = 0
            v.layout(
                startMeasurePaddingLeft,
                0,
                startMeasurePaddingLeft + v.measuredWidth,
                v.measuredHeight
            )
        }

        endView?.let { v ->
            v.layout(
                0,
                0,
                v.measuredWidth,
                v.measuredHeight
            )
        }

        mainView?.let { v ->
            v.layout(
                0,
                0,
                v.measuredWidth,
                v.measuredHeight
            )
        }
    }

    /**
     * Synchronize the font size in the view
     * when [.setTextAppearance] was called
     */
    fun updateSideTextSizes() {
        // Copies mainView's size, in pixels, to both side views. This needs mainView's new
        // appearance to be applied first.
        mainView?.let { main ->
            startView?.let {
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, main.textSize)
            }
            endView?.let {
                it.setTextSize(TypedValue.COMPLEX_UNIT_PX, mainView.textSize)
            }
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)

        // Any change to the host's text goes to mainView with the last buffer type, then triggers
        // layout, since the main width can change.
        mainView?.let {
            it.setText(text, bufferType)
            requestLayout()
            invalidate()
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // The buffer type is saved before super.setText, because super.setText fires
        // onTextChanged, which reads it.
        bufferType = type
        super.setText(text, type)
    }
}
