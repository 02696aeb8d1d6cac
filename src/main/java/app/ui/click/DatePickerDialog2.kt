package app.ui.click

import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.calsano.retrofit_common.R
import com.calsano.views.DatePickerView

/**
 * Date picker anchored to the bottom of the screen at full width.
 */
class DatePickerDialog2 (activity:FragmentActivity): ListenerDialog(activity, R.style.mui_date_time_picker_dialog) {
    var confirmed: Boolean = false
    var onDateSelected: ((Int, Int, Int) -> Unit)? = null
    private val titleView: TextView
    private val pickerView: DatePickerView
    private val initialMinDate: Int
    private val initialMaxDate: Int

    init {
        setContentView(R.layout.mui_date_picker_dialog)

        val cancelButton: TextView = findViewById(R.id.button_cancel)
        titleView = findViewById(R.id.view_title)
        val confirmButton: TextView = findViewById(R.id.button_confirm)
        pickerView = findViewById(R.id.view_date_picker)
        // Bounds are recorded once from the inflated picker so show() can tell whether a caller
        // has changed them since.
        initialMinDate = pickerView.minDateValue.value
        initialMaxDate = pickerView.maxDateValue.value

        cancelButton.setOnClickListener(ActionClickListener(1, this))
        confirmButton.setOnClickListener(ClickListener(DEFAULT_STATE, this ))

        // Registered through addOnDismissListener so callers can add their own listeners alongside
        // it. A later setOnDismissListener call drops it too.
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
        // titleId must be a real string resource, because setText(0) throws.
        titleView.setText(titleId)
    }

    override fun show() {
        if (!isShowing) {
            // A range still at its initial bounds is widened to year 0 through year 10000
            if (initialMinDate == pickerView.minDateValue.value) {
                // Calendar months are zero-based, so this is January 1 of year 0 at 00:00:00. The
                // millisecond field is not reset by set().
                pickerView.calendar.set(0, 0, 1, 0, 0, 0)
                pickerView.setMinDate(pickerView.calendar.timeInMillis)
            }
            if (initialMaxDate == pickerView.maxDateValue.value) {
                pickerView.calendar.set(10000, 0, 1, 0, 0, 0)
                pickerView.setMaxDate(pickerView.calendar.timeInMillis)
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
