/*
 * Horizontal row of a prefix label, a main text view and a suffix label, measured and placed by
 * its own passes rather than by LinearLayout's. The main view is built with this view's XML
 * attributes, while the labels take its hint colour and text size plus the prefix and suffix
 * attributes. onMeasure sums child widths and paddings into contentSize and saves the total in
 * contentWidth. onLayout combines that total with the stored gravity to shift the row and align
 * each child vertically. Enabled, focus and selected state set on the row are copied to both
 * labels.
 */
package norsatix.yoom.solladex.common.widget

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import norsatix.yoom.solladex.common.R
import kotlin.math.max
import kotlin.math.min

class PrefixTextView : LinearLayout {

    private val prefixView: TextView
    private val textView: TextView
    private val suffixView: TextView

    /**
     * Running totals during onMeasure: x is the width used so far, including margins and paddings,
     * and y is the tallest child height including vertical margins.
     */
    private val contentSize: Point
    /**
     * Total content width from the last onMeasure, excluding this view's padding; onLayout uses it
     * to center or right-align the row.
     */
    private var contentWidth: Int
    /**
     * Gap before the main text, counted only when the prefix has text; suffixPadding likewise sits
     * before the suffix only when the suffix has text.
     */
    private var prefixPadding: Int
    private var suffixPadding: Int

    /**
     * Gravity read by onLayout; the default 0 puts the row at the left and top.
     */
    private var gravity: Int

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        contentWidth = 0
        prefixPadding = 0
        suffixPadding = 0

        // These assignments run after the LinearLayout constructor, so gravity only takes values
        // from the attribute loop below or from later setGravity calls.
        gravity = 0

        prefixView = TextView(context)
        // Only the main view receives attrs, so XML text attributes such as text, hint and size
        // apply to it and not to the labels.
        textView = TextView(context, attrs)
        suffixView = TextView(context)
        contentSize = Point()

        orientation = HORIZONTAL
        // Labels default to the main view's hint colour, preferring the full colour state list so
        // they follow enabled and selected state.
        val hintTextColorList = textView.hintTextColors
        val hintTextColor = textView.currentHintTextColor
        if(hintTextColorList != null) {
            prefixView.setTextColor(hintTextColorList)
            suffixView.setTextColor(hintTextColorList)
        } else {
            prefixView.setTextColor(hintTextColor)
            suffixView.setTextColor(hintTextColor)
        }

        // The row's current state is copied once here; the overridden setters below keep the
        // labels in sync afterwards.
        val enabled = isEnabled
        prefixView.isEnabled = enabled
        suffixView.isEnabled = enabled
        val focusable = isFocusable
        prefixView.isFocusable = focusable
        suffixView.isFocusable = focusable
        val focusableInTouchMode = isFocusableInTouchMode
        prefixView.isFocusableInTouchMode = focusableInTouchMode
        suffixView.isFocusableInTouchMode = focusableInTouchMode
        val selected = isSelected
        prefixView.isSelected = selected
        suffixView.isSelected = selected
        val textSize = textView.textSize
        prefixView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        suffixView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        // indexCount covers only the attributes actually given, so absent ones leave the defaults
        // set above.
        val array = context.obtainStyledAttributes(attrs, R.styleable.PrefixTextView)
        val count = array.indexCount
        for(i in 0 until count) {
            val attr = array.getIndex(i)
            if(attr == R.styleable.PrefixTextView_prefixText) {
                prefixView.text = array.getText(attr)
            } else if(attr == R.styleable.PrefixTextView_prefixTextColor) {
                // A colour state list wins; otherwise the plain colour is used, with the hint
                // colour as fallback.
                val colorList = array.getColorStateList(attr)
                if(colorList != null) {
                    prefixView.setTextColor(colorList)
                } else {
                    prefixView.setTextColor(array.getColor(attr, hintTextColor))
                }
            } else if(attr == R.styleable.PrefixTextView_prefixPadding) {
                prefixPadding = array.getDimensionPixelOffset(attr, 0)
            } else if(attr == R.styleable.PrefixTextView_suffixText) {
                suffixView.text = array.getText(attr)
            } else if(attr == R.styleable.PrefixTextView_suffixTextColor) {
                val colorList = array.getColorStateList(attr)
                if(colorList != null) {
                    suffixView.setTextColor(colorList)
                } else {
                    suffixView.setTextColor(array.getColor(attr, hintTextColor))
                }
            } else if(attr == R.styleable.PrefixTextView_suffixPadding) {
                suffixPadding = array.getDimensionPixelOffset(attr, 0)
            } else if(attr == R.styleable.PrefixTextView_android_gravity) {
                gravity = array.getInt(attr, 0)
            }
        }

