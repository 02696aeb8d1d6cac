/*
 * Base presenter that publishes lifecycle events on a shared subject and hands out binders tied to
 * that subject.
 */
package app.page

import app.binding.LifecycleBinding
import app.lifecycle.LifecycleBinder
import app.result.Cancelable
import app.subject.EventSubject
import app.ui.base.PublishTaskView

abstract class LifecyclePresenter<V : PublishTaskView> : WeakViewHolder<V>(), Cancelable {
    val lifecycleSubject = EventSubject<LifecycleEvent>()

    override fun cancel() {
        // Emits DETACH, then ATTACH again only if a view is still held.
        this.lifecycleSubject.onNext(LifecycleEvent.DETACH)
        if (getView() != null) {
            this.lifecycleSubject.onNext(LifecycleEvent.ATTACH)
        }
    }

    fun <T> bindLifecycle(): LifecycleBinder<T> {
        return LifecycleBinding.bind(lifecycleSubject, android.support.v4.media.a_2() as io.reactivex.functions.Function<LifecycleEvent, LifecycleEvent>)
    }
}
