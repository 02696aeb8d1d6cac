package app.camera.session

import app.camera4.CameraConfiguration

/**
 * Makes [configuration] the session's own and hands frames to its processor from now on.
 */
class ApplyConfigTask(
    private val session: PreviewSession,
    private val configuration: CameraConfiguration
) : Runnable {
    override fun run() = session.runGuarded("ApplyConfigTask") {
        session.configuration = configuration
        session.attachFrameProcessor()
    }
}
