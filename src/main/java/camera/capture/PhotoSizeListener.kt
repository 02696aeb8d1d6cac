/*
 * Forwards each photo size to the camera controller's view; nothing happens when that view is
 * null.
 */
package camera.capture

import app.camera6.Size
import com.calsano.camera.widget.CaptureWithResultView

class PhotoSizeListener(val view: CaptureWithResultView) :
    (Size) -> Unit {
    override fun invoke(it: Size) {
        with(view.cameraController) {
            cameraView?.setPhotoSize(it)
        }
    }
}
