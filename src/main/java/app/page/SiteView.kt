/*
 * Pairs a title item view with its anchor alignment. Equality and hash depend only on the view, so
 * items that share a view are equal whatever their site.
 */
package app.page

import android.view.View
import app.ui.base.TitleItem

/**
 * 含有锚定位置的View
 *
 * @see TitleItem
 */
class SiteView (
    /**
     * 标题项View
     */
    override val view: View,
    /**
     * 锚点位置
     * @see TitleItem.Alignment
     */
    override val site: TitleItem.Alignment) : TitleItem {

    override fun equals(other: Any?): Boolean {
        if (other is TitleItem) {
            return view == other.view
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return view.hashCode()
    }

}
