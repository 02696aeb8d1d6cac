package mapselect

import android.widget.PopupWindow

/**
 * Restores full window alpha once the record popup has gone, however it was dismissed.
 */
class RecordDismissListener(private val popup: RecordPopupWindow) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        val window = popup.activity?.window ?: return
        val lp = window.attributes
        lp.alpha = 1.0f
        window.attributes = lp
    }
}
