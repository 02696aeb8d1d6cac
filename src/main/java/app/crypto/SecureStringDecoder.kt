/*
 * Runs strings through an RsaCipher built from a BKS key store bundled in the app's assets. Both
 * public methods create the shared cipher lazily under the instance lock. The key store is loaded
 * at most once by a synchronized method whose two passwords are each joined from three native
 * calls. Creating an instance triggers provider installation whenever the installer's flag reports
 * it has not been done.
 */
package app.crypto

import android.content.Context
import androidx.appcompat.widget.m_2
import app.security.ProviderInstaller
import com.lorvitra.one_hall.security.NativeLib
import crypto.KeyStoreKeys
import crypto.RsaCipher
import crypto.keys.KeyProvider

//類利用密鑰庫建立的 RsaCipher 處理字符串，建立時會執行一次 ProviderInstaller 的安裝，並確保解密器的建立是線程安全的
class SecureStringDecoder(context: Context) : StringDecoder {

    /**
     * Keeping the application context, when there is one, stops the decoder from holding a
     * short-lived context such as an activity.
     */
    private val context = context.applicationContext ?: context
    private var decoder: RsaCipher? = null
    private var keyStore: KeyStoreKeys? = null

    init {
        //尚未安裝時執行安裝
        if (!ProviderInstaller.providerInstalled) {
            // installProvider() sets the flag before it installs, so a later instance never
            // installs again, even if installation throws.
            ProviderInstaller.installProvider()
        }
    }

    //使用 RsaCipher 處理字串
    override fun decrypt(data: String): String {
        // The lock ensures that concurrent first calls build only one cipher; the cipher itself is
        // then used outside the lock.
        val cipher = synchronized(this) {
            if (decoder == null) {
                //首先載入密鑰庫
                //然後，利用該密鑰庫創建一個新的 RsaCipher 對象
                decoder = m_2.P0(loadKeyStore())
            }
            decoder!!
        }
        //利用已建立的 RsaCipher 處理傳入的字串
        return cipher.encrypt(data) ?: throw IllegalStateException("encrypt failed")
    }

    //負責從應用程式的資源中載入密鑰庫。它使用 KeyStoreKeys 類將 BKS 格式的密鑰庫載入到記憶體中
    @Synchronized
    fun loadKeyStore(): KeyProvider {
        // If KeyStoreKeys throws, keyStore stays null, so the next call tries loading again; use
        // closes the asset stream either way.
        if (keyStore == null) {
            //檔案以 BKS 格式存在
            val inputStream = context.assets.open("keystore/loca-keystore.bks")
            inputStream.use {
                val nativeLib = NativeLib()
                val password = buildString {
                    append(nativeLib.sp1())
                    append(nativeLib.sp2())
                    append(nativeLib.sp3())
                }
                val defaultPassword = buildString {
                    append(nativeLib.kp1())
                    append(nativeLib.kp2())
                    append(nativeLib.kp3())
                }
                keyStore = KeyStoreKeys(inputStream, password, defaultPassword)
            }
        }

        return keyStore!!
    }

    //解碼字串，使用 RsaCipher 類別進行解碼
    override fun decode(data: String): String {
        val cipher = synchronized(this) {
            if (decoder == null) {
                decoder = m_2.P0(loadKeyStore())
            }
            decoder!!
        }

        // A null result from the cipher becomes an IllegalStateException instead of being
        // returned.
        return cipher.decrypt(data) ?: throw IllegalStateException("decrypt failed")
    }

}
