/*
 * Callbacks for scrolling up, scrolling down, going idle and dragging, each with an int value.
 */
package app.ui

interface ScrollListener {
    fun onScrollUp(value: Int)

    fun onScrollDown(value: Int)

    fun onScrollIdle(value: Int)

    fun onScrollDragging(value: Int)
}
