package app.binding

import app.lifecycle.LifecycleBinder
import com.trello.rxlifecycle2.RxLifecycle
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Binds streams to a lifecycle event source.
 */
object LifecycleBinding {
    /**
     * The stream ends at the event that [correspondingEvents] pairs with the latest event seen
     * when the stream starts.
     */
    @JvmStatic
    fun <T, E : Any> bind(lifecycle: Observable<E>, correspondingEvents: Function<E, E>): LifecycleBinder<T> {
        return RxLifecycle.bind(lifecycle, correspondingEvents)
    }
}
