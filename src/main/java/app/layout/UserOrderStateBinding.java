package app.layout;

import android.widget.RadioButton;

/**
 * Views of one order state tab (item_view_user_order_state_list): the radio button is the whole layout.
 */
public final class UserOrderStateBinding {
    public final RadioButton root;
    public final RadioButton radioButton;

    public UserOrderStateBinding(RadioButton root, RadioButton radioButton) {
        this.root = root;
        this.radioButton = radioButton;
    }
}
