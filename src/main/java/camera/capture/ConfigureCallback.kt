/*
 * Returns the photo controller's selection state in place of the given configuration, or the given
 * configuration when that state is null.
 */
package camera.capture

import app.camera4.CameraConfiguration
import com.calsano.camera.widget.CaptureWithResultView

class ConfigureCallback(val view: CaptureWithResultView) :
    (CameraConfiguration) -> CameraConfiguration {
    override fun invoke(it: CameraConfiguration): CameraConfiguration {
        return view.photoController.selectionState ?: it
    }
}
