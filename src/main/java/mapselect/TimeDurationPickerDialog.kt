/*
 * Lets the user pick an hour from 1 to 23 and a minute from 0 to 59, and reports both to onConfirm
 * only after a dismissal with pending set. onShowComplete clears pending each time the dialog
 * appears. onDismissComplete reads pending after the dialog closes and passes the pickers' current
 * values when it is true. Anything that sets pending must therefore do so between show and
 * dismiss, or the callback is skipped.
 */
package mapselect

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.widget.m_2
import androidx.fragment.app.FragmentActivity
import app.binding.PickerBinding
import app.ui.click.ActionClickListener
import app.ui.click.ClickListener
import app.ui.click.ListenerDialog
import norsatix.yoom.solladex.order.R

class TimeDurationPickerDialog(activity: FragmentActivity, private val onConfirm: (Int, Int) -> Unit) : ListenerDialog(activity) {
    private val binding: PickerBinding
    /**
     * When true, the next completed dismissal delivers the picked values. It is reset to false on
     * every show.
     */
    var pending: Boolean = false

    init {
        val root = LayoutInflater.from(activity).inflate(R.layout.dialog_time_duration_picker, null, false)
        // Each required view is looked up in turn, and a missing one throws a NullPointerException
        // naming its resource, so a broken layout fails when the dialog is constructed.
        val btnCancel = m_2.K(root, R.id.button_cancel) as Button? ?: throw NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.button_cancel))
        val btnConfirm = m_2.K(root, R.id.button_confirm) as Button? ?: throw NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.button_confirm))
        val tvTitle = m_2.K(root, R.id.tv_title) as TextView? ?: throw NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.tv_title))
        val viewHour = m_2.K(root, R.id.view_hour) as NumberPicker? ?: throw NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.view_hour))
        val viewHourContainer = m_2.K(root, R.id.view_hour_container) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.view_hour_container))
        val viewMinute = m_2.K(root, R.id.view_minute) as NumberPicker? ?: throw NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.view_minute))
        val viewMinuteContainer = m_2.K(root, R.id.view_minute_container) as LinearLayout? ?: throw NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(R.id.view_minute_container))
        val binding = PickerBinding(root as LinearLayout, btnCancel, btnConfirm, tvTitle, viewHour, viewHourContainer, viewMinute, viewMinuteContainer)
        this.binding = binding
        setContentView(binding.root)
        val hourPicker = this.binding.viewHour
        // Hours start at 1, so the smallest result is 1 hour 0 minutes. For example, leaving both
        // pickers untouched reports (1, 0).
        hourPicker.setMinValue(1)
        hourPicker.setMaxValue(23)
        hourPicker.setValue(1)
        val minutePicker = this.binding.viewMinute
        minutePicker.setMinValue(0)
        minutePicker.setMaxValue(59)
        minutePicker.setValue(DEFAULT_VALUE)
        btnCancel.setOnClickListener(ActionClickListener(10, this))
        btnConfirm.setOnClickListener(ClickListener(8, this))
        val window = this.getWindow()
        if (window != null) {
            // -2 is WRAP_CONTENT in both dimensions, and ColorDrawable(0) replaces the default
            // window background with a transparent one.
            window.setLayout(-2, -2)
            window.setBackgroundDrawable(ColorDrawable(0))
        }
        this.setCancelable(true)
        // A back press cancels the dialog, but a tap outside it does not.
        this.setCanceledOnTouchOutside(false)
    }

    override fun onDismissComplete() {
        if (pending) {
            val res = this.binding
            // The values are read when the dismissal completes, not when a button is pressed, so
            // onConfirm receives the pickers' final state.
            val _hour = res.viewHour.getValue()
            val _minute = res.viewMinute.getValue()
            onConfirm.invoke(_hour, _minute)
        }
    }

    override fun onShowComplete() {
        pending = false
    }

    /**
     * Both setTitle overloads write into the layout's title view instead of the dialog's own
     * title.
     */
    override fun setTitle(title: CharSequence?) {
        this.binding.tvTitle.setText(title)
    }

    override fun setTitle(titleId: Int) {
        this.binding.tvTitle.setText(titleId)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
