package app.camera3

import android.graphics.SurfaceTexture
import android.view.TextureView

/**
 * Texture view listener that only forwards the available surface texture to a callback and ignores
 * size changes and frame updates.
 */
internal class SurfaceTextureListenerImpl(val textureAvailableCallback: (SurfaceTexture) -> Unit): TextureView.SurfaceTextureListener
{
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int)
    {
        // Width and height are not passed on; the callback receives only the texture.
        textureAvailableCallback(surface)
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean
    {
        // Let the view release the surface texture
        return true
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int)
    {
        // Ignored
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture)
    {
        // Ignored
    }
}
