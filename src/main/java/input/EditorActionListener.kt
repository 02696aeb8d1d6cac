package input

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import norsatix.yoom.solladex.user.fragment.CodeLoginFragment
import norsatix.yoom.solladex.user.fragment.PasswordLoginFragment

/**
 * The keyboard's done action on the last field of a login page submits the login. Kind 1 is the
 * SMS-code page, kind 2 the password page.
 */
class EditorActionListener(private val target: Any, private val kind: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) return false
        when (kind) {
            1 -> (target as CodeLoginFragment).submitLogin()
            else -> (target as PasswordLoginFragment).submitLogin()
        }
        return true
    }
}
