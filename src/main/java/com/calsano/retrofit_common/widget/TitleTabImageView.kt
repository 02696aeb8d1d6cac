/*
 * Image view that acts as its own title item, reading its alignment once, during construction,
 * from the tabSite XML attribute.
 */
package com.calsano.retrofit_common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.ui.base.TitleItem
import app.ui.base.TitleItem.Alignment
import com.calsano.retrofit_common.R

class TitleTabImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), TitleItem {
    override val view: View = this

    /**
     * Without attributes it is LEFT; otherwise tabSite 1, 2 and 3 give CENTER, RIGHT and COVER,
     * and 0, a missing value or any other value gives LEFT.
     */
    override val site: Alignment = if (attrs == null) Alignment.LEFT
    else {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleTabImageView)
        val mode = typedArray.getInt(R.styleable.TitleTabImageView_tabSite, 0)

        typedArray.recycle()
        when (mode) {
            1 -> Alignment.CENTER
            2 -> Alignment.RIGHT
            3 -> Alignment.COVER
            else -> Alignment.LEFT
        }
    }

}
