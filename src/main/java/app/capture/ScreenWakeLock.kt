/*
 * Keeps the screen bright while the camera runs, using one screen wake lock that times out after
 * ten minutes. A true argument creates the lock once and acquires it, false releases and drops it,
 * and close blocks further acquires.
 */
package app.capture

import android.content.Context
import android.os.PowerManager
import java.io.Closeable
import java.util.concurrent.TimeUnit

internal class ScreenWakeLock(context: Context) : Closeable {
    private var powerManager: PowerManager? = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    private var wakeLock: PowerManager.WakeLock? = null
    private val timeoutMillis = TimeUnit.MINUTES.toMillis(10)

    /**
     * The lock is not reference counted, so repeated true calls do not stack and one release frees
     * it. Each true call acquires again with the ten-minute timeout.
     */
    fun setKeepScreenOn(isKeepScreenOnEnabled: Boolean) {
        if (!isKeepScreenOnEnabled) {
            wakeLock?.let { lock ->
                wakeLock = null
                lock.release()
            }
            return
        }

        val manager = powerManager ?: return

        if (wakeLock == null) {
            @Suppress("DEPRECATION")
            val flags = PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ON_AFTER_RELEASE
            wakeLock = manager.newWakeLock(flags,
                    ScreenWakeLock::class.java.canonicalName).apply { setReferenceCounted(false) }
        }

        wakeLock?.acquire(timeoutMillis)
    }

    /**
     * Only the first call proceeds; once powerManager is null, later true calls return early.
     */
    override fun close() {
        synchronized(this) {
            if (powerManager == null) return
            powerManager = null
        }

        wakeLock?.let { lock ->
            wakeLock = null
            lock.release()
        }
    }
}
