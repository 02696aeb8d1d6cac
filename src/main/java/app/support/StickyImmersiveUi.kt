/*
 * Lets content lay out behind the system bars with stable insets in sticky immersive mode, but
 * unlike ImmersiveUi it omits the flag that hides the status bar.
 */
package app.support

import android.app.Activity
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE

class StickyImmersiveUi : SystemUiController {

    @Suppress("DEPRECATION")
    override fun applyImmersiveMode(activity: Activity) {
        activity.window.decorView.apply {
            // ORs onto the existing flags, so flags already set stay set.
            systemUiVisibility = systemUiVisibility or
                    SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    SYSTEM_UI_FLAG_IMMERSIVE or
                    SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }
}
