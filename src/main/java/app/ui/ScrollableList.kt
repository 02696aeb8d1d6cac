/*
 * A scrollable layout that reports which directions it can scroll in, notifies registered change
 * listeners and asks an optional callback whether scrolling is allowed.
 */
package app.ui

interface ScrollableList {
    fun canScrollUp(): Boolean

    fun canScrollDown(): Boolean

    fun addOnChangeListener(listener: OnAdapterChangeListener)

    fun removeOnChangeListener(listener: OnAdapterChangeListener)

    fun setCallback(callback: ScrollCallback?)

    interface ScrollCallback {
        fun onScrollVerticallyAllowed(currentLocation: Int): Boolean

        fun onScrollHorizontallyAllowed(currentLocation: Int): Boolean
    }
}
