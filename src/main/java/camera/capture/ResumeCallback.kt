/*
 * Restarts the camera controller on each size event, but only if it is already started; the size
 * itself is unused.
 */
package camera.capture

import app.camera6.Size
import com.calsano.camera.widget.CaptureWithResultView

class ResumeCallback(val view: CaptureWithResultView) :
    (Size) -> Unit {
    override fun invoke(it: Size) {
        with(view.cameraController) {
            if (started) {
                stop()
                start()
            }
        }
    }
}
