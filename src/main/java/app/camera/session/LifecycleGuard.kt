package app.camera.session

/**
 * Guards a session against use after it was closed.
 */
class LifecycleGuard {

    @Volatile
    var closed: Boolean = false
        private set

    fun close() {
        closed = true
    }

    /** Throws IllegalStateException once the session is closed. */
    fun check() {
        check(!closed) { "Camera session is already closed" }
    }
}
