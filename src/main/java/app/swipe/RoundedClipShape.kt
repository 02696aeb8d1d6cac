/*
 * Pairs a fixed radius with a path and two rectangles, each created once.
 */
package app.swipe

import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF

class RoundedClipShape2(val radius: Float) {
    val path = Path()
    val rectF = RectF()
    val rect = Rect()
}
