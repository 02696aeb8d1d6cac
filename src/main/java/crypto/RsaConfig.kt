/*
 * Uses "RSA/None/PKCS1Padding" when ProviderInstaller.isAndroidCached() is true and plain "RSA"
 * otherwise.
 */
package crypto

import app.security.ProviderInstaller

class RsaConfig {

    companion object {
        @JvmField
        val transformation: String = if (ProviderInstaller.isAndroidCached()) "RSA/None/PKCS1Padding" else "RSA"
    }
}
