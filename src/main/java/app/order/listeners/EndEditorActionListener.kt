package app.order.listeners

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import norsatix.yoom.solladex.order.fragment.AddNewReceiveAddressFragment
import norsatix.yoom.solladex.order.fragment.MapSelectLocationFragment
import norsatix.yoom.solladex.order.fragment.MapSelectLocationFragment.Companion.searchNearby
import norsatix.yoom.solladex.order.fragment.UserGoingOutPublishTaskFragment

/**
 * Keyboard action of the last field of a form. Kind 2 is the end location of the going-out task
 * page, where search looks the keyword up; kind 1 is the keyword of the map picker, searched
 * around the map centre from page 1; any other kind is the phone field of the add-address
 * page, where done saves the address.
 */
class EndEditorActionListener(private val target: Any, private val kind: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return when (kind) {
            1 -> {
                if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
                (target as MapSelectLocationFragment).searchNearby(onPageLoadCmd = 3)
                true
            }
            2 -> {
                if (actionId != EditorInfo.IME_ACTION_SEARCH) return false
                (target as UserGoingOutPublishTaskFragment).searchByKeyword(2)
                true
            }
            else -> {
                if (actionId != EditorInfo.IME_ACTION_DONE) return false
                (target as AddNewReceiveAddressFragment).submit()
                true
            }
        }
    }
}
