/*
 * Wraps one focal request as a no-argument function that blocks its caller until the owner's
 * configurator returns a FocusResult.
 */
package app.camera2

import app.camera.focus.FocusResult
import focal.FocalRequest
import kotlinx.coroutines.runBlocking

class FocalRequestFunction(
    private val cameraFocusOwner: CameraFocusOwner,
    private val focalRequest: FocalRequest
) : () -> FocusResult {


    override fun invoke(): FocusResult {
        return runBlocking { cameraFocusOwner.configurator.focalRequestRoutine(focalRequest) }
    }
}
