package home

import android.view.View
import com.lorvitra.solladex.HomeFragment

/**
 * Clicks on the home entries. Kind 0 is the user entry: it opens the login page, or the
 * profile-completion page, until both are done. Kind 1 starts a going-out order.
 */
class HomeClickListener(private val fragment: HomeFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> fragment.ensureLoggedIn(false)
            else -> if (fragment.ensureLoggedIn(true)) {
                fragment.goingOutLauncher.navigate(null)
            }
        }
    }
}