        // Recycled only after every index has been read.
        array.recycle()
        // Children are added as prefix, text, suffix, and onLayout places them left to right in
        // that index order.
        addView(prefixView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))

        val textLayoutParams = textView.layoutParams
        val layoutParams: LayoutParams
        // A MATCH_PARENT width in the main view's params becomes weight 1; with no params, the
        // main view wraps its content.
        if(textLayoutParams == null) {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        } else {
            layoutParams = LayoutParams(textLayoutParams.width, textLayoutParams.height)
            if(layoutParams.width == LayoutParams.MATCH_PARENT) {
                layoutParams.weight = 1f
            }
        }
        addView(textView, layoutParams)

        addView(suffixView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * True only for non-empty prefix text; it gates prefixPadding in both onMeasure and onLayout
     * so the two passes agree.
     */
    private fun getHasPrefixText(): Boolean {
        val text = prefixView.text ?: return false
        return text.isNotEmpty()
    }

    private fun getHasSuffixText(): Boolean {
        val text = suffixView.text ?: return false
        return text.isNotEmpty()
    }

    /**
     * Measures a child with contentSize.x as width already used, so later children get less room.
     * It then adds the child's margined width to x and raises y to the child's margined height if
     * that is taller.
     */
    fun measureChildInRow(view: TextView?, widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildWithMargins(view, widthMeasureSpec, contentSize.x, heightMeasureSpec, 0)

        val lp: LinearLayout.LayoutParams = view!!.layoutParams as LinearLayout.LayoutParams
        val width: Int = view.measuredWidth + lp.leftMargin + lp.rightMargin
        val height: Int = view.measuredHeight + lp.topMargin + lp.bottomMargin
        contentSize.x += width
        contentSize.y = Math.max(height, contentSize.y)
    }

    /**
     * Text calls reach only the main view; the labels' text comes solely from the XML attributes.
     */
    fun getText(): CharSequence {
        return textView.text
    }

    fun setText(text: CharSequence?) {
        textView.text = text
    }

    fun setText(resId: Int) {
        textView.setText(resId)
    }

    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int
    ) {
        // right is this view's full width, and realHeight is the height inside the vertical
        // padding.
        val right = r - l
        val realHeight = b - t - paddingTop - paddingBottom
        val absoluteGravity = Gravity.getAbsoluteGravity(gravity, layoutDirection)
        // Row offset chosen by exact gravity value, so unlisted combinations start at the left.
        // Example: width 300 and contentWidth 170 give 65 when centered and 130 when
        // right-aligned, before paddingLeft is added.
        val dx = when (absoluteGravity) {
            Gravity.CENTER_HORIZONTAL,
            Gravity.CENTER,
            Gravity.CENTER_HORIZONTAL or Gravity.TOP,
            Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM -> (right - contentWidth) / 2
            Gravity.RIGHT,
            Gravity.RIGHT or Gravity.CENTER_VERTICAL,
            Gravity.RIGHT or Gravity.TOP,
            Gravity.RIGHT or Gravity.BOTTOM -> right - contentWidth
            else -> 0
        }
        val startX = paddingLeft + dx
        val startY: Int = paddingTop
        var offset: Int = startX
        for (i in 0 until childCount) {
            val child: View = getChildAt(i)
            val lp = child.layoutParams as LinearLayout.LayoutParams
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            // Per-child vertical offset inside the padded height, net of the child's vertical
            // margins. Example: realHeight 60 and a child 20 high with no margins give 20 when
            // centered and 40 at the bottom.
            val dy = when (absoluteGravity) {
                Gravity.CENTER_VERTICAL,
                Gravity.CENTER,
                Gravity.LEFT or Gravity.CENTER_VERTICAL,
                Gravity.RIGHT or Gravity.CENTER_VERTICAL -> (realHeight - childHeight - lp.topMargin - lp.bottomMargin) / 2
                Gravity.LEFT or Gravity.BOTTOM,
                Gravity.RIGHT or Gravity.BOTTOM,
                Gravity.BOTTOM,
                Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM -> realHeight - childHeight - lp.topMargin - lp.bottomMargin
                else -> 0
            }
            var directionX: Int = offset + lp.leftMargin

            // Padding goes before the main view only when a prefix is shown, and before the suffix
            // only when a suffix is shown, matching the widths counted in onMeasure.
            if (child == textView && getHasPrefixText()) {
                directionX += prefixPadding
            } else if (child == suffixView && getHasSuffixText()) {
                directionX += suffixPadding
            }

            val directionY = startY + dy + lp.topMargin
            child.layout(directionX, directionY, directionX + childWidth, directionY + childHeight)
            // The next child starts after this one and its right margin.
            offset = directionX + childWidth + lp.rightMargin
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        contentSize[0] = 0

        // The main view is measured last, after both labels and their paddings, so it gets
        // whatever width remains. Example: prefix 40, prefixPadding 8, suffix 30 and suffixPadding
        // 8 leave it measured with 86 already used.
        measureChildInRow(prefixView, widthMeasureSpec, heightMeasureSpec)

        contentSize.x += if(getHasPrefixText()) prefixPadding else 0

        measureChildInRow(suffixView, widthMeasureSpec, heightMeasureSpec)

        contentSize.x += if(getHasSuffixText()) suffixPadding else 0

        measureChildInRow(textView, widthMeasureSpec, heightMeasureSpec)
        // Saved for onLayout's horizontal gravity offset.
        contentWidth = contentSize.x

        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode: Int = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode: Int = MeasureSpec.getMode(heightMeasureSpec)

        //width
        val minWidth = suggestedMinimumWidth
        val contentWidth = contentSize.x
        val finalWidth = max(minWidth, contentWidth + paddingLeft + paddingRight)
        // EXACTLY keeps the given size. Otherwise the width is the content plus horizontal
        // padding, at least the suggested minimum, capped by a positive spec size. Example:
        // AT_MOST 300 with content 150 and padding 10 on each side gives 170.
        when (widthMode) {
            MeasureSpec.EXACTLY -> { }
            else -> {
                width = if (width > 0) min(width, finalWidth) else finalWidth
            }
        }

        //height
        val finalHeight = contentSize.y + paddingTop + paddingBottom
        // Height follows the same rule as width but has no minimum: content height plus vertical
        // padding, capped by a positive spec size.
        when (heightMode) {
            MeasureSpec.EXACTLY -> { }
            else -> {
                height = if (height > 0) min(height, finalHeight) else finalHeight
            }
        }

        setMeasuredDimension(width, height)
    }

    /**
     * State changes are mirrored to both labels, except in the layout editor preview.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (!isInEditMode) {
            prefixView.isEnabled = enabled
            suffixView.isEnabled = enabled
        }
    }

    override fun setFocusable(focusable: Boolean) {
        super.setFocusable(focusable)
        if (!isInEditMode) {
            prefixView.isFocusable = focusable
            suffixView.isFocusable = focusable
        }
    }

    override fun setFocusableInTouchMode(focusableInTouchMode: Boolean) {
        super.setFocusableInTouchMode(focusableInTouchMode)
        if (!isInEditMode) {
            prefixView.isFocusableInTouchMode = focusableInTouchMode
            suffixView.isFocusableInTouchMode = focusableInTouchMode
        }
    }

    /**
     * The value is also stored here because onLayout positions the children itself from this copy.
     */
    override fun setGravity(gravity: Int) {
        super.setGravity(gravity)
        this.gravity = gravity
    }

    /**
     * Any requested orientation is replaced by HORIZONTAL.
     */
    override fun setOrientation(orientation: Int) {
        super.setOrientation(HORIZONTAL)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (!isInEditMode) {
            prefixView.isSelected = selected
            suffixView.isSelected = selected
        }
    }
}
