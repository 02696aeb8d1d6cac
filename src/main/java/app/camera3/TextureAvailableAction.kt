package app.camera3

import android.graphics.SurfaceTexture
import android.view.TextureView
import io.fotoapparat.view.CameraView

/**
 * Stores the newly available texture on the camera view, then releases threads waiting on its
 * textureLatch.
 */
internal class TextureAvailableAction(val cameraView: CameraView, val textureView: TextureView): (SurfaceTexture) -> Unit
{
    override fun invoke(surfaceTexture: SurfaceTexture)
    {
        cameraView.surfaceTexture = surfaceTexture
        // Counting down after the assignment ensures waiters see the texture already set.
        cameraView.textureLatch.countDown()
    }
}
