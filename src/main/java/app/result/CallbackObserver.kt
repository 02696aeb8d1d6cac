package app.result

import r8.t_2
import disposable.b_2

class CallbackObserver<R2>(
    val onSubscribeAction: ((b_2) -> Unit)?,
    val onNextAction: ((R2) -> Unit)?,
    val onErrorAction: ((Throwable) -> Unit)?,
    val onCompleteAction: (() -> Unit)?

) : t_2<R2> {
    override fun onSubscribe(d: b_2) {
        onSubscribeAction?.invoke(d)
    }

    override fun onNext(t: R2) {
        onNextAction?.invoke(t)
    }

    override fun onError(e: Throwable) {
        onErrorAction?.invoke(e)
    }

    override fun onComplete() {
        onCompleteAction?.invoke()
    }
}
