/*
 * Full-screen dialog on a black background that hosts a CaptureWithResultView: showing it starts
 * capture, and dismissing it releases the view. show() and startCapture() call each other, but
 * show() only calls startCapture() when the dialog goes from hidden to shown, so they don't loop.
 */
package app.capture2

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import com.calsano.camera.widget.CaptureWithResultView
import photo.PhotoCallbacks

class CaptureDialog(context: Context, themeResId: Int) : Dialog(context, themeResId), PhotoCallbacks {

    @JvmField val captureView: CaptureWithResultView = CaptureWithResultView(context,  0)
    init {
        setContentView(captureView)

        val window = window
        if (window != null) {

            val params = window.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = params

            window.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        }
    }

    fun startCapture() {
        if (!isShowing) {
            show()
        }

        // When the camera isn't open, the old result is cleared and facing is assigned through its
        // setter, even though the value doesn't change.
        if (!captureView.isCameraOpen()) {
            captureView.dismissResult()
            captureView.facing = captureView.facing
        }
    }

    override fun dismiss() {
        // isShowing is read before super.dismiss() clears it, so release runs only if the dialog
        // was actually visible.
        val isShowing = isShowing
        super.dismiss()
        if (isShowing) {
            captureView.release()
            this.dismiss()
        }
    }

    override fun show() {
        val isShowing = isShowing
        super.show()
        if (!isShowing) {
            startCapture()
        }
    }

}
