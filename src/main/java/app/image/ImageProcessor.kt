package app.image

import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.ExifInterface
import app.camera.preview.Frame
import app.output.OutputSink
import java.io.ByteArrayOutputStream

/**
 * JPEG encoding of preview frames and the EXIF orientation of written photos.
 */
object ImageProcessor {

    /**
     * Encodes the NV21 frame as JPEG. With aspectX and aspectY both positive the frame is cropped
     * about its centre to that ratio, taken for the upright photo: a frame turned by 90 or 270
     * degrees is cropped to the swapped ratio.
     */
    fun encodeJpeg(frame: Frame, aspectX: Int, aspectY: Int, quality: Int): ByteArray {
        val width = frame.size.width
        val height = frame.size.height
        val crop = Rect(0, 0, width, height)
        if (aspectX > 0 && aspectY > 0) {
            val turned = ((frame.rotation.toInt() % 180) + 180) % 180 == 90
            val ratio = if (turned) aspectY.toFloat() / aspectX else aspectX.toFloat() / aspectY
            if (width.toFloat() / height > ratio) {
                val cropWidth = (height * ratio).toInt() and 1.inv()
                val left = ((width - cropWidth) / 2) and 1.inv()
                crop.set(left, 0, left + cropWidth, height)
            } else {
                val cropHeight = (width / ratio).toInt() and 1.inv()
                val top = ((height - cropHeight) / 2) and 1.inv()
                crop.set(0, top, width, top + cropHeight)
            }
        }
        val out = ByteArrayOutputStream()
        YuvImage(frame.image, ImageFormat.NV21, width, height, null)
            .compressToJpeg(crop, quality.coerceIn(0, 100), out)
        return out.toByteArray()
    }

    /**
     * Writes the EXIF orientation that turns the photo upright: the frame's clockwise rotation
     * less the display rotation, in quarter turns.
     */
    fun applyExifOrientation(sink: OutputSink, rotation: Float, displayRotation: Int) {
        val degrees = (((rotation - displayRotation) % 360f + 360f) % 360f).toInt()
        val orientation = when ((degrees + 45) / 90 % 4) {
            1 -> ExifInterface.ORIENTATION_ROTATE_90
            2 -> ExifInterface.ORIENTATION_ROTATE_180
            3 -> ExifInterface.ORIENTATION_ROTATE_270
            else -> ExifInterface.ORIENTATION_NORMAL
        }
        val exif = sink.exif()
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation.toString())
        exif.saveAttributes()
    }
}
