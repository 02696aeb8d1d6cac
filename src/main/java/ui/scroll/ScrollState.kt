/*
 * Scroll phases, plus which edge, if any, is being overscrolled.
 */
package ui.scroll

enum class ScrollState {
    IDLE,
    DRAGGING,
    DRAGGING_RELEASE,
    FLING,
    SETTING;

    enum class OverscrollEdge {
        NONE, HEADER, FOOTER
    }
}
