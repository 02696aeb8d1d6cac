package app.camera.session

/**
 * Opens the camera and starts the preview.
 */
class ResumeTask(private val session: PreviewSession) : Runnable {
    override fun run() = session.runGuarded("ResumeTask") { session.open() }
}
