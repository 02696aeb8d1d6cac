/*
 * Holds the views of the end-of-housekeeping page, passed in already found.
 */
package app.views;

import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calsano.views.CircleImageView;

/**
 * Views of the end-of-housekeeping page (fragment_user_house_keeping_end).
 */
public final class UserHouseKeepingEndBinding {
    public final LinearLayout root;
    public final TextView buttonEndService;
    public final CircleImageView ivRiderPicture;
    /**
     * rationRiderScore is a RatingBar, whose getRating returns a float number of stars.
     */
    public final RatingBar rationRiderScore;
    public final TextView tvRiderName;
    public final TextView tvServiceDuration;
    public final TextView tvStartTime;

    /**
     * Each argument is stored as given, in field order. Three are TextViews, so their order must
     * match the fields exactly.
     */
    public UserHouseKeepingEndBinding(LinearLayout root, TextView buttonEndService, CircleImageView ivRiderPicture, RatingBar rationRiderScore, TextView tvRiderName, TextView tvServiceDuration, TextView tvStartTime) {
        this.root = root;
        this.buttonEndService = buttonEndService;
        this.ivRiderPicture = ivRiderPicture;
        this.rationRiderScore = rationRiderScore;
        this.tvRiderName = tvRiderName;
        this.tvServiceDuration = tvServiceDuration;
        this.tvStartTime = tvStartTime;
    }
}
