/*
 * Holds the views of one form screen, filled by either of two constructors that take different
 * widget types for the same slots. Fields are declared as View or TextView, so that the ImageView,
 * EditText, Button and map widgets of either layout fit. Code that needs a specific widget must
 * cast, and must know which constructor built the holder.
 */
package app.views;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.calsano.views.CircleImageView;

import norsatix.yoom.solladex.user.widget.BindCardAgreeView;

public final class FormViewHolder {
    public final View formView;
    public final ImageView coverImage;
    public final View firstField;
    public final View secondField;
    public final Button okButton;
    public final View thirdField;
    public final View mapView;
    public final LinearLayout rootLayout;
    public final TextView hintText;
    public final TextView infoText;
    public final TextView agreeView;

    public FormViewHolder(FrameLayout frameLayout, ImageView formView, ImageView checkImage, ImageView arrowImage, Button okButton, CircleImageView nextnextImage,
                          MapView mapView, LinearLayout rootLayout, TextView infoText, TextView hintText, TextView agreeView) {
        // Layout with a FrameLayout root: the root goes into formView, the image views into
        // coverImage, firstField and secondField, and the map into mapView.
        this.formView = frameLayout;
        this.coverImage = formView;
        this.firstField = checkImage;
        this.secondField = arrowImage;
        this.okButton = okButton;
        this.thirdField = nextnextImage;
        this.mapView = mapView;
        this.rootLayout = rootLayout;
        this.hintText = infoText;
        this.infoText = hintText;
        this.agreeView = agreeView;
    }

    public FormViewHolder(LinearLayout linearLayout, Button button, Button infoText, EditText hintText, EditText coverImage, EditText firstField,
                          EditText secondField, EditText nameField, ImageView formView, TextView mapView, BindCardAgreeView rootLayout) {
        // Layout with a LinearLayout root: a Button goes into formView, and EditTexts fill
        // firstField, secondField, thirdField, mapView and infoText. A BindCardAgreeView is stored
        // in agreeView, which compiles only because it is a TextView.
        this.rootLayout = linearLayout;
        this.okButton = button;
        this.formView = infoText;
        this.firstField = hintText;
        this.secondField = coverImage;
        this.thirdField = firstField;
        this.mapView = secondField;
        this.infoText = nameField;
        this.coverImage = formView;
        this.hintText = mapView;
        this.agreeView = rootLayout;
    }

}
