/*
 * Fans out adapter range changes to registered listeners, with one replaceable delegate slot kept
 * in the same list.
 */
package app.swipe.adapter

import app.ui.OnAdapterChangeListener
import app.ui.ScrollableList

class ListenerList : OnAdapterChangeListener{

    private var delegate: OnAdapterChangeListener? = null
    private var listeners : MutableList<OnAdapterChangeListener> = mutableListOf()

    override fun onRangeInserted(parent: ScrollableList, start: Int, count: Int) {
        // Copies the list under the lock and calls listeners outside it, so a callback may add or
        // remove listeners.
        synchronized(this) { listeners.toList() }.forEach {
            it.onRangeInserted(parent, start, count)
        }
    }

    override fun onRangeRemoved(parent: ScrollableList, start: Int, count: Int) {
        synchronized(this) { listeners.toList() }.forEach {
            it.onRangeRemoved(parent, start, count)
        }
    }

    @Synchronized
    fun addListener(listener: OnAdapterChangeListener) {
        // Duplicates are ignored, so each listener is called once per event.
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    @Synchronized
    fun removeListener(listener: OnAdapterChangeListener) {
        listeners.remove(listener)
    }

    @Synchronized
    fun setDelegate(delegate: OnAdapterChangeListener?) {
        if (this.delegate == delegate) return
        val last = this.delegate
        this.delegate = delegate
        // The old delegate is removed even if it was also added with addListener; the new one is
        // skipped if already listed.
        last?.let {
            removeListener(it)
        }
        delegate?.let {
            addListener(it)
        }
    }
}
