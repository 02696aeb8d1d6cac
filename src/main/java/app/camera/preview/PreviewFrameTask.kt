/*
 * Dispatches one frame while holding the lock on the listener set, so dispatches for the same
 * source never overlap.
 */
package app.camera.preview

class PreviewFrameTask(
    private val frameSource: CameraFrameSource,
    private val frameData: ByteArray,
) : Runnable {

    override fun run() {
        synchronized(frameSource.listeners) {
            CameraFrameSource.dispatchFrame(frameSource, frameData)
        }
    }

}
