package app.runtime


/**
 * Callers read arity to check the argument count before invoking.
 */
interface FunctionWithArity<out R> : Function<R> {
    /** The number of arguments expected by this function. */
    val arity: Int
}
