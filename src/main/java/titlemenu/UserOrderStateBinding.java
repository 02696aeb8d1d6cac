package titlemenu;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the shopping car title menu (title_menu_view_user_shopping_car).
 */
public final class UserOrderStateBinding {
    public final LinearLayout root;
    public final TextView buttonEdit;

    public UserOrderStateBinding(LinearLayout root, TextView buttonEdit) {
        this.root = root;
        this.buttonEdit = buttonEdit;
    }
}
