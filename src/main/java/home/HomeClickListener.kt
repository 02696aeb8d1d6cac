package home

import android.content.Intent
import android.view.View
import com.lorvitra.solladex.HomeFragment
import norsatix.yoom.solladex.user.activity.UserMyActivity

/**
 * Clicks on the home entries. Kind 0 is the user entry: it opens the login page, or the
 * profile-completion page, until both are done, then the My page. Kind 1 starts a going-out order.
 */
class HomeClickListener(private val fragment: HomeFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> if (fragment.ensureLoggedIn(false)) {
                fragment.startActivity(Intent(fragment.requireActivity(), UserMyActivity::class.java))
            }
            else -> if (fragment.ensureLoggedIn(true)) {
                fragment.goingOutLauncher.navigate(null)
            }
        }
    }
}
