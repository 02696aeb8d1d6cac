/*
 * Forwards each RxJava Observer event to an optional lambda, so callers supply only the handlers
 * they need. When an action is null, that event is dropped.
 */
package app.result

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class CallbackObserver<R2>(
    val onSubscribeAction: ((Disposable) -> Unit)?,
    val onNextAction: ((R2) -> Unit)?,
    val onErrorAction: ((Throwable) -> Unit)?,
    val onCompleteAction: (() -> Unit)?

) : Observer<R2> {
    override fun onSubscribe(d: Disposable) {
        onSubscribeAction?.invoke(d)
    }

    /**
     * The type R2 & Any means items arrive as non-null values.
     */
    override fun onNext(t: R2 & Any) {
        onNextAction?.invoke(t)
    }

    override fun onError(e: Throwable) {
        onErrorAction?.invoke(e)
    }

    override fun onComplete() {
        onCompleteAction?.invoke()
    }
}
