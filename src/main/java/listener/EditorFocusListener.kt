/*
 * Stateless, so one instance can serve several inputs; only losing focus acts, and gaining focus
 * leaves the keyboard as it is.
 */
package listener

import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 输入框失去焦点时收起键盘。
 */
class EditorFocusListener : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) return
        v.context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(v.windowToken, 0)
    }
}
