package app.camera.session

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Runs camera work one task at a time, in submission order, on its own thread. Futures of
 * cancellable tasks are kept in [pendingFutures] so a stop can cancel what has not run yet.
 */
class TaskQueue {

    /** One unit of camera work; [cancellable] work may be dropped by a later stop. */
    class Task(val runnable: Runnable, val cancellable: Boolean)

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    val pendingFutures: MutableList<Future<*>> = java.util.Collections.synchronizedList(ArrayList())

    fun submit(task: Task): Future<*> {
        synchronized(pendingFutures) {
            val future = executor.submit(task.runnable)
            if (task.cancellable) {
                pendingFutures.removeAll { it.isDone }
                pendingFutures += future
            }
            return future
        }
    }

    /** Cancels every pending cancellable task. */
    fun cancelAll() {
        synchronized(pendingFutures) {
            pendingFutures.forEach { it.cancel(false) }
            pendingFutures.clear()
        }
    }

    /** Cancels pending work and lets the thread end after the running task. */
    fun shutdown() {
        cancelAll()
        executor.shutdown()
    }
}
