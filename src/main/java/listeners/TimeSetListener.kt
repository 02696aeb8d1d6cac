package listeners

import android.app.TimePickerDialog
import android.widget.TimePicker
import norsatix.yoom.solladex.order.fragment.UserGoingOutPublishFragment
import java.util.Calendar

/**
 * Moves the going-out start time to the picked hour and minute of the same day.
 */
class TimeSetListener(private val fragment: UserGoingOutPublishFragment) : TimePickerDialog.OnTimeSetListener {
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        fragment.startTime.set(Calendar.HOUR_OF_DAY, hourOfDay)
        fragment.startTime.set(Calendar.MINUTE, minute)
        fragment.startTime.set(Calendar.SECOND, 0)
        fragment.refreshStartTime()
    }
}
