package app.lifecycle

import com.trello.rxlifecycle2.LifecycleTransformer

/**
 * Ends a stream when its lifecycle reaches the paired event.
 */
typealias LifecycleBinder<T> = LifecycleTransformer<T>
