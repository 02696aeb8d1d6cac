package app.runtime

import app.functions.FunctionMarker

/**
 * Callers read arity to check the argument count before invoking.
 */
interface FunctionWithArity<out R> : FunctionMarker<R> {
    /** The number of arguments expected by this function. */
    val arity: Int
}
