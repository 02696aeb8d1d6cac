package app.lifecycle

/**
 * Activity lifecycle events, in the order an activity goes through them.
 */
enum class LifecycleEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY
}
