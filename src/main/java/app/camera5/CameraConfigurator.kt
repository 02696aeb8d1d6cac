package app.camera5

import android.hardware.Camera
import app.camera.Resolution
import app.camera.focus.FocusResult
import app.camera4.CameraSettings
import focal.FocalRequest
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Turns the wanted [settings] into parameters for [camera] and runs its focus requests.
 */
class CameraConfigurator(val camera: Camera, var settings: CameraSettings) {

    /**
     * The session's current parameters with the preview size chosen by the settings; a selector
     * that finds nothing keeps the current size.
     */
    fun resolveConfiguration(session: CameraSession): Camera.Parameters {
        val parameters = session.camera.parameters
        val supported = parameters.supportedPreviewSizes.orEmpty().map { Resolution(it.width, it.height) }
        runCatching { settings.previewResolution(supported) }.getOrNull()?.let {
            parameters.setPreviewSize(it.width, it.height)
        }
        return parameters
    }

    /**
     * Runs one auto focus and waits up to three seconds for it. A camera that cannot focus, or
     * does not answer in time, gives UnableToFocus.
     */
    fun focalRequestRoutine(request: FocalRequest): FocusResult {
        val latch = CountDownLatch(1)
        return try {
            camera.autoFocus(AutoFocusLatch(latch))
            if (latch.await(FOCUS_TIMEOUT_SECONDS, TimeUnit.SECONDS)) FocusResult.Focused else FocusResult.UnableToFocus
        } catch (e: RuntimeException) {
            FocusResult.UnableToFocus
        }
    }

    private companion object {
        const val FOCUS_TIMEOUT_SECONDS = 3L
    }
}
