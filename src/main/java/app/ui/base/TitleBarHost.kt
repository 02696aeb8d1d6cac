/*
 * Declares a title bar host that attaches into a parent at an offset and takes title text, tab
 * views and a tab adapter. It removes items, reports back and menu clicks to one settable
 * listener, takes over an action bar, and is released with destroy.
 */
package app.ui.base

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.ActionBar

import app.page.SiteView

import com.calsano.retrofit_common.widget.TitleTabImageView

interface TitleBarHost {
    interface TitleBarClickListener {
        fun onTitleBackClicked(v: View)

        fun onTitleMenuClicked(v: View)
    }

    fun removeTitleItem(item: TitleItem)

    fun attachTo(parent: ViewGroup, offset: Int)

    fun createTabView(ctx: Context, tabCount: Int): TitleTabImageView
    fun setClickListener(listener: TitleBarClickListener?)

    fun setTitle(title: CharSequence?)

    fun setTabAdapter(adapter: SiteView)

    /**
     * The host takes over the given action bar's custom view.
     */
    fun setActionBar(actionBar: ActionBar)

    fun destroy()
}
