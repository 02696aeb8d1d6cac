/*
 * Renders text as a barcode bitmap with ZXing, using a format, size and encoding hints fixed at
 * construction. The context serves only as an open flag: once close clears it, generateBitmap
 * returns null. Encoding or drawing failures are logged and also give null instead of throwing.
 */
package app.qrcode

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitArray
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import java.io.Closeable

class QrCodeGenerator(
    context: FragmentActivity,
    private val format: BarcodeFormat,
    private val width: Int,
    private val height: Int,
    charset: String?,
    errorCorrection: ErrorCorrectionLevel,
    margin: Int
) : Closeable {
    companion object {
        private const val TAG = "qr-code"
    }

    private var context: Context? = context

    private val writer = MultiFormatWriter()
    private val hints: MutableMap<EncodeHintType, Any> = mutableMapOf()

    /**
     * Fails with IllegalArgumentException on a non-positive size. A null or empty charset leaves
     * the hint out, which selects the byte-conversion branch in generateBitmap.
     */
    init {
        require(width > 0 && height > 0) { "'width' or 'height' must be > 0." }
        if (!charset.isNullOrEmpty()) {
            hints[EncodeHintType.CHARACTER_SET] = charset
        }
        hints[EncodeHintType.ERROR_CORRECTION] = errorCorrection
        hints[EncodeHintType.MARGIN] = margin
    }

    fun generateBitmap(text: String): Bitmap? {
        context ?: return null
        try {
            // Without a charset hint the writer takes ISO-8859-1, so the text's UTF-8 bytes are
            // handed over as ISO-8859-1 characters; a hinted charset encodes the text itself.
            val contents = if (hints.containsKey(EncodeHintType.CHARACTER_SET)) text
                else text.toByteArray(Charsets.UTF_8).toString(Charsets.ISO_8859_1)
            val bitMatrix: BitMatrix = writer.encode(
                contents,
                format,
                width,
                height,
                hints
            )

            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val bitmapData = IntArray(width)
            // One reusable row buffer: getRow fills it for row y, and each row is copied into the
            // bitmap with a single setPixels call; for example, width 200 writes 200 pixels at row
            // y.
            var bitWriter = BitArray(width)
            for (y in 0..<height) {
                bitWriter = bitMatrix.getRow(y, bitWriter)
                for (x in 0..<width) {
                    // Set modules become opaque black and clear ones opaque white.
                    bitmapData[x] = if (bitWriter.get(x)) 0xff000000.toInt() else 0xffffffff.toInt()
                }
                bitmap.setPixels(
                    bitmapData,
                    0,
                    width,
                    0,
                    y,
                    width,
                    1
                )
            }
            return bitmap
        } catch (e: Exception) {
            Log.w(TAG, "To ${Bitmap::class.java.canonicalName}: ${e.message}")
            return null
        }
    }

    override fun close() {
        // Synchronized so concurrent closes see a single transition; a second close returns early
        // and skips clearing the hints.
        synchronized(this) {
            context ?: return
            context = null
        }
        hints.clear()
    }
}
