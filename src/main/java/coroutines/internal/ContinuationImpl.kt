/*
 * Continuation base that holds a coroutine context and caches its interceptor-wrapped form. The
 * one-argument constructor takes the completion's context, and reading context throws if none was
 * given. intercepted() asks the context's ContinuationInterceptor once and caches the wrapper, or
 * itself if there is no interceptor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines.internal

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.CompletedContinuation as ReleasedContinuation

internal abstract class ContinuationImpl : BaseContinuationImpl {

    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    constructor(completion: Continuation<Any?>?, _context: CoroutineContext?) : super(completion) {
        this._context = _context
    }

    private val _context: CoroutineContext?
    override val context: CoroutineContext
        get() = _context!!

    @Transient
    private var intercepted: Continuation<Any?>? = null

    // Resolves the interceptor-wrapped continuation once and caches it
    fun intercepted(): Continuation<Any?> = intercepted
        ?: (context[ContinuationInterceptor]?.interceptContinuation(this)
            ?: this).also { intercepted = it }

    override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        // The sentinel marks the slot as released, so a later intercepted() returns it instead of
        // asking the interceptor again.
        this.intercepted = ReleasedContinuation
    }
}
