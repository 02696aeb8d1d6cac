/*
 * Holds the views of the housekeeping page, passed in already found, with no inflating or id
 * lookup of its own.
 */
package app.views;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the housekeeping page (fragment_user_house_keeping).
 */
public final class UserHouseKeepingBinding {
    public final LinearLayout root;
    public final Button publishButton;
    public final FrameLayout shoppingCarButton;
    /**
     * typesList is a RecyclerView, so its rows come from whatever adapter is set on it.
     */
    public final RecyclerView typesList;
    public final TextView carCount;
    public final TextView location;
    public final TextView totalMoney;
    public final FrameLayout typeContentContainer;

    /**
     * Arguments are stored in declaration order as given, so swapping two same-typed TextView
     * arguments binds them to the wrong fields unnoticed.
     */
    public UserHouseKeepingBinding(LinearLayout root, Button publishButton, FrameLayout shoppingCarButton, RecyclerView typesList, TextView carCount, TextView location, TextView totalMoney, FrameLayout typeContentContainer) {
        this.root = root;
        this.publishButton = publishButton;
        this.shoppingCarButton = shoppingCarButton;
        this.typesList = typesList;
        this.carCount = carCount;
        this.location = location;
        this.totalMoney = totalMoney;
        this.typeContentContainer = typeContentContainer;
    }
}
