package app.ui

/**
 * The source may be null in both the attach and detach callbacks.
 */
interface SourceListener {
    fun onSourceAttached(source: ScrollableList?)

    fun onSourceDetached(source: ScrollableList?)
}
