/*
 * Holds the views of one row together with an int type, filled by either of two constructors.
 * getContainerLayout hands the container back as a LinearLayout, so any caller of it needs the
 * stored container to be one.
 */
package app.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsano.views.ClearEditText;

final public class RowViewHolder {


    public final int type;
    public final ViewGroup container;
    public final TextView label;
    public final View leftView;
    public final View rightView;
    public final View bottomView;
    public final View inputView;
    public final View clearView;


    public RowViewHolder(ViewGroup container, TextView label, View leftView, View rightView, View bottomView, View inputView, View clearView, int type) {
        this.type = type;
        this.container = container;
        this.label = label;
        this.leftView = leftView;
        this.rightView = rightView;
        this.bottomView = bottomView;
        this.inputView = inputView;
        this.clearView = clearView;
    }

    public RowViewHolder(LinearLayout linearLayout, TextView label, Button leftView, TextView centerView, TextView bottomView, ClearEditText inputView, ClearEditText clearView, int type) {
        this.type = type;
        // In this layout, label is filled with the Button and leftView with the TextView argument,
        // so code reading label gets a Button here.
        this.container = linearLayout;
        this.leftView = label;
        this.label = leftView;
        this.rightView = centerView;
        this.bottomView = bottomView;
        this.inputView = inputView;
        this.clearView = clearView;
    }

    /**
     * Every type value, whether 0, 1, 2 or any other, leads to the same cast; a container that is
     * not a LinearLayout throws ClassCastException.
     */
    public LinearLayout getContainerLayout() {
        switch (type) {
            case 0:
            case 1:
            case 2:
                return (LinearLayout) container;
        }
        return (LinearLayout) container;
    }
}
