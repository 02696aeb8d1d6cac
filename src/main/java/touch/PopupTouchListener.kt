package touch

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.calsano.popup_menu.widget.PopupMenuLayout

/**
 * Touch listener a [PopupMenuLayout] sets on itself while attached. Kind 0 hands every event to
 * the menu's gesture detector and, when the finger lifts, lets the menu settle to shown or hidden;
 * other kinds leave the touch unhandled.
 */
internal class PopupTouchListener(private val layout: PopupMenuLayout, private val kind: Int) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (kind != 0) return false
        val handled = layout.gestureDetector.onTouchEvent(event)
        val action = event.actionMasked
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            layout.autoSettle(layout.scrollX, layout.scrollY)
        }
        return handled
    }
}
