/*
 * Styles a radio button as a centered navigation item with no radio circle. Text color, text size
 * and equal padding come from resources, and an arrow drawable sits to the right of the text,
 * separated by the same padding.
 */
package com.calsano.views

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.content.ContextCompat

class FilesPreNavItemView(context: Context, defStyle: Int)
    : AppCompatRadioButton(context, null, 0) {
    constructor(context: Context) : this(context, DEFAULT_VALUE)

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    init {
        val res = context.resources
        setTextColor(ContextCompat.getColorStateList(context, R.color.mui_text_item_files_preview_nav))
        setTextSize(TypedValue.COMPLEX_UNIT_PX,
                res.getDimension(R.dimen.mui_text_item_files_preview_nav))
        val padding = res.getDimensionPixelOffset(R.dimen.mui_pd_item_files_preview_nav)
        setPadding(padding, padding, padding, padding)
        compoundDrawablePadding = padding
        setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.mui_ic_files_preview_nav_arrow, 0)
        setButtonDrawable(null)
        isClickable = true
        gravity = Gravity.CENTER
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (isInEditMode) {
            // In the layout editor only, an item left without text shows the app name.
            if (text.isNullOrEmpty()) {
                setText(R.string.app_name)
            }
        }
    }
}
