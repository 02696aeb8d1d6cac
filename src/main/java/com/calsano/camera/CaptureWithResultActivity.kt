/*
 * Shows a CaptureWithResultView as the whole screen and drives it from the activity lifecycle. The
 * activity registers itself as the view's close-camera listener and photo listener, and closing
 * the camera from the view finishes the activity.
 */
package com.calsano.camera

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.camera6.Size
import com.calsano.camera.widget.CaptureWithResultView
import photo.CloseCameraListener
import photo.PhotoCallbacks

class CaptureWithResultActivity : AppCompatActivity(), CloseCameraListener, PhotoCallbacks.Callback {

    lateinit var mCaptureView: CaptureWithResultView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mCaptureView = CaptureWithResultView(this, 0)
        setContentView(mCaptureView)

        // The activity is the listener, so these calls must come after mCaptureView has been
        // created.
        mCaptureView.setOnCloseCameraListener(this)
        mCaptureView.setOnPhotoCaptureListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mCaptureView.release()
    }

    override fun onPause() {
        super.onPause()
        // Stopping the camera frees it while the activity is not in the foreground; onResume here
        // only dismisses the result and does not restart it.
        mCaptureView.cameraController.stop()
    }

    override fun onResume() {
        super.onResume()
        // Any result still shown when the activity comes back to the foreground is cleared.
        mCaptureView.dismissResult()
    }

    override fun onCloseCamera() {
        finish()
    }

    override fun onUriLoaded(uri: Uri, size: Size) {
    }

    override fun onBitmapLoaded(bitmap: Bitmap) {
    }

    override fun onPathLoaded(path: String, size: Size) {
    }

    override fun onError(e: Exception) {
    }
}
