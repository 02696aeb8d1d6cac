/*
 * Holds the views of one list item, filled by one of three constructors for three different row
 * layouts. actionView, iconView and deleteView are typed View so that each layout's CheckBox or
 * Button or ImageView, and its image, title, progress, price or list widget, fits. The text fields
 * are shared TextViews. Callers must know which constructor built the holder before casting the
 * View fields.
 */
package app.views;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsano.retrofit_common.widget.DefaultTitleView;
import com.calsano.views.RoundImageView;

import norsatix.yoom.solladex.common.widget.ScrollLeftDeleteLayout;
import norsatix.yoom.solladex.order.widget.PriceTextView;

public final class ItemViewHolder {
    public final View actionView;
    public final View iconView;
    public final TextView nameText;
    public final TextView priceText;
    public final TextView countText;
    public final TextView timeText;
    public final TextView statusText;
    public final View deleteView;

    public ItemViewHolder(ScrollLeftDeleteLayout scrollLeftDeleteLayout, CheckBox actionView, TextView nameText, TextView priceText, RoundImageView iconView, TextView countText, TextView timeText, PriceTextView deleteView, TextView statusText) {
        // Row inside a ScrollLeftDeleteLayout: a CheckBox as actionView, a RoundImageView as
        // iconView and a PriceTextView as deleteView.
        this.actionView = actionView;
        this.nameText = nameText;
        this.priceText = priceText;
        this.iconView = iconView;
        this.countText = countText;
        this.timeText = timeText;
        this.deleteView = deleteView;
        this.statusText = statusText;
    }

    public ItemViewHolder(LinearLayout linearLayout, Button actionView, DefaultTitleView iconView, TextView nameText, TextView priceText, TextView countText, TextView timeText, TextView statusText, TextView deleteView) {
        // Row with a LinearLayout root: a Button as actionView, a DefaultTitleView as iconView and
        // a plain TextView as deleteView.
        this.actionView = actionView;
        this.iconView = iconView;
        this.nameText = nameText;
        this.priceText = priceText;
        this.countText = countText;
        this.timeText = timeText;
        this.statusText = statusText;
        this.deleteView = deleteView;
    }

    public ItemViewHolder(LinearLayout linearLayout, ImageView actionView, ProgressBar iconView, RecyclerView deleteView, TextView nameText, TextView priceText, TextView countText, TextView timeText, TextView statusText){
        // Row with a LinearLayout root: an ImageView as actionView, a ProgressBar as iconView and
        // a RecyclerView as deleteView.
        this.actionView = actionView;
        this.iconView = iconView;
        this.deleteView = deleteView;
        this.nameText =nameText;
        this.priceText =priceText;
        this.countText =countText;
        this.timeText =timeText;
        this.statusText =statusText;
    }

}
