/*
 * Shows a camera preview in a TextureView child that it sizes and places inside its own bounds.
 * onMeasure fits a viewport to photoSize and, unless the mode is CenterCrop, shrinks it to
 * previewSize's aspect. It then sets a matrix so the preview fills the viewport without
 * distortion, and onLayout places the child in that viewport. getPreview hands out the render
 * target and may block until the surface arrives or the view is detached.
 */
package com.calsano.camera.widget

import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.os.Build
import android.util.AttributeSet
import android.view.TextureView
import android.view.ViewGroup
import app.camera.CropMode
import app.camera.Resolution
import app.capture.UiActionTask
import app.camera3.PreviewTarget
import app.camera6.Size
import config.errors.PreviewUnavailableException
import photo.PhotoSized
import java.util.concurrent.CountDownLatch
import kotlin.math.max
import kotlin.math.min

class CameraView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = defaultFlags
) : ViewGroup(context, attrs, defStyleAttr), PhotoSized {

    /**
     * Current preview target; whenever it is replaced, the old texture is released.
     */
    private var surfaceTexture: SurfaceTexture? = null
    /**
     * True once onMeasure has run since attach; setPhotoSize requests a new layout only when this
     * is set.
     */
    private var measured = false

    private val textureView = TextureView(context)
    /**
     * Count of one, opened by the first surface or by detach; a latch never closes again, so later
     * waits return at once.
     */
    private val surfaceLatch: CountDownLatch = CountDownLatch(1)
    private val viewport = Rect()

    @JvmField var previewSize: Size = Size.EMPTY
    @JvmField var photoSize: Size = Size.EMPTY
    private var transformMatrix = Matrix()
    private var scaleType = CropMode.CenterCrop

    init {
        textureView.surfaceTextureListener = SurfaceListener()
        addView(textureView)
    }

    private fun getPreviewAfterLatch(): PreviewTarget {
        // Blocks the calling thread until a surface is available or the view is detached; a detach
        // with no texture ends in PreviewUnavailableException.
        surfaceLatch.await()
        return getPreviewOrNull() ?: throw PreviewUnavailableException()
    }

    private fun getPreviewOrNull(): PreviewTarget? {
        return surfaceTexture?.run(PreviewTarget::Texture)
    }

    fun setSurfaceTexture(texture: SurfaceTexture?) {
        if (surfaceTexture == texture) return
        val previous = surfaceTexture
        surfaceTexture = texture
        if (texture != null && previewSize.isValid) {
            texture.setDefaultBufferSize(previewSize.width, previewSize.height)
        }
        // From API 26, isReleased lets an already released previous texture be skipped; older
        // versions release it unconditionally.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (previous != null && !previous.isReleased) {
                previous.release()
            }
        } else {
            previous?.release()
        }
    }

    override fun generateDefaultLayoutParams(): LayoutParams {
        return LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    override fun getPhotoSize(): Size {
        // In CenterCrop the reported size is the photo size; in any other mode it is the preview
        // size.
        return if (scaleType == CropMode.CenterCrop) photoSize else previewSize
    }

    override fun getPreview(): PreviewTarget {
        return getPreviewOrNull() ?: getPreviewAfterLatch()
    }

    fun getScaleType() = scaleType

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Reset the state so that a later attach measures afresh, and count down the latch to wake
        // any getPreview caller still waiting.
        viewport.setEmpty()
        previewSize = Size.EMPTY
        surfaceLatch.countDown()
        measured = false
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        textureView.layout(viewport.left, viewport.top, viewport.right, viewport.bottom)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        viewport.setEmpty()
        val maxWidth = MeasureSpec.getSize(widthMeasureSpec)
        val maxHeight = MeasureSpec.getSize(heightMeasureSpec)
        try {
            if (!previewSize.isValid) return
            var targetWidth: Int
            var targetHeight: Int
            // Example: bounds 1080x1920 and photo 3000x4000 give scale min(0.36, 0.48) = 0.36, so
            // the target is 1080x1440 with vL 0 and vT 240.
            if (photoSize.isValid) {
                // Calculate viewport so PhotoSize fit in maximum viewport
                val scale = min(maxWidth * 1F / photoSize.width, maxHeight * 1F / photoSize.height)
                targetWidth = (photoSize.width * scale).toInt()
                targetHeight = (photoSize.height * scale).toInt()
            } else {
                targetWidth = maxWidth
                targetHeight = maxHeight
            }
            // First calculate center based on targetSize
            val vL = (maxWidth - targetWidth) / 2
            val vT = (maxHeight - targetHeight) / 2
            var scrollX = 0
            var scrollY = 0
            when (scaleType) {
                // CenterCrop keeps the whole photo-shaped target and lets the matrix crop the
                // preview into it.
                CropMode.CenterCrop -> {
                }
                else -> {
                    // Scale the preview size so that it fits in the target size
                    val scale =
                        min(targetWidth * 1F / previewSize.width, targetHeight * 1F / previewSize.height)
                    // Continuing the example with a 1920x1080 preview, scale 0.5625 gives
                    // 1080x607, so scrollY is 416 and the viewport becomes (0, 656, 1080, 1263).
                    val scaledWidth = (previewSize.width * scale).toInt()
                    val scaledHeight = (previewSize.height * scale).toInt()
                    // Offset TextureView so that it is centered in the target
                    scrollX = (targetWidth - scaledWidth) / 2
                    scrollY = (targetHeight - scaledHeight) / 2
                    targetWidth = scaledWidth
                    targetHeight = scaledHeight
                }
            }
            // Determine Texture layout based on target size
            // based on center data
            viewport.set(vL, vT, vL + targetWidth, vT + targetHeight)
            // Apply the centering offset.
            viewport.offset(scrollX, scrollY)

            // TextureView stretches the buffer to its own bounds. The first scale restores the
            // preview's proportions, and the second enlarges it evenly to cover the viewport, both
            // about its center. For example, 1920x1080 in a 1080x1080 viewport becomes 1920x1080,
            // then max(0.5625, 1) = 1 keeps it, and the sides are cropped.
            transformMatrix.reset()
            val px = previewSize.width * 1.0F
            val py = previewSize.height * 1.0F
            val vx = viewport.width() * 1.0F / 2
            val vy = viewport.height() * 1.0F / 2
            transformMatrix.setScale(px / viewport.width(), py / viewport.height(), vx, vy)
            val scale = max(
                viewport.width() * 1.0F / previewSize.width,
                viewport.height() * 1.0F / previewSize.height
            )
            transformMatrix.postScale(scale, scale, vx, vy)
            textureView.setTransform(transformMatrix)
        } finally {
            setMeasuredDimension(maxWidth, maxHeight)
            measured = true
        }
    }

    override fun release() {
        setSurfaceTexture(null)
    }

    override fun setPhotoSize(size: Size) {
        if (photoSize == size) return
        photoSize = size
        // Before the first measure the new size is picked up anyway, so a layout is requested only
        // after that.
        if (measured) requestLayout()
    }

    override fun setPreviewResolution(resolution: Resolution) {
        post(UiActionTask(1, resolution, this))
    }

    override fun setScaleType(scaleType: CropMode) {
        this.scaleType = scaleType
    }

    inner class SurfaceListener : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(
            surface: SurfaceTexture,
            width: Int,
            height: Int
        ) {
            setSurfaceTexture(surface)
            // Store the texture before opening the latch, so that woken getPreview callers find
            // it.
            surfaceLatch.countDown()
        }

        override fun onSurfaceTextureSizeChanged(
            surface: SurfaceTexture,
            width: Int,
            height: Int
        ) {
        }

        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            // Clearing the texture makes later getPreview calls throw instead of returning a
            // destroyed surface.
            setSurfaceTexture(null)
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        }
    }

    companion object {
        private const val defaultFlags = 0
    }
}
