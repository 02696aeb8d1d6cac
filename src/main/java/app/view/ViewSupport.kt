package app.view

import android.view.View
import androidx.core.view.ViewCompat

/**
 * View helpers shared by the list and player widgets.
 */
object ViewSupport {

    object FrameCallbacks {
        /** Redraws the view on the next animation frame. */
        @JvmStatic
        fun invalidateOnNextFrame(view: View) {
            ViewCompat.postInvalidateOnAnimation(view)
        }
    }
}
