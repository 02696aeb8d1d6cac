package lifecycle

/**
 * Fragment lifecycle events, in the order a fragment goes through them.
 */
enum class FragmentLifecycleEvent {
    ATTACH,
    CREATE,
    CREATE_VIEW,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY_VIEW,
    DESTROY,
    DETACH
}
