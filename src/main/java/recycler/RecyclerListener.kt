package recycler

/**
 * Told the adapter position that a task posted for a list refers to.
 */
interface RecyclerListener {
    fun notifyPosition(position: Int)
}
