package crypto

import android.content.Context
import android.util.Base64
import router.ARouterConfig
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-GCM for the app's saved files. The key is made once per install and kept in the app's
 * private preferences; text is stored as Base64 of the IV followed by the cipher text.
 */
object CipherUtils {
    private const val PREFS_NAME = "app_cipher"
    private const val KEY_NAME = "aes_key"
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    private const val IV_SIZE = 12
    private const val TAG_BITS = 128

    @Volatile
    private var secretKey: SecretKey? = null

    @Synchronized
    private fun key(): SecretKey {
        secretKey?.let { return it }
        val context = ARouterConfig.context
            ?: throw IllegalStateException("Application context is not set.")
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val stored = prefs.getString(KEY_NAME, null)
        val key = if (stored != null) {
            SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES")
        } else {
            val generated = KeyGenerator.getInstance("AES").apply { init(256) }.generateKey()
            prefs.edit().putString(KEY_NAME, Base64.encodeToString(generated.encoded, Base64.NO_WRAP)).apply()
            generated
        }
        secretKey = key
        return key
    }

    /** Encrypts [plain]; each call uses a fresh IV. */
    fun encrypt(plain: String): String {
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key(), GCMParameterSpec(TAG_BITS, iv))
        val sealed = cipher.doFinal(plain.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(iv + sealed, Base64.NO_WRAP)
    }

    /** Decrypts text made by [encrypt]; null when it is empty, malformed or was made with another key. */
    fun decrypt(text: String?): String? {
        if (text.isNullOrEmpty()) return null
        return try {
            val data = Base64.decode(text, Base64.NO_WRAP)
            if (data.size <= IV_SIZE) return null
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(Cipher.DECRYPT_MODE, key(), GCMParameterSpec(TAG_BITS, data, 0, IV_SIZE))
            String(cipher.doFinal(data, IV_SIZE, data.size - IV_SIZE), Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
    }
}
