/*
 * Base class for placing a LinearLayout's children. Subclasses supply the measure and layout
 * passes for each orientation. This class answers orientation and divider queries and computes how
 * far a child is shifted inside its slot by gravity. A child's own gravity is used unless it is
 * -1; then the SwipeTarget's state is used, and with no target, no gravity. The gravity is
 * resolved against the layout direction before matching, so relative start/end flags become
 * left/right.
 */
package app.gridlayout

import android.annotation.SuppressLint
import android.view.Gravity
import android.widget.LinearLayout
import app.swipe.listener.SwipeTarget

abstract class LinearLayoutHelper(val linearLayout: LinearLayout,
                                                    val gravityProvider: SwipeTarget?
) : BaseLayoutHelper(linearLayout, gravityProvider) {

    abstract fun measureVertical(widthMeasureSpec: Int)
    abstract fun measureHorizontal(widthMeasureSpec: Int)
    abstract fun layoutVertical(paddingLeft: Int, paddingRight: Int)
    abstract fun layoutHorizontal(paddingTop: Int, paddingBottom:Int)
    final fun isHorizontal() = linearLayout.orientation == LinearLayout.HORIZONTAL
    val isVertical: Boolean get() = linearLayout.orientation == LinearLayout.VERTICAL
    final fun getDividerFlags() = linearLayout.showDividers
    @SuppressLint("RtlHardcoded")
    fun getHorizontalAlignOffset(childWidth: Int, widthTotal: Int, lp: LinearLayout.LayoutParams): Int =

        when (Gravity.getAbsoluteGravity(lp.gravity.let { if (it != -1) it else gravityProvider?.state ?: Gravity.NO_GRAVITY },
            linearLayout.layoutDirection)) {
            // Right-aligned children get all the spare width left after margins. For example,
            // widthTotal 100, margins 10 and 10 and child 50 give 30.
            Gravity.RIGHT, Gravity.CENTER_VERTICAL or Gravity.RIGHT,
            Gravity.TOP or Gravity.RIGHT, Gravity.BOTTOM or Gravity.RIGHT -> {
                (widthTotal - lp.leftMargin - lp.rightMargin - childWidth)
            }
            // Centered children get half of that spare width, so the same numbers give 15; integer
            // division rounds down.
            Gravity.CENTER_HORIZONTAL, Gravity.CENTER,
            Gravity.TOP or Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL -> {
                (widthTotal - lp.leftMargin - lp.rightMargin - childWidth) / 2
            }
            else -> 0
        }
    @SuppressLint("RtlHardcoded")
    fun getVerticalAlignOffset(childHeight: Int, heightTotal: Int, lp: LinearLayout.LayoutParams): Int =
        when (Gravity.getAbsoluteGravity(lp.gravity.let { if (it != -1) it else gravityProvider?.state ?: Gravity.NO_GRAVITY },
            linearLayout.layoutDirection
        )) {
            Gravity.CENTER_VERTICAL, Gravity.CENTER,
            Gravity.CENTER_VERTICAL or Gravity.LEFT, Gravity.CENTER_VERTICAL or Gravity.RIGHT -> {
                (heightTotal - lp.topMargin - lp.bottomMargin - childHeight) / 2
            }
            // Only these exact combinations match. Any other value, such as plain TOP or gravity
            // carrying extra flags, falls through to an offset of 0.
            Gravity.BOTTOM, Gravity.BOTTOM or Gravity.LEFT,
            Gravity.BOTTOM or Gravity.RIGHT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL -> {
                (heightTotal - lp.topMargin - lp.bottomMargin - childHeight)
            }
            else -> 0
        }

    open fun reset() {}
}
