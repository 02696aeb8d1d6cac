/*
 * Holds the views of one end page as public final fields, so callers reach them without repeated
 * lookups. The constructor only stores the references it is given, in parameter order. Nothing
 * here checks them for null or changes them afterwards.
 */
package views;

import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import com.calsano.views.CircleImageView;
import norsatix.yoom.solladex.order.widget.GalleryPhotoPager;

/**
 * Views of the going-out end page (fragment_user_going_out_end).
 */
public final class EndViewHolder {
    public final LinearLayout root;
    public final TextView endButton;
    public final CircleImageView riderPicture;
    public final GalleryPhotoPager pager;
    public final RatingBar ratingBar;
    public final TextView riderName;
    public final TextView serviceDuration;
    public final TextView startTime;

    /**
     * Arguments map to fields by position only. Four of them share the TextView type, so swapping
     * two still compiles, and callers must keep this order.
     */
    public EndViewHolder(LinearLayout root, TextView endButton, CircleImageView riderPicture, GalleryPhotoPager pager, RatingBar ratingBar, TextView riderName, TextView serviceDuration, TextView startTime) {
        this.root = root;
        this.endButton = endButton;
        this.riderPicture = riderPicture;
        this.pager = pager;
        this.ratingBar = ratingBar;
        this.riderName = riderName;
        this.serviceDuration = serviceDuration;
        this.startTime = startTime;
    }
}
