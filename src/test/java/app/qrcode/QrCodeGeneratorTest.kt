/*
 * Generates a QR code bitmap for an invitation link and scans it back with ZXing's QRCodeReader,
 * so the round trip checks the size, the content and the text encoding. A generator with a null
 * charset and one given UTF-8 must both give back the original link, non-ASCII characters
 * included. After close, the generator gives null instead of a bitmap.
 */
package app.qrcode

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.lorvitra.solladex.AppProcess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QrCodeGeneratorTest : AppProcess() {
    @Test
    fun invitationQrCodeImageDecodesBackToTheLink() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The same settings as the "my" page's invite code.
        val generator = QrCodeGenerator(activity, BarcodeFormat.QR_CODE, 360, 360, null, ErrorCorrectionLevel.M, 2)
        val link = "https://www.app.example/invite?code=邀请123"
        val bitmap = generator.generateBitmap(link)!!
        assertEquals(360, bitmap.width)

        // Copies the bitmap's ARGB pixels row by row into a luminance source, binarizes it with
        // HybridBinarizer and decodes it. decode throws if no code is found, which fails the test.
        fun scan(bitmap: Bitmap): String {
            val pixels = IntArray(bitmap.width * bitmap.height)
            bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
            return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
        }
        // The generator writes the link's UTF-8 bytes, which the scanner recognises as UTF-8.
        assertEquals(link, scan(bitmap))
        // So does a generator given the UTF-8 charset.
        val utf8 = QrCodeGenerator(activity, BarcodeFormat.QR_CODE, 360, 360, "UTF-8", ErrorCorrectionLevel.M, 2)
        assertEquals(link, scan(utf8.generateBitmap(link)!!))

        generator.close()
        // Once closed, the generator returns null for the same input.
        assertNull(generator.generateBitmap(link))
    }
}
