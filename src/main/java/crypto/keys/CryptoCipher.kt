package crypto.keys

/**
 * Turns a string into its cipher text and back; null when the operation fails.
 */
interface CryptoCipher {
    fun decrypt(content: String): String?
    fun encrypt(content: String): String?
}
