/*
 * Keeps the views of the rider's "mine" page that the caller passes to its public constructor:
 * cash-out and certificate-upload controls, order history and settings entries, a list of order
 * types, and name and phone text. Nothing here inflates a layout or looks up views, so each field
 * is exactly what was passed, null included.
 */
package databinding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import norsatix.yoom.solladex.common.widget.PhoneTextView;

/**
 * Views of fragment_rider_home_mine that the rider's "mine" page keeps.
 */
public final class RiderMineBinding {
    private final LinearLayout rootView;
    public final FrameLayout buttonCashOut;
    public final Button buttonCertificateUpload;
    public final TextView buttonOrderHistory;
    public final TextView buttonSettings;
    public final RecyclerView canReceiveOrderTypes;
    public final ImageView ivCertificateUpload;
    public final TextView tvName;
    public final PhoneTextView tvRiderPhone;

    public RiderMineBinding(LinearLayout rootView, FrameLayout buttonCashOut, Button buttonCertificateUpload,
                            TextView buttonOrderHistory, TextView buttonSettings, RecyclerView canReceiveOrderTypes,
                            ImageView ivCertificateUpload, TextView tvName, PhoneTextView tvRiderPhone) {
        this.rootView = rootView;
        this.buttonCashOut = buttonCashOut;
        this.buttonCertificateUpload = buttonCertificateUpload;
        this.buttonOrderHistory = buttonOrderHistory;
        this.buttonSettings = buttonSettings;
        this.canReceiveOrderTypes = canReceiveOrderTypes;
        this.ivCertificateUpload = ivCertificateUpload;
        this.tvName = tvName;
        this.tvRiderPhone = tvRiderPhone;
    }

    /**
     * Returns the LinearLayout given to the constructor, unchanged.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}
