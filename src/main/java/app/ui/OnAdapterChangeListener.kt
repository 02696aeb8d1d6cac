package app.ui

/**
 * Ranges are a start position plus an item count, sent by the scrollable layout that changed.
 */
interface OnAdapterChangeListener {
    fun onRangeInserted(adapter: ScrollableList, positionStart: Int, itemCount: Int)

    fun onRangeRemoved(adapter: ScrollableList, positionStart: Int, itemCount: Int)
}
