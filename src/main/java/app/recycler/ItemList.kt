package app.recycler

/**
 * Defines reading, replacing, appending and prepending the items an adapter shows.
 */
interface ItemList<I> {
    fun getItems(): List<I>?
    fun getItem(position: Int): I?

    fun prependItems(item: I)
    fun appendItems(items: List<I>)
    fun setItems(items: MutableList<I>?)
}
