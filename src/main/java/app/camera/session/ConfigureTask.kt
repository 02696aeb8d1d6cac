package app.camera.session

import app.camera.processor.ProcessorChain
import app.camera4.CameraConfiguration

/**
 * Switches the session to another lens preference and configuration, and reopens the camera
 * with them.
 */
class ConfigureTask(
    private val session: PreviewSession,
    private val processorChain: ProcessorChain,
    private val configuration: CameraConfiguration
) : Runnable {
    override fun run() = session.runGuarded("ConfigureTask") {
        session.processorChain = processorChain
        session.configuration = configuration
        session.stopPreview()
        session.open()
    }
}
