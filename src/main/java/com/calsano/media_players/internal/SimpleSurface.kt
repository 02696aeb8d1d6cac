/*
 * Wraps a SurfaceTexture in a Surface that records when it has been released, ignoring exceptions
 * from the base release while still setting the flag.
 */
package com.calsano.media_players.internal

import android.annotation.SuppressLint
import android.graphics.SurfaceTexture
import android.view.Surface

@SuppressLint("Recycle")
class SimpleSurface(surfaceTexture: SurfaceTexture) :
    Surface(surfaceTexture) {
    @JvmField
    var released = false

    override fun release() {
        try {
            super.release()
        } catch (e: Exception) {
            // errors on release are ignored
        } finally {
            released = true
        }
    }
}
