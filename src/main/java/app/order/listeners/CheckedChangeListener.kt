package app.order.listeners

import android.widget.CompoundButton
import java.util.Calendar
import norsatix.yoom.solladex.order.fragment.UserGoingOutPublishFragment
import norsatix.yoom.solladex.order.fragment.UserPublishServiceFragment

/**
 * The "publish now" switch of the order forms. Kind 1 is the going-out form: on, the start time
 * becomes now and its picker is locked; off, the picker is free again. Any other kind is the
 * publish-service form, where on delivers today and off tomorrow.
 */
class CheckedChangeListener(private val kind: Int, private val target: Any) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        when (kind) {
            1 -> {
                val fragment = target as UserGoingOutPublishFragment
                if (checked) {
                    fragment.startTime = Calendar.getInstance()
                    fragment.refreshStartTime()
                }
                fragment.binding.time.isEnabled = !checked
            }
            else -> {
                val fragment = target as UserPublishServiceFragment
                if (checked) fragment.binding.viewTimeType.selectToday() else fragment.binding.viewTimeType.selectTomorrow()
            }
        }
    }
}
