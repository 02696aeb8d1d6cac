package app.ext

import app.page.BasePresenter
import io.reactivex.Observable
import retrofit2.Call

/**
 * Runs [call] off the main thread, bound to the presenter's lifecycle.
 */
fun <T : Any> BasePresenter<*, *>.getResult(call: Call<T>): Observable<T> =
    BasePresenter.toObservable(this, call)

/**
 * Subscribes [observable]: [onSuccess] gets each result, [onError] the failure (the presenter
 * shows it when null).
 */
fun <T> BasePresenter<*, *>.subscribeRequest(
    observable: Observable<T>,
    onError: ((Throwable) -> Unit)? = null,
    onSuccess: ((T) -> Unit)? = null
) {
    BasePresenter.subscribeRequest(this, observable, onError, onSuccess)
}
