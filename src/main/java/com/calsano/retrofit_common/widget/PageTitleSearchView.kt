/*
 * Supplies a search bar that covers the title bar as a TitleItem, with a back button, an edit
 * field and a cancel button inflated from a layout. Pressing back or cancel, or submitting from
 * the keyboard, calls dismissSearch. That call removes the view from the host given through
 * setCustomTitle. The back and search icons are chosen in the constructor through m_2.e0 from
 * theme attributes with default drawables.
 */
package com.calsano.retrofit_common.widget

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.m_2
import app.ui.base.TitleBarHost
import app.ui.base.TitleItem
import com.calsano.retrofit_common.R

class PageTitleSearchView : FrameLayout, TitleItem {

    override val view: View
        get() = this
    override val site: TitleItem.Alignment = TitleItem.Alignment.COVER
    private var customTitleCallback: TitleBarHost? = null
    private val backButton: ImageView
    val searchEdit: EditText
    private val cancelButton: TextView

    /**
     * dismissSearch asks this host to remove the view; while it is null, dismissing leaves the
     * view in place.
     */
    fun setCustomTitle(callback: TitleBarHost?) {
        customTitleCallback = callback
    }

    fun setHint(res: Int) {
        searchEdit.setHint(res)
    }

    fun setHint(hint: CharSequence?) {
        searchEdit.hint = hint
    }

    fun setOnSearchCancelListener(listener: OnSearchCancelListener?) {
        m_2.a1(cancelButton, listener != null)
    }

    fun setOnSearchCloseListener(listener: OnSearchCloseListener?) {
        m_2.a1(backButton, listener != null)
    }

    fun setOnSearchDismissListener(listener: OnSearchDismissListener?) {}

    fun setOnSearchListener(listener: OnSearchListener?) {}

    fun setOnSearchShowListener(listener: SearchShowListener?) {}

    constructor(context: Context) : super(context) {
        // Default params of full width and wrapped height are set only when none are present yet.
        if (layoutParams == null) {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        // The layout is inflated into this view before the findViewById calls, which would
        // otherwise find nothing.
        LayoutInflater.from(context)
            .inflate(R.layout.mui_view_page_title_search, this)
        backButton = findViewById(R.id.view_page_title_back)
        searchEdit = findViewById(R.id.view_page_title_edit)
        cancelButton = findViewById(R.id.view_page_title_cancel)
        backButton.setImageResource(
            m_2.e0(
            context,
            R.attr.customTitleBackIcon,
            R.drawable.mui_ic_page_title_back_tab
        )
        )
        searchEdit.setCompoundDrawablesWithIntrinsicBounds(
            m_2.e0(
            context,
            R.attr.customTitleSearchIcon,
            R.drawable.mui_ic_page_title_search
        ), 0, 0, 0
        )
        backButton.setOnClickListener { dismissSearch(this) }
        cancelButton.setOnClickListener { dismissSearch(this) }
        // && binds tighter than ||, so the search action alone is enough, while IME_NULL also
        // needs an Enter key-down. The listener always returns true, so the editor action is
        // consumed either way.
        searchEdit.setOnEditorActionListener { v, actionId, event ->
            if (
                EditorInfo.IME_ACTION_SEARCH == actionId
                || EditorInfo.IME_NULL == actionId
                && event?.action == KeyEvent.ACTION_DOWN
                && event?.keyCode == KeyEvent.KEYCODE_ENTER
            ) {
                dismissSearch(this)
            }
            return@setOnEditorActionListener true
        }
        // Skipped in the layout editor; at runtime both setters start with a null listener.
        if (!isInEditMode) {
            setOnSearchCloseListener(null)
            setOnSearchCancelListener(null)
        }
    }

    /**
     * Returns at once when the view has no parent, so a second dismissal after removal does
     * nothing. Each caller in this class passes this view itself.
     */
    fun dismissSearch(search: PageTitleSearchView) {
        search.parent ?: return
        m_2.i0(search.searchEdit, 0)
        search.customTitleCallback?.removeTitleItem(search)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    fun interface OnSearchCancelListener {

        fun onCancel()
    }

    fun interface OnSearchCloseListener {

        fun onClose()
    }

    fun interface OnSearchDismissListener {

        fun onDismiss()
    }

    fun interface OnSearchListener {

        fun onSearch()
    }

    interface SearchShowListener
}
