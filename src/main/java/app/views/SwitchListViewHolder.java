/*
 * Holds the views of a screen that combines a switch, an action button, two frames, a list and
 * four text fields, all passed in at construction.
 */
package app.views;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

final public class SwitchListViewHolder {
    public final Button actionButton;
    public final FrameLayout topFrame;
    public final RecyclerView listView;
    public final TextView subtitleText;
    public final TextView priceText;
    public final TextView addressText;
    public final TextView phoneText;
    public final FrameLayout bottomFrame;
    public final SwitchCompat switchView;



    public SwitchListViewHolder(LinearLayout linearLayout, SwitchCompat switchView, Button actionButton, FrameLayout topFrame, RecyclerView listView,
                                TextView subtitleText, TextView priceText, TextView addressText, TextView phoneText, FrameLayout bottomFrame) {
        // The root LinearLayout is not stored; each other argument goes into the field of the same
        // name.
        this.switchView = switchView;
        this.actionButton = actionButton;
        this.topFrame = topFrame;
        this.listView = listView;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.addressText = addressText;
        this.phoneText = phoneText;
        this.bottomFrame = bottomFrame;
    }

}
