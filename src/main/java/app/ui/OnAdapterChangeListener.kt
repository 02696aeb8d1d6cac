package app.ui

/**
 * Ranges are a start position plus an item count, and the adapter may be null.
 */
interface OnAdapterChangeListener {
    fun onRangeInserted(adapter: ScrollableList?, positionStart: Int, itemCount: Int)

    fun onRangeRemoved(adapter: ScrollableList?, positionStart: Int, itemCount: Int)
}
