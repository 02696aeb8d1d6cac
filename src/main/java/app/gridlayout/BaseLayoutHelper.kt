/*
 * Wraps a host object and a callbacks object passed through one private constructor. Callers read
 * the host as a ViewGroup through `layout`, and forwarding getters give them its children,
 * measured size and padding while measuring and placing.
 */
package app.gridlayout

import android.view.View
import android.view.ViewGroup
import app.swipe.listener.LayoutCallbacks
import com.amap.api.services.core.LatLonPoint

abstract class BaseLayoutHelper private constructor(private val host: Any?, val callbacks: Any?
) {
    /** The layout whose children this helper measures and places. */
    val layout: ViewGroup get() = host as ViewGroup

    /**
     * Passes two LatLonPoint values to the private constructor as host and callbacks.
     */
    constructor(first: LatLonPoint?, second: LatLonPoint?) : this(first as Any?, second as Any?)

    constructor(layout: ViewGroup, callbacks: LayoutCallbacks?) : this(layout as Any?, callbacks as Any?)

    /**
     * Each getter reads `layout` again, so it returns the current children and padding; measured
     * width and height come from the latest measure pass.
     */
    fun getChildAt2(index: Int): View? = (layout as ViewGroup).getChildAt(index)
    fun getChildCount2(): Int = (layout as ViewGroup).childCount
    fun getLayoutHeight(): Int = (layout as ViewGroup).measuredHeight
    fun getLayoutWidth(): Int = (layout as ViewGroup).measuredWidth
    fun getPaddingBottom2() = (layout as ViewGroup).paddingBottom
    fun getPaddingLeft2() = (layout as ViewGroup).paddingLeft
    fun getPaddingRight2() = (layout as ViewGroup).paddingRight
    fun getPaddingTop2() = (layout as ViewGroup).paddingTop
}
