package selector

/**
 * Selects a value from an item and keeps it only when the predicate accepts it; otherwise null.
 */
class FilteringSelector<T, R>(
    private val selector: (T) -> R,
    private val predicate: (R) -> Boolean,
) : (T) -> R? {
    override fun invoke(item: T): R? {
        val selected = selector(item)
        return if (predicate(selected)) selected else null
    }
}
