package scroll

import android.view.View

/**
 * Posted when a view's scroll range shrank: moves it from the offset it had ([fromX], [fromY]) by
 * ([dx], [dy]), back inside the new range.
 */
class ScrollOffsetRunnable(
    private val view: View,
    private val dx: Int,
    private val dy: Int,
    private val fromX: Int,
    private val fromY: Int
) : Runnable {
    override fun run() {
        view.scrollTo(fromX + dx, fromY + dy)
    }
}
