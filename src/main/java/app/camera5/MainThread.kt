package app.camera5

import android.os.Handler
import android.os.Looper

/**
 * Handler of the main thread, for camera results that must reach the UI thread.
 */
val mainThreadHandler: Handler = Handler(Looper.getMainLooper())
