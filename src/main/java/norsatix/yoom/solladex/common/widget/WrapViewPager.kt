/*
 * Makes a ViewPager as tall as its tallest child when its height is not fixed.
 */
package norsatix.yoom.solladex.common.widget

import android.content.Context
import androidx.viewpager.widget.ViewPager

class WrapViewPager : ViewPager {
    constructor(context: Context) : super(context, null)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var newHeightMeasureSpec = heightMeasureSpec
        // Each child is measured with the incoming non-exact spec; the tallest child, or the
        // minimum height if larger, becomes an exact spec for the pager.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            var height = 0
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                measureChild(child, widthMeasureSpec, newHeightMeasureSpec)
                height = Math.max(child.measuredHeight, height)
            }

            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                Math.max(suggestedMinimumHeight, height),
                MeasureSpec.EXACTLY
            )
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }
}
