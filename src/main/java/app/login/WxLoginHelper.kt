/*
 * Registers one non-exported broadcast receiver for a login result action and points WXApiProvider
 * at an app id taken lazily from ConfigManager's WeChat config. The receiver reads errCode, code
 * and state from each intent and posts a LoginResultTask to the main thread until it is closed.
 * The app-id holder is a lazily built, double-checked singleton.
 */
package app.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.config.ConfigManager
import app.rider.WxConfig
import app.wechat.WXIdProvider
import wechat.WXApiProvider
import java.io.Closeable

object WxLoginHelper {

    var receiver: WxLoginReceiver? = null

    fun register(activity: FragmentActivity, callback: WxLoginCallback) {
        // receiver stays set after registration, so any later call throws IllegalArgumentException
        // while it is non-null.
        require(receiver == null) { "只能启动一个广播接收器" }

        // The application context is preferred, so the registration is not tied to the activity.
        val context = activity.applicationContext ?: activity

        WxLoginReceiver(callback).also { recv ->
            receiver = recv
            ContextCompat.registerReceiver(
                context,
                recv,
                IntentFilter(WxLoginReceiver.ACTION_WX_LOGIN_RESULT),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }

        // The id provider is set before register reads it.
        WXApiProvider.setIdProvider(WxApiHolder.getInstance())
        WXApiProvider.register(context)
    }

    class WxLoginReceiver(var callback: WxLoginCallback?) : BroadcastReceiver(), Closeable {

        private var handler: Handler? = Handler(Looper.getMainLooper())

        override fun close() {
            // close runs once; afterwards handler is null, so later broadcasts post nothing.
            if (callback == null) return
            callback = null
            handler?.removeCallbacksAndMessages(null)
            handler = null
        }

        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return

            // -10000 marks a missing errCode extra.
            val errCode = intent.getIntExtra("errCode", -10000)
            val code = intent.getStringExtra("code")
            val state = intent.getStringExtra("state")
            handler?.post(LoginResultTask(this, errCode, code, state))
        }

        companion object {
            const val ACTION_WX_LOGIN_RESULT = "solladex.wx_login_resp_data"
        }
    }

    private class WxApiHolder : WXIdProvider {

        // 提供微信AppId的配置
        private val api: WxConfig by lazy { ConfigManager.wxConfig() }

        /**
         * The config is fetched on the first read of appId and reused afterwards.
         */
        override val appId: String
            get() = api.getAppId()

        companion object {
            @Volatile
            private var instance: WxApiHolder? = null

            fun getInstance(): WxApiHolder {
                // The @Volatile field and the InstanceLock monitor ensure only one WxApiHolder is
                // built across threads.
                if (instance == null) {
                    synchronized(InstanceLock) {
                        if (instance == null) {
                            instance = WxApiHolder()
                        }
                    }
                }
                return instance!!
            }

            data object InstanceLock
        }
    }
}
