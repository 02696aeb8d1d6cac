package com.calsano.retrofit_common.widget

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import app.ui.base.TitleItem
import app.ui.base.TitleItem.Alignment

/**
 * Title item whose site is always LEFT. Without an AttributeSet constructor it cannot be inflated
 * from layout XML.
 */
class TitleTabRelativeLayout(context: Context) : RelativeLayout(context), TitleItem {
    private val view: View = this
    private val site: Alignment = Alignment.LEFT
    override fun getSite(): Alignment = site
    override fun getView(): View = view
}
