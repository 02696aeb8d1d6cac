/*
 * Watches connectivity broadcasts and reports each change on the main thread. The constructor
 * registers ConnectivityReceiver on the application context when there is one. On each broadcast
 * the receiver asks ConnectivityManager for the active network, updates connected and posts a
 * ConnectionChangedTask to the main handler. close() unregisters the receiver and drops these
 * references, so later broadcasts find nothing to use.
 */
package util.monitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import java.io.Closeable

class NetworkMonitor(context: Context, listener: NetworkMonitor.NetworkStateListener) : Closeable {
    private var context: Context? = null
    private var mainHandler: Handler? = null
    private var receiver: ConnectivityReceiver? = null
    private var connectivityManager: ConnectivityManager? = null
    internal var listener: NetworkMonitor.NetworkStateListener? = null
    var connected: Boolean = false

    init {
        var context = context
        this.mainHandler = Handler(Looper.getMainLooper())
        this.listener = listener
        // Falls back to the given context when it has no application context. The application
        // context keeps the receiver from holding an Activity.
        context = context.applicationContext ?: context
        this.context = context
        val receiver = ConnectivityReceiver()
        this.receiver = receiver
        context.registerReceiver(receiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        this.connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    }

    override fun close() {
        // The synchronized swap lets only the first caller through. Later close() calls find
        // context null and return, so the receiver is unregistered once.
        val ctx = synchronized(this) {
            val current = context ?: return
            context = null
            current
        }

        val receiver = this.receiver
        this.receiver = null
        if (receiver != null) {
            ctx.unregisterReceiver(receiver)
        }

        val handler = mainHandler
        mainHandler = null
        // Removes queued ConnectionChangedTask posts, so they do not run after close.
        handler?.removeCallbacksAndMessages(null)

        connectivityManager = null
        this.listener = null
    }

    interface NetworkStateListener {
        fun onConnectionChanged(connected: Boolean, mobile: Boolean)
    }

    private inner class ConnectivityReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // After close() the manager is null, so a late broadcast is ignored.
            val manager = connectivityManager ?: return
            val active = manager.getActiveNetworkInfo()
            // No active network, or one that is not available, counts as disconnected.
            if (active == null || !active.isAvailable()) {
                connected = false
                val handler = mainHandler
                handler?.post(ConnectionChangedTask(this@NetworkMonitor, false, 2))
                return
            }

            connected = true
            // Only TYPE_MOBILE counts as mobile, so Wi-Fi and other types give false.
            val isMobile = active.getType() == ConnectivityManager.TYPE_MOBILE
            val handler = mainHandler
            if (handler != null) {
                handler.post(ConnectionChangedTask(this@NetworkMonitor, isMobile, 0))
            }
        }
    }
}
