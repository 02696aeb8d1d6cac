/*
 * A FrameLayout that adds a CameraView preview and then a QRScanViewer overlay, so the overlay
 * draws on top of the preview. The decodedEvent object is created at construction and released
 * through destroy when the view leaves its window. A black background is applied after inflation
 * only when none was set.
 */
package com.calsano.tools.qr_code.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.DisplayMetrics
import android.widget.FrameLayout
import androidx.appcompat.widget.m_2
import decode.DecodeFormat
import io.fotoapparat.view.CameraView
import java.io.Closeable
import lifecycle.DecodeListener
import app.lifecycle.Destroyable

/**相机预览与扫码框叠加的控件*/
internal class QRCameraView @SuppressLint("WrongConstant")
constructor(
    context: Context
) : FrameLayout(context, null, 0), Closeable {

    var decodeFormats: List<DecodeFormat>? = null

    var decodedEvent: Destroyable? = null

    init {
        val cameraView = CameraView(context)
        val scanViewer = QRScanViewer(context)
        decodedEvent = m_2()
        addView(cameraView)
        addView(scanViewer)
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        val scanMinSize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels)
    }

    override fun close() {
        synchronized(this) {}
    }

    fun setCharacterSet(characterSet: String?) {
    }

    fun setBaseHints(baseHints: Map<Any?, Any?>?) {
    }

    open fun setOnDecodeListener(listener: DecodeListener?) {
    }

    public override fun onFinishInflate() {
        super.onFinishInflate()
        if (background == null) setBackgroundColor(Color.BLACK)
    }

    /**
     * decodedEvent is a nullable var, so the safe call skips destroy if it has been set to null.
     */
    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        decodedEvent?.destroy()
    }
}
