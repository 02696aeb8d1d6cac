package app.ui

/**
 * The content child of a swipe layout, the one that moves between the header and the footer. It
 * is told when it joins or leaves the layout.
 */
interface SwipeContentView : SourceListener
