package app.ui

/**
 * Both callbacks get the scrollable layout the view was attached to or detached from.
 */
interface SourceListener {
    fun onSourceAttached(source: ScrollableList)

    fun onSourceDetached(source: ScrollableList)
}
