/*
 * Switches the status bar of a FragmentActivity's window between light and dark styling, choosing
 * the mechanism by API level; a null activity does nothing.
 */
package app.util

import androidx.fragment.app.FragmentActivity

object StatusBarHelper {
    fun setLightStatusBar(activity: FragmentActivity?, isLight: Boolean) {
        val window = activity?.window ?: return
        // On API 30 and up, APPEARANCE_LIGHT_STATUS_BARS is passed as the mask so only that bit
        // changes. API 23 to 29 sets or clears the same bit in systemUiVisibility and keeps the
        // other flags. Older versions fall back to toggling a translucent status bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            val insetsController = window.insetsController
            val appearance = if (isLight) android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS else 0
            insetsController?.setSystemBarsAppearance(appearance, android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            val decorView = window.decorView
            var vis = decorView.systemUiVisibility
            vis = if (isLight) {
                vis or android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                vis and android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            decorView.systemUiVisibility = vis
        } else {
            if (isLight) {
                window.addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            } else {
                window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
        }
    }
}
