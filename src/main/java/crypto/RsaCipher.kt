/*
 * Encrypts and decrypts strings with RSA in fixed-size chunks, using a transformation name, a
 * KeyProvider and the BlockSizes in mBlock, which callers must set first. encrypt converts the
 * text to bytes, encrypts them with the public key in chunks of at most mBlock.getMaxDataSize()
 * bytes, then encodes the joined result and builds a string with ENCODING. decrypt converts and
 * decodes the text, then decrypts it with the private key in chunks of mBlock.getBlockSize(). Both
 * go through doCipher, which creates a new Cipher on every call.
 */
package crypto

import app.codec.decode
import app.codec.encode
import app.security.ENCODING
import app.security.encode
import crypto.keys.CryptoCipher
import crypto.keys.KeyProvider
import crypto.rsa.BlockSizes
import java.io.ByteArrayOutputStream
import java.security.Key
import javax.crypto.Cipher

class RsaCipher(@JvmField val transformation: String) : CryptoCipher {
    @JvmField
    var keyProvider: KeyProvider? = null

    val keyProviderOrThrow: KeyProvider
        get() = keyProvider
            ?: throw IllegalArgumentException("Must set a ${KeyProvider::class.java.canonicalName} by ${CryptoCipher::class.java.canonicalName}")

    override fun decrypt(content: String): String? {
        // An empty byte array, or one whose decoding throws, becomes null here; doCipher then
        // returns null, so decrypt returns null.
        val data = content.encode()?.takeIf { it.isNotEmpty() }?.let {
            try {
                it.decode()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        // The provider is read after the data is prepared, so a missing keyProvider throws even
        // when the data is null.
        val privateKey = keyProviderOrThrow.getPrivateKey()
        return doCipher(data, Cipher.DECRYPT_MODE, privateKey, mBlock.getBlockSize())?.let { String(it) }
    }

    override fun encrypt(content: String): String? {
        val data = content.encode()
        val publicKey = keyProviderOrThrow.getPublicKey()
        // Empty ciphertext from empty input, and an encoding that fails or comes out empty, both
        // end as null rather than an empty string.
        return doCipher(data, Cipher.ENCRYPT_MODE, publicKey, mBlock.getMaxDataSize())?.takeIf { it.isNotEmpty() }?.let {
            try {
                it.encode()
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }?.takeIf { it.isNotEmpty() }?.let { String(it, ENCODING) }
    }

    /**
     * encrypt, decrypt cipher method
     *
     * @param data     encrypt (at ENCRYPTION MODE) or decrypt (at DECRYPTION MODE) data
     * @param opmode   encryption or decryption mode
     * @param key      public key(ENCRYPTION MODE) or private key(DECRYPTION MODE)
     * @param maxBlock max block size
     * @return         operated data or null
     */
    fun doCipher(data: ByteArray?, opmode: Int, key: Key?, maxBlock: Int): ByteArray? {
        // Null input gives null, and empty input gives an empty array without creating a Cipher.
        if (data == null) {
            return null
        } else if (data.isEmpty()) {
            return byteArrayOf()
        }
        return try {
            ByteArrayOutputStream().use { byteArrayOutputStream ->
                val cipher = Cipher.getInstance(transformation)
                // The one initialized Cipher serves every chunk, because each doFinal finishes its
                // chunk and leaves the cipher ready for the next.
                cipher.init(opmode, key)
                val dataSize = data.size
                var startIndex = 0
                var blockCount = 0
                while (dataSize - startIndex > 0) {
                    val encrypt: ByteArray = if (dataSize - startIndex > maxBlock) {
                        cipher.doFinal(data, startIndex, maxBlock)
                    } else {
                        cipher.doFinal(data, startIndex, dataSize - startIndex)
                    }
                    byteArrayOutputStream.write(encrypt, 0, encrypt.size)
                    // For 300 bytes with maxBlock 117, chunks start at 0, 117 and 234 with sizes
                    // 117, 117 and 66; startIndex then becomes 351 and the loop ends.
                    startIndex = ++blockCount * maxBlock
                }
                byteArrayOutputStream.toByteArray()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure in creating, initializing or running the cipher prints the stack trace
            // and yields null.
            null
        }
    }

    /**
     * Reading mBlock before it is assigned throws UninitializedPropertyAccessException, so it must
     * be set before encrypt or decrypt.
     */
    lateinit var mBlock: BlockSizes

}
