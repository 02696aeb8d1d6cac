package app.functions

/**
 * Two-argument call form; R is passed on to the r9.a_2 supertype.
 */
interface BinaryFunction<P1, P2, R> : r9.a_2<R> {
    fun invoke(p1: P1, p2: P2): R
}
