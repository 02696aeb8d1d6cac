package app.camera.preview

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Preview frames are handed to their listeners on this one background thread, in arrival order.
 */
object FrameExecutor {
    val executor: ExecutorService = Executors.newSingleThreadExecutor()
}
