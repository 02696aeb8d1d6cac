package app.swipe

import app.swipe2.SwipeListener

import com.calsano.tools.swipe_layout.widget.SwipeLayout

/**
 * Sends each swipe callback to every stored listener in the order they were added.
 */
class ListenerList : SwipeListener {
    val vlist = ArrayList<SwipeListener?>()

    fun addListener(listener: SwipeListener?) {
        // Null and duplicate entries are stored as given; at dispatch a null throws and ends that
        // loop.
        vlist.add(listener)
    }

    fun clear() {
        vlist.clear()
    }

    /**
     * Size is read once, so entries added during the walk are not visited.
     */
    fun forEachListener(listener: (Int, SwipeListener?) -> Unit) {
        var i = 0
        val size = vlist.size
        while (i < size) {
            listener(i, vlist[i])
            i++
        }
    }

    override fun onDrag(layout: SwipeLayout, event: Int, direction: Int) {
        // Any exception ends the loop silently, so later listeners miss that event.
        try {
            for (listener in vlist) {
                listener!!.onDrag(layout, event, direction)
            }
        } catch (ignored: Exception) {

        }
    }

    override fun onHandRelease(layout: SwipeLayout) {
        try {
            for (listener in vlist) {
                listener!!.onHandRelease(layout)
            }
        } catch (ignored: Exception) {

        }
    }

    override fun onStartOpen(layout: SwipeLayout) {
        try {
            for (listener in vlist) {
                listener!!.onStartOpen(layout)
            }
        } catch (ignored: Exception) {

        }
    }

    override fun onStartDrag(layout: SwipeLayout) {
        try {
            for (listener in vlist) {
                listener!!.onStartDrag(layout)
            }
        } catch (ignored: Exception) {

        }
    }

    override fun onClosed(layout: SwipeLayout) {
        try {
            for (listener in vlist) {
                listener!!.onClosed(layout)
            }
        } catch (ignored: Exception) {

        }
    }

    override fun onOpened(layout: SwipeLayout) {
        try {
            for (listener in vlist) {
                listener!!.onOpened(layout)
            }
        } catch (ignored: Exception) {

        }
    }
}
