package app.functions

/**
 * Two-argument call form; R is passed on to the Function supertype.
 */
interface BinaryFunction<P1, P2, R> : Function<R> {
    fun invoke(p1: P1, p2: P2): R
}
