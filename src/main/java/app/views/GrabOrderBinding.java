/*
 * Collects the child views of an order row, with bind as the usual entry point. bind calls m_2.K
 * with the root view and each required id in order, casting and null-checking each result. It
 * either builds a holder from all five results or throws, naming the first id that gave null. The
 * other constructor takes a Button and ClearEditTexts for the same fields, which are typed View
 * and TextView so that both fit.
 */
package app.views;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.m_2;

import com.calsano.views.ClearEditText;

import norsatix.yoom.solladex.order.R;

public final class GrabOrderBinding {
    public final View imageView;
    public final TextView addressText;
    public final TextView distanceText;
    public final TextView nameText;
    public final TextView tagText;


    public GrabOrderBinding(LinearLayout llItem, TextView buttonGrab, Button tvAddress, TextView tvDistance,
                            ClearEditText tvName, ClearEditText tvTag) {
        // The TextView named buttonGrab goes into addressText, and the Button goes into imageView.
        this.addressText = buttonGrab;
        this.imageView = tvAddress;
        this.distanceText = tvDistance;
        this.nameText = tvName;
        this.tagText = tvTag;
    }

    public GrabOrderBinding(LinearLayout linearLayout, ImageView imageView, TextView addressText, TextView distanceText, TextView nameText, TextView tagText) {
        this.imageView = imageView;
        this.addressText = addressText;
        this.distanceText = distanceText;
        this.nameText = nameText;
        this.tagText = tagText;
    }

    /**
     * The root must be a LinearLayout, because the success path casts it to one; any other root
     * type throws ClassCastException.
     */
    public static GrabOrderBinding bind( View rootViewView) {
        // missingId starts as the first id, so if that lookup gives null, the exception names that
        // id.
        int missingId = R.id.button_grab;
        // A result of the wrong widget type fails with ClassCastException here rather than the
        // missing-view exception.
        ImageView imageView = (ImageView)m_2.K(rootViewView, missingId);
        if (imageView != null) {
            int addressId = R.id.tv_address;
            TextView addressText = (TextView)m_2.K(rootViewView, addressId);
            if (addressText != null) {
                int distanceId = R.id.tv_distance;
                TextView distanceText = (TextView)m_2.K(rootViewView, distanceId);
                if (distanceText != null) {
                    int nameId = R.id.tv_name;
                    TextView nameText = (TextView)m_2.K(rootViewView, nameId);
                    if (nameText != null) {
                        int tagId = R.id.tv_tag;
                        TextView tagText = (TextView)m_2.K(rootViewView, tagId);
                        if (tagText != null) {
                            return new GrabOrderBinding((LinearLayout)rootViewView,imageView, addressText, distanceText, nameText, tagText);
                        }
                        // Each failed check records its own id; for example, a null result for
                        // tv_distance sets missingId to distanceId, and the message names that
                        // resource.
                        missingId = tagId;
                    } else {
                        missingId = nameId;
                    }
                } else {
                    missingId = distanceId;
                }
            } else {
                missingId = addressId;
            }
        }
        // Reached only after some result was null; getResourceName turns the recorded id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootViewView.getResources().getResourceName(missingId)));
    }
}
