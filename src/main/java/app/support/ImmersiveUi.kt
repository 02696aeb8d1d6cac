/*
 * Hides the status bar and turns on sticky immersive mode through the deprecated system UI
 * visibility flags on the decor view.
 */
package app.support

import android.app.Activity
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

class ImmersiveUi : SystemUiController {

    @Suppress("DEPRECATION")
    override fun applyImmersiveMode(activity: Activity) {
        activity.window.decorView.apply {
            // ORs onto the current value, so flags already set stay set.
            systemUiVisibility = systemUiVisibility or
                    SYSTEM_UI_FLAG_FULLSCREEN or
                    SYSTEM_UI_FLAG_IMMERSIVE or
                    SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }
}
