/*
 * Supplies a versioned key pair; either key may be null.
 */
package crypto.keys

import java.security.PrivateKey
import java.security.PublicKey

interface KeyProvider {
    fun getKeyVersion(): Int
    fun getPrivateKey(): PrivateKey?
    fun getPublicKey(): PublicKey?
}
