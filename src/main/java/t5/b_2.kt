package t5

/**
 * A helper bound to its target right after the target is created.
 */
interface b_2<T> {
    fun l(target: T)
}
