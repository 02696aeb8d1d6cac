/*
 * Fans each swipe event out to its listeners in insertion order and answers drag-distance queries
 * with the largest value any listener gives. All event methods share one rule: an exception from a
 * listener, or from a null entry, is caught and ends dispatch of that event, so later listeners
 * miss it.
 */
package app.swipe

import app.swipe2.SwipeListener

import com.calsano.tools.swipe_layout.widget.SwipeLayout

class ListenerList : SwipeListener {
    /**
     * Null entries are accepted, and the distance getters count them as 0.
     */
    val listeners = ArrayList<SwipeListener?>()

    fun addListener(listener: SwipeListener?) {
        listeners.add(listener)
    }

    fun clear() {
        listeners.clear()
    }

    /**
     * The size is read once before the loop. Entries the callback adds are not visited, and
     * entries it removes make the index run past the end and throw.
     */
    fun forEachListener(listener: (Int, SwipeListener?) -> Unit) {
        var i = 0
        val size = listeners.size
        while (i < size) {
            listener(i, listeners[i])
            i++
        }
    }

    /**
     * With listeners A, null, B, A gets the drag, the null entry throws, and B is skipped.
     */
    override fun onDrag(layout: SwipeLayout, event: Int, direction: Int) {
        try {
            for (listener in listeners) {
                listener!!.onDrag(layout, event, direction)
            }
        } catch (ignored: Exception) {

        }
    }

    /** The largest maximum drag distance among the stored listeners, 0 when there are none. */
    override fun getMaxDragDistance(swipeLayout: SwipeLayout): Int =
        listeners.maxOfOrNull { it?.getMaxDragDistance(swipeLayout) ?: 0 } ?: 0

    /** The largest minimum drag distance among the stored listeners, 0 when there are none. */
    override fun getMinDragDistance(swipeLayout: SwipeLayout): Int =
        listeners.maxOfOrNull { it?.getMinDragDistance(swipeLayout) ?: 0 } ?: 0

    override fun onHandRelease(layout: SwipeLayout) {
        try {
            for (listener in listeners) {
                listener!!.onHandRelease(layout)
            }
        } catch (ignored: Exception) {

        }
    }

    override fun onStartOpen(layout: SwipeLayout) {
        try {
            for (listener in listeners) {
                listener!!.onStartOpen(layout)
            }
        } catch (ignored: Exception) {

        }
    }

    override fun onStartDrag(layout: SwipeLayout) {
        try {
            for (listener in listeners) {
                listener!!.onStartDrag(layout)
            }
        } catch (ignored: Exception) {

        }
    }

    override fun onClosed(layout: SwipeLayout) {
        try {
            for (listener in listeners) {
                listener!!.onClosed(layout)
            }
        } catch (ignored: Exception) {

        }
    }

    override fun onOpened(layout: SwipeLayout) {
        try {
            for (listener in listeners) {
                listener!!.onOpened(layout)
            }
        } catch (ignored: Exception) {

        }
    }
}
