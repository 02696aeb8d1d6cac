/*
 * Extends CameraController with a settable photo size, a nullable getter and release.
 */
package photo

import app.camera3.CameraController
import app.camera6.Size

interface PhotoSized : CameraController {

    fun setPhotoSize(size: Size)

    fun getPhotoSize(): Size?

    fun release()
}
