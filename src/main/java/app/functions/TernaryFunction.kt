package app.functions

/**
 * Three-argument call form; R is passed on to the Function supertype.
 */
interface TernaryFunction<P1, P2, P3, R> : Function<R> {
    fun invoke(p1: P1, p2: P2, p3: P3): R
}
