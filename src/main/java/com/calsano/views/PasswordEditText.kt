/*
 * Password field built on ClearEditText whose right icon switches the input type between a hidden
 * and a visible variant. The constructor chooses the pair once from the initial input type, and
 * updateVisibility applies the current choice while keeping the cursor position.
 */
package com.calsano.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.InputType
import android.util.AttributeSet
import kotlin.math.min

/**
 * @功能: 密码输入框
 */
open class PasswordEditText: ClearEditText {
    private var hiddenInputType = 0
    private var visibleInputType = 0
    private var textVisible= false

    fun setVisibleSwitchIcon(icon: Drawable?) {
        setRightIcon(icon)
    }

    constructor(context: Context) : this(context,null)
    constructor(context: Context,attrs: AttributeSet?) : super(context,attrs) {
        // Number types pair with a numeric password, web types with a web password, and every
        // other type with a text password.
        when(inputType) {
            InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD -> {
                hiddenInputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
                visibleInputType = InputType.TYPE_CLASS_NUMBER
            }
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT,
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD -> {
                hiddenInputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
                visibleInputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT
            }
            else -> {
                hiddenInputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                visibleInputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }
        }
        // Infix or binds tighter than ==, so each test compares against the combined flags; the
        // field starts visible for plain number, visible password and web edit text, each of which
        // is the visible type of its own pair.
        textVisible =  inputType == InputType.TYPE_CLASS_NUMBER || inputType == InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD||inputType == InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT


        setRightIconResource(R.drawable.mui_ic_input_password_switch)
        setOnRightIconClickListener {
            // The new state always differs from the current one, so each click flips visibility.
            val isSelected = !textVisible
            synchronized(this@PasswordEditText) {
                if (textVisible != isSelected) {
                    textVisible = isSelected
                    updateVisibility()
                }
            }
        }
        updateVisibility()
    }

    private fun updateVisibility() {
        val isVisible = textVisible
        // The cursor end is read before the input type changes and set again afterwards, clamped
        // to the text length; e.g. end 8 with 5 characters gives 5, and an end of 0 sets nothing.
        val end = selectionEnd
        if(isVisible) {
            inputType = visibleInputType
        } else {
            inputType = hiddenInputType
        }
        // Selected state mirrors visibility, which state-dependent drawables can read.
        isSelected = isVisible
        var max = end
        if(end > 0) {
            text?.length?.let {
                max = min(max,it)
                if(max > 0) {
                    setSelection(max)
                }
            }
        }
    }
}
