/*
 * Counts down the given latch on each autofocus callback, whether or not focusing succeeded.
 */
package app.camera5

import android.hardware.Camera

import java.util.concurrent.CountDownLatch

class AutoFocusLatch(private val latch: CountDownLatch) : Camera.AutoFocusCallback {

    override fun onAutoFocus(success: Boolean, camera: Camera?) {
        latch.countDown()
    }
}
