/*
 * Shows a date picker in a full-width dialog anchored to the bottom of the screen, with cancel and
 * confirm buttons. The constructor records the picker's starting minimum and maximum dates, and
 * show compares the current bounds with them so that only an unchanged range is widened before
 * display. Neither onDateSelected nor pendingShow is read in this class.
 */
package app.ui.click

import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.calsano.retrofit_common.R
import app.media.VersionTriple
import com.calsano.views.DatePickerView
import java.util.Calendar

class DatePickerDialog2 (activity:FragmentActivity): ListenerDialog(activity, R.style.mui_date_time_picker_dialog) {
    @JvmField
    var pendingShow: Boolean = false
    @JvmField
    var onDateSelected: ((Int, Int, Int) -> Unit)? = null
    private val titleView: TextView
    val datePicker: DatePickerView
    /**
     * These are the bounds right after inflation; a current bound equal to its recorded value
     * counts as not set by a caller.
     */
    private val initialMinDate: VersionTriple
    private val initialMaxDate: VersionTriple

    init {
        setContentView(R.layout.mui_date_picker_dialog)

        val cancelButton: TextView = findViewById(R.id.button_cancel)
        titleView = findViewById(R.id.view_title)
        val confirmButton: TextView = findViewById(R.id.button_confirm)
        datePicker = findViewById(R.id.view_date_picker)
        initialMinDate = datePicker.getMinDateValue()
        initialMaxDate = datePicker.getMaxDateValue()

        cancelButton.setOnClickListener(ActionClickListener(1, this))
        confirmButton.setOnClickListener(ClickListener(DEFAULT_STATE, this ))

        // This listener is registered through addOnDismissListener, so the shared dispatcher runs
        // it alongside any other dismiss listeners.
        addOnDismissListener(DismissListener(this, DEFAULT_STATE))

        window?.also {
            val attributes = it.attributes
            attributes.width = MATCH_PARENT
            attributes.height = WRAP_CONTENT
            attributes.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            it.attributes = attributes
        }

    }

    override fun setTitle(titleId: Int) {
        titleView.setText(titleId)
    }

    /**
     * A setMinDate or setMaxDate call to a different value made before show is kept, because it no
     * longer equals the recorded bound. Widening is skipped while the dialog is already showing,
     * but super.show runs either way.
     */
    override fun show() {
        if (!isShowing) {
            val calendar = Calendar.getInstance()
            // A range still at its initial bounds is widened to year 0 through year 10000
            if (initialMinDate == datePicker.getMinDateValue()) {
                calendar.set(0, 0, 1, 0, 0, 0)
                datePicker.setMinDate(calendar.timeInMillis)
            }
            if (initialMaxDate == datePicker.getMaxDateValue()) {
                calendar.set(10000, 0, 1, 0, 0, 0)
                datePicker.setMaxDate(calendar.timeInMillis)
            }
        }
        super.show()
    }

    override fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
