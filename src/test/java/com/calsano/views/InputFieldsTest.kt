/*
 * Exercises the formatting input fields under Robolectric by typing one character at a time, so
 * the field's watchers run after every key. It also taps the end icons of ClearEditText and
 * PasswordEditText after an exact measure and layout. Asserts cover the shown text, the
 * unformatted values, caps, settings that must throw, and removing a watcher.
 */
package com.calsano.views

import android.os.SystemClock
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.lorvitra.solladex.AppProcess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric

/** The amount, decimal, phone, clear and password fields, typed into as a user does. */
@RunWith(RobolectricTestRunner::class)
class InputFieldsTest : AppProcess() {

    private val context get() = RuntimeEnvironment.getApplication()

    /** Types [text] at the cursor, one key at a time, like a keyboard. */
    private fun ClearEditText.type(text: String) {
        for (c in text) {
            // selectionEnd can be -1 when no cursor is placed, so it is raised to 0 to keep the
            // insert index valid.
            val at = selectionEnd.coerceAtLeast(0)
            this.text!!.insert(at, c.toString())
        }
    }

    /**
     * Measures and lays out at an exact size so the end drawables get a position and touch
     * coordinates map onto them.
     */
    private fun ClearEditText.layoutAt(width: Int, height: Int) {
        layoutParams = ViewGroup.LayoutParams(width, height)
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(0, 0, width, height)
    }

    private fun View.tap(x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    /**
     * Digits group in threes: 1234567 shows as 1,234,567 while amountText keeps the bare digits.
     * Setting a cap of 5000 replaces the text already there with 5,000. A further 9 would make
     * 50009, so the cap stays.
     */
    @Test
    fun amountGroupsDigitsAndFallsBackToTheCap() {
        val amount = AmountEditText(context)
        assertEquals(InputType.TYPE_CLASS_NUMBER, amount.inputType)
        amount.type("1234567")
        assertEquals("1,234,567", amount.text.toString())
        assertEquals(1234567L, amount.amountValue)
        assertEquals("1234567", amount.amountText)

        // Above the cap the field is filled with the cap.
        amount.amountMaxValue = 5000
        assertEquals("5,000", amount.text.toString())
        amount.type("9")
        assertEquals("5,000", amount.text.toString())
        assertEquals(5000L, amount.amountValue)
    }

    /**
     * The third decimal of 12345.678 is dropped, giving 12,345.67, and a cap or a decimal count of
     * zero must throw. Double.toString prints 1e7 as 1.0E7, so expecting 10,000,000 checks that
     * the cap is written as plain digits.
     */
    @Test
    fun decimalKeepsTwoPlacesAndRejectsBadLimits() {
        val amount = DecimalAmountEditText(context)
        amount.type("12345.678")
        assertEquals("12,345.67", amount.text.toString())
        assertEquals("12345.67", amount.getAmountText())
        assertEquals(12345.67, amount.amountValue, 1e-9)

        // One decimal place trims the text it already holds.
        amount.decimalPlaces = 1
        assertEquals("12,345.6", amount.text.toString())

        amount.amountMaxValue = 100.0
        assertEquals(100.0, amount.amountMaxValue, 0.0)
        assertTrue(runCatching { amount.amountMaxValue = 0.0 }.isFailure)
        assertTrue(runCatching { amount.decimalPlaces = 0 }.isFailure)

        // A cap of ten million or more is filled in written out, not in exponent form.
        val large = DecimalAmountEditText(context)
        large.amountMaxValue = 1e7
        large.type("12345678")
        assertEquals("10,000,000", large.text.toString())
        assertEquals(1e7, large.amountValue, 0.0)
    }

    /**
     * Digits starting with 1 group 3-4-4, a 010 area code groups 3-3-4, and a four-digit code such
     * as 0755 groups 4-3-4. setText("") empties the field between cases so each starts blank.
     */
    @Test
    fun phoneNumbersAreGroupedByKind() {
        val phone = PhoneEditText(context)
        phone.type("13812345678")
        assertEquals("138-1234-5678", phone.text.toString())
        assertEquals("13812345678", phone.getPhoneText())

        phone.setText("")
        phone.type("0101234567")
        assertEquals("010-123-4567", phone.text.toString())

        phone.setText("")
        phone.type("07551234567")
        assertEquals("0755-123-4567", phone.text.toString())

        // Digits only when no pattern matches.
        phone.setText("")
        phone.type("12-34")
        assertEquals("1234", phone.text.toString())
    }

    /**
     * One watcher shared by three fields is added once and removed twice. The second removal must
     * not throw and typing must still work; seen staying at 0 shows the watcher never ran.
     */
    @Test
    fun aWatcherRemovedTwiceIsLetGoAndTypingGoesOn() {
        var seen = 0
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { seen++ }
        }
        for (field in listOf(AmountEditText(context), DecimalAmountEditText(context), PhoneEditText(context))) {
            field.addTextChangedListener(watcher)
            repeat(2) { field.removeTextChangedListener(watcher) }
            field.type("1")
            assertEquals("1", field.text.toString())
        }
        assertEquals(0, seen)
    }

    /**
     * Tapping the end icon of a 400 × 80 field must empty the text set before layout.
     */
    @Test
    fun tappingTheClearIconEmptiesTheField() {
        val field = Robolectric.buildAttributeSet().build().let { ClearEditText(context, it) }
        field.setText("hello")
        field.layoutAt(400, 80)
        // The clear icon sits at the end, just inside the right padding.
        field.tap(400f - field.paddingRight - 4, 40f)
        assertEquals("", field.text.toString())
    }

    /**
     * Starts as a masked text password. One tap on the end icon switches to the visible-password
     * variation and marks the view selected.
     */
    @Test
    fun passwordIconTogglesVisibility() {
        val password = PasswordEditText(context)
        val hidden = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        assertEquals(hidden, password.inputType)
        password.setText("secret")
        password.layoutAt(400, 80)
        password.tap(400f - password.paddingRight - 4, 40f)
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.inputType)
        assertTrue(password.isSelected)
    }
}
