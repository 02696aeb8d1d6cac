package camera.capture

import app.camera4.CameraConfiguration
import com.calsano.camera.widget.CaptureWithResultView

class ConfigureCallback(val view: CaptureWithResultView) :
    (CameraConfiguration) -> Any? {
    override fun invoke(it: CameraConfiguration): Any? {
        return view.photoController.build()
    }
}
