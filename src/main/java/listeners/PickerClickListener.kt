package listeners

import android.view.View
import app.order.listeners.EndPoiHandler
import norsatix.yoom.solladex.order.fragment.UserGoingOutPublishFragment

/**
 * Pickers of the going-out form. Kind 0 opens the map for the start location; any other kind
 * opens the duration picker.
 */
class PickerClickListener(private val fragment: UserGoingOutPublishFragment, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            // EndPoiHandler stores the picked POI as the start.
            0 -> fragment.startLauncher.navigateForResult(EndPoiHandler(fragment))
            else -> fragment.showDurationPicker()
        }
    }
}
