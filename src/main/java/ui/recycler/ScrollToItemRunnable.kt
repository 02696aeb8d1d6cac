package ui.recycler

/**
 * Posted by an observer when a tap lands on another item: mode 0 scrolls smoothly to [position],
 * any other mode jumps there at once.
 */
internal class ScrollToItemRunnable(
    private val position: Int,
    private val observer: RecyclerLayoutObserver,
    private val mode: Int
) : Runnable {
    override fun run() {
        if (mode == 0) observer.animateTo(position) else observer.snapTo(position)
    }
}
