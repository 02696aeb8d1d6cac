package app.swipe.listener

/**
 * What a layout helper asks of the view it lays out: its gravity ([SwipeTarget.state]), its
 * suggested minimum size, measuring one child and setting the measured size.
 */
typealias LayoutCallbacks = SwipeTarget
