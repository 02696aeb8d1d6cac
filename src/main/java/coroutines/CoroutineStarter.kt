/*
 * A one-shot continuation that starts block with receiver under restricted suspension. The first
 * resume runs block, the second returns or rethrows the resumed result, and a third throws. The
 * file-level suppression lets it extend the internal stdlib base class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

/**
 * Runs [block] once with [receiver] and this continuation.
 */
internal class CoroutineStarter(
    val receiver: Continuation<Any?>,
    completion: Continuation<Any?>,
    val block: (Any?, Continuation<Any?>) -> Any?
) : RestrictedContinuationImpl(completion) {
    var label = 0

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (label) {
            0 -> {
                label = 1
                result.getOrThrow()
                // A non-suspended result completes the continuation at once, while
                // COROUTINE_SUSPENDED leaves the value to arrive through label 1.
                block.invoke(receiver, this)
            }
            1 -> {
                label = 2
                result.getOrThrow()
            }
            else -> throw IllegalStateException("This coroutine had already completed")
        }
    }
}
