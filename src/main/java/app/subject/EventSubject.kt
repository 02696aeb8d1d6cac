package app.subject

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

/**
 * Lifecycle event source: new subscribers get the latest event first, then every later one.
 * Events may be pushed from any thread.
 */
class EventSubject<T : Any> : Observable<T>(), Observer<T> {
    private val subject = BehaviorSubject.create<T>().toSerialized()

    override fun subscribeActual(observer: Observer<in T>) {
        subject.subscribe(observer)
    }

    override fun onSubscribe(d: Disposable) {
        subject.onSubscribe(d)
    }

    override fun onNext(t: T) {
        subject.onNext(t)
    }

    override fun onError(e: Throwable) {
        subject.onError(e)
    }

    override fun onComplete() {
        subject.onComplete()
    }
}
