/*
 * Holds the views of a panel, filled by one of three constructors for different layouts. All three
 * fill the same ten fields: a submit button, four TextViews, and the ViewGroup and View slots,
 * whose concrete types change per layout. Code that needs more than the declared type must cast,
 * and must know which constructor built the holder.
 */
package app.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsano.views.CircleImageView;

public final class PanelViewHolder {


    public final ViewGroup headerLayout;
    public final Button submitButton;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView descText;
    public final TextView priceText;
    public final View avatarView;
    public final View imageView;
    public final View checkView;
    public final View actionView;

    public PanelViewHolder(FrameLayout frameLayout, Button submitButton, TextView titleText, TextView subtitleText, TextView descText, TextView priceText, TextView avatarView, TextView imageView, TextView checkView, TextView actionView) {
        // Layout with a FrameLayout root, which goes into headerLayout; the four View slots
        // (avatarView, imageView, checkView and actionView) all hold TextViews here.
        this.headerLayout = frameLayout;
        this.submitButton = submitButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descText = descText;
        this.priceText = priceText;
        this.avatarView = avatarView;
        this.imageView = imageView;
        this.checkView = checkView;
        this.actionView = actionView;
    }

    public PanelViewHolder(LinearLayout avatarView, CheckBox checkView, LinearLayout imageView, Button submitButton, LinearLayout headerLayout,
                           RecyclerView actionView, TextView titleText, TextView subtitleText, TextView descText, TextView priceText) {
        // Here avatarView and imageView hold LinearLayouts, checkView a CheckBox, actionView a
        // RecyclerView, and headerLayout another LinearLayout instead of a FrameLayout.
        this.avatarView = avatarView;
        this.checkView = checkView;
        this.imageView = imageView;
        this.submitButton = submitButton;
        this.headerLayout = headerLayout;
        this.actionView = actionView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.descText = descText;
        this.priceText = priceText;
    }

    public PanelViewHolder(LinearLayout avatarView, ImageView checkView, Button submitButton, LinearLayout imageView, FrameLayout headerLayout, CircleImageView actionView,
                           TextView titleText, TextView subtitleText, TextView descText, TextView priceText) {
        // Here checkView holds an ImageView, actionView a CircleImageView, and headerLayout a
        // FrameLayout; avatarView and imageView are LinearLayouts.
        this.avatarView =avatarView;
        this.checkView =checkView;
        this.submitButton =submitButton;
        this.imageView =imageView;
        this.headerLayout =headerLayout;
        this.actionView =actionView;
        this.titleText =titleText;
        this.subtitleText =subtitleText;
        this.descText =descText;
        this.priceText =priceText;
    }
}
