/*
 * Relative layout that serves as its own title item and always reports left alignment.
 */
package com.calsano.retrofit_common.widget

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import app.ui.base.TitleItem
import app.ui.base.TitleItem.Alignment

class TitleTabRelativeLayout(context: Context) : RelativeLayout(context), TitleItem {
    override val view: View = this
    override val site: Alignment = Alignment.LEFT
}
