/*
 * Round-trips text through RsaCipher with a freshly generated 2048-bit key pair and checks that
 * the sealed output, once Base64-decoded, holds one 256-byte block per plaintext chunk and that
 * decryption restores the text. It also expects null from decrypting empty or non-Base64 input,
 * and IllegalArgumentException from a cipher with no keys or block sizes set and from a 2047-bit
 * block size.
 */
package crypto

import app.codec.Base642
import crypto.keys.KeyProvider
import crypto.rsa.RsaBlockSizes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import java.security.KeyPairGenerator

class RsaCipherTest {

    @Test
    fun encryptsInBlocksAndDecrypts() {
        val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()
        val keys = object : KeyProvider {
            override fun getKeyVersion() = 2048
            override fun getPrivateKey() = pair.private
            override fun getPublicKey() = pair.public
        }
        val cipher = RsaCipher("RSA/ECB/PKCS1Padding")
        cipher.keyProvider = keys
        // The block sizes are built from the provider's key version, here 2048, so they match the
        // generated key.
        cipher.mBlock = RsaBlockSizes(keys.getKeyVersion())
        // 600 bytes of UTF-8 go out as blocks of 245, 245 and 110 bytes, 256 bytes each once sealed
        val text = "骑手".repeat(100)
        val sealed = cipher.encrypt(text)!!
        // ceil(600 / 245) = 3 chunks, so the decoded output must be 3 × 256 = 768 bytes.
        assertEquals(3 * 256, Base642.decode(sealed.toByteArray()).size)
        assertEquals(text, cipher.decrypt(sealed))
        assertNull(cipher.decrypt(""))
        assertNull(cipher.decrypt("not base64 at all!"))
        try {
            RsaCipher("RSA").encrypt("x")
            fail()
        } catch (e: IllegalArgumentException) {
        }
        try {
            RsaBlockSizes(2047)
            fail()
        } catch (e: IllegalArgumentException) {
        }
    }
}
