/*
 * Registers the BouncyCastle provider at most once per process, and reports with a cached answer
 * whether the JVM looks like Android. installProvider sets providerInstalled under the class lock
 * before building the provider, so only the first caller goes on. isAndroidCached runs detection
 * lazily, using a double check under the same lock.
 */
package app.security

import org.bouncycastle.jce.provider.BouncyCastleProvider
import java.security.Provider
import java.security.Security

/**
 * Installs the BouncyCastle security provider once, and tells whether the code runs on Android.
 */
object ProviderInstaller {

    var providerInstalled = false

    private var isAndroid: Boolean? = null

    private fun detectAndroid() {
        try {
            val osName = System.getProperty("os.name")

            // Only a Linux os.name can be Android. The check first looks for java.runtime.name
            // starting with Android; if that property is empty, it checks whether java.vm.vendor
            // contains Android.
            if (osName != null && osName.startsWith("Linux")) {
                val androidRuntime = System.getProperty("java.runtime.name")

                val runtime = androidRuntime?.takeIf { !it.isEmpty() }

                if (runtime != null) {
                    isAndroid = runtime.startsWith("Android", ignoreCase = true)
                } else {
                    val androidVm = System.getProperty("java.vm.vendor")
                    isAndroid =
                        androidVm != null &&
                                androidVm.contains("Android", ignoreCase = true)
                }
            } else {
                isAndroid = false
            }
        } catch (e: Throwable) {
            isAndroid = false
            // False is cached before rethrowing, so later calls return false instead of detecting
            // again.
            throw e
        }
    }

    fun isAndroidCached(): Boolean {
        if (isAndroid == null) {
            synchronized(ProviderInstaller::class.java) {
                if (isAndroid == null) {
                    detectAndroid()
                }
            }
        }
        return isAndroid!!
    }

    fun installProvider() {
        synchronized(ProviderInstaller::class.java) {
            if (providerInstalled) return
            providerInstalled = true
        }

        // BouncyCastle on both platforms: it serves the "bks" keystore that KeyStoreKeys reads.
        val provider: Provider = BouncyCastleProvider()

        val name = provider.name
        // A provider whose name is empty is always added.
        if (name.isNullOrEmpty() || Security.getProvider(name) == null) {
            Security.addProvider(provider)
        }
    }
}
