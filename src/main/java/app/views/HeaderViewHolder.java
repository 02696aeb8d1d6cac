/*
 * Holds a header view, a title text, a content view and a footer view, passed in at construction.
 */
package app.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final public class HeaderViewHolder {



    public final View headerView;
    public final TextView titleView;
    public final View contentView;
    public final View footerView;


    public HeaderViewHolder(ViewGroup viewGroup, View headerView, TextView titleView, View contentView, View footerView) {
        this.headerView = headerView;
        this.titleView = titleView;
        this.contentView = contentView;
        this.footerView = footerView;
    }
}
