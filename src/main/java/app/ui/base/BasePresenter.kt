/*
 * Binds a view to a presenter obtained lazily from the MvpBinder and cached until unbind. bind
 * attaches the binder's view each time and, for presenters implementing ObserverCallbacks, calls
 * onComplete, onUnsubscribe and onSubscribe with the agency. unbind detaches, clears the cache,
 * turns retaining off and repeats those three calls with null. cancel forwards only to a
 * Cancelable presenter, and all three lock on this instance.
 */
package app.ui.base

import app.result.Cancelable

import fragment.FragmentAgency

class BasePresenter<V : PublishTaskView, P : Presenter<*>>(model: MvpBinder<V, P>) :
    Cancelable {
    val model: MvpBinder<V, P>
    var presenter: P? = null

    init {
        this.model = model
    }

    @Synchronized
    fun bind(agency: FragmentAgency?) {
        var xpresenter = presenter
        if (xpresenter == null) {
            // A null presenter returns before attachView, so a later bind asks the binder again.
            xpresenter = model.getPresenter() ?: return
            this.presenter = xpresenter
        }

        @Suppress("UNCHECKED_CAST")
        (xpresenter as Presenter<V>).attachView(this.model.getMvpView())
        if (xpresenter is ObserverCallbacks) {
            (xpresenter as ObserverCallbacks).onComplete(agency)
            (xpresenter as ObserverCallbacks).onUnsubscribe(agency)
            (xpresenter as ObserverCallbacks).onSubscribe(agency)
        }
    }

    @Synchronized
    fun unbind() {
        this.model.detachView()

        val xpresenter = presenter
        if (xpresenter != null) {
            this.presenter = null
            xpresenter.setRetaining(false)

            if (xpresenter is ObserverCallbacks) {
                (xpresenter as ObserverCallbacks).onComplete(null)
                (xpresenter as ObserverCallbacks).onUnsubscribe(null)
                (xpresenter as ObserverCallbacks).onSubscribe(null)
            }
        }
    }

    @Synchronized
    override fun cancel() {
        val xpresenter = presenter

        if (xpresenter != null && xpresenter is Cancelable) {
            (xpresenter as Cancelable).cancel()
        }
    }
}
