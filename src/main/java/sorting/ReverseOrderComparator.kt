/*
 * Swaps the operands for descending order; reversed() returns the NaturalOrderComparator
 * singleton.
 */
package sorting

object ReverseOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>) = b.compareTo(a)

    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator
}
