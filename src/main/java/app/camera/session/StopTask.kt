package app.camera.session

/**
 * Stops the preview and releases the camera.
 */
class StopTask(private val session: PreviewSession) : Runnable {
    override fun run() = session.runGuarded("StopTask") { session.stopPreview() }
}
