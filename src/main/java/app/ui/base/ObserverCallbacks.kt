/*
 * BasePresenter calls all three, in complete, unsubscribe, subscribe order, on bind and unbind.
 */
package app.ui.base

import app.callback.ViewCallbacks

interface ObserverCallbacks {
    fun onComplete(fragment: ViewCallbacks?)
    fun onSubscribe(fragment: ViewCallbacks?)
    fun onUnsubscribe(fragment: ViewCallbacks?)
}
