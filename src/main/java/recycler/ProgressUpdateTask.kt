package recycler

import android.view.View

/**
 * Posted after a progress view changed the value it shows. Mode 1 redraws [target] when it is a
 * view; any other mode leaves it as it is.
 */
class ProgressUpdateTask(val value: Int, val target: Any?, val mode: Int) : Runnable {
    override fun run() {
        if (mode == 1) (target as? View)?.invalidate()
    }
}
