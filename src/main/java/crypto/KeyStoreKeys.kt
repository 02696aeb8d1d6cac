/*
 * Loads an RSA key pair from a BKS key store stream and serves it as a KeyProvider. The
 * constructor installs a provider, reads the store with the given passwords, takes the private key
 * and certificate public key of the key entry aliased "local", and closes the stream. Any failure
 * there is rethrown as an IllegalArgumentException wrapping the cause. After that, the getters
 * only return the stored keys, which may be null.
 */
package crypto

import app.security.ProviderInstaller
import crypto.keys.KeyProvider
import java.io.InputStream
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey

class KeyStoreKeys(
    stream: InputStream,
    storePassword: String?,
    keyPassword: String?
) : KeyProvider {
    private val keySize = 2048
    private var keyStorePrivateKey: PrivateKey? = null
    private var keyStorePublicKey: PublicKey? = null

    init {
        // Called before KeyStore.getInstance looks up the "bks" type, so any provider it installs
        // is in place for that lookup.
        ProviderInstaller.installProvider()
        try {
            stream.use {
                val keyStore = KeyStore.getInstance("bks")
                keyStore.load(stream, storePassword?.toCharArray())
                var alias: String? = null
                val aliases = keyStore.aliases()
                while (aliases.hasMoreElements()) {
                    val temp = aliases.nextElement()
                    // Only an alias equal to "local" that holds a key entry is kept; if none
                    // matches, alias stays null and is passed on as is.
                    if (keyStore.isKeyEntry(temp) && "local" == temp) {
                        alias = temp
                    }
                }
                val key = keyStore.getKey(alias, keyPassword?.toCharArray())
                // A key that is not a PrivateKey is not stored, so getPrivateKey then returns
                // null.
                if (key is PrivateKey) {
                    keyStorePrivateKey = key
                }
                val certificate = keyStore.getCertificate(alias)
                keyStorePublicKey = certificate?.publicKey
            }
        } catch (e: Exception) {
            throw IllegalArgumentException(e)
        }
    }

    /**
     * Returns the fixed 2048 as the key version.
     */
    override fun getKeyVersion(): Int {
        return keySize
    }

    override fun getPrivateKey(): PrivateKey? {
        return keyStorePrivateKey
    }

    override fun getPublicKey(): PublicKey? {
        return keyStorePublicKey
    }
}
