/*
 * Handles the message page's search key. It hides the soft keyboard and drops focus from the box,
 * then hands control back to the fragment through setEnabled2(true).
 */
package listener

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import norsatix.yoom.solladex.message.fragment.RiderHomeMessageFragment

/**
 * 消息页搜索框的搜索动作：收起键盘并重新加载消息列表。
 */
class EditorActionListener(private val fragment: RiderHomeMessageFragment) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Other IME actions return false, so the widget keeps its default handling for them.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
        v.context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(v.windowToken, 0)
        v.clearFocus()
        fragment.setEnabled2(true)
        // Returning true marks the search action as consumed.
        return true
    }
}
