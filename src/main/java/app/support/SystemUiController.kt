/*
 * Interface for applying immersive mode, whose companion lazily creates one shared factory.
 */
package app.support

import android.app.Activity

interface SystemUiController {

    fun applyImmersiveMode(activity: Activity)

    companion object ControllerHolder {

        @Volatile
        private var controller: LayoutModeFactory? = null

        val instance: UiModeFactory
            get() {
                // With the volatile field, the second null check inside the lock makes concurrent
                // first calls create only one LayoutModeFactory.
                if (controller == null) synchronized(ControllerHolder::class) {
                    if (controller == null) {
                        controller = LayoutModeFactory()
                    }
                }
                return controller!!
            }
    }
}
