// Stand-in for Fotoapparat io.fotoapparat.view.CameraView: the camera preview view. A plain FrameLayout holding
// a TextureView; the camera itself is a device and is not driven here.
package io.fotoapparat.view

import android.content.Context
import android.graphics.SurfaceTexture
import android.util.AttributeSet
import android.view.TextureView
import android.widget.FrameLayout
import java.util.concurrent.CountDownLatch

/**
 * 相机预览视图。预览纹理可用时记下 [surfaceTexture]，并放开 [textureLatch]。
 */
open class CameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /** 预览纹理可用后计数归零。 */
    val textureLatch = CountDownLatch(1)

    /** 预览纹理，可用之前为 null。 */
    var surfaceTexture: SurfaceTexture? = null

    private val textureView = TextureView(context)

    init {
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
                surfaceTexture = texture
                textureLatch.countDown()
            }

            override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) = Unit

            override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean = true

            override fun onSurfaceTextureUpdated(texture: SurfaceTexture) = Unit
        }
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }
}
