/*
 * Checks that building the decoder under Robolectric leaves the security provider registered as BC
 * installed. Decrypting then has to end in one of two errors, an IOException or an
 * UnsatisfiedLinkError, rather than returning.
 */
package app.crypto

import app.security.ProviderInstaller
import com.lorvitra.solladex.AppProcess
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException
import java.security.Security

@RunWith(RobolectricTestRunner::class)
class SecureStringDecoderTest : AppProcess() {

    @Test
    fun keystorePathEndsInItsErrorPath() {
        val decoder = SecureStringDecoder(RuntimeEnvironment.getApplication())
        assertTrue(ProviderInstaller.providerInstalled)
        assertNotNull(Security.getProvider("BC"))
        // the keystore asset and its passwords (from the absent native library) are missing here
        try {
            decoder.decrypt("13800000000")
            fail()
        } catch (e: IOException) {
        } catch (e: UnsatisfiedLinkError) {
        }
    }
}
