/*
 * Inflates fragment_home, or wraps an existing tree of it, and exposes the user picture, phone
 * text, four entry containers and the in-process orders view. bind first confirms every required
 * id exists, then resolves them again for the constructor. A binding it returns therefore has no
 * null view field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvitra.solladex.R;
import com.lorvitra.solladex.widget.IxreDexInProcessView;

/**
 * Views of fragment_home: the user entry, the three order entries and the orders in process.
 */
public final class PickerBinding {
    private final LinearLayout rootView;
    public final LinearLayout llFirstEntry;
    public final FrameLayout flSecondEntry;
    public final FrameLayout flThirdEntry;
    public final FrameLayout flFourthEntry;
    public final ImageView ivUserPicture;
    public final TextView tvPhone;
    public final IxreDexInProcessView tvOrdersInProcess;

    private PickerBinding(LinearLayout rootView, LinearLayout llFirstEntry, FrameLayout flSecondEntry,
                          FrameLayout flThirdEntry, FrameLayout flFourthEntry, ImageView ivUserPicture,
                          TextView tvPhone, IxreDexInProcessView tvOrdersInProcess) {
        this.rootView = rootView;
        this.llFirstEntry = llFirstEntry;
        this.flSecondEntry = flSecondEntry;
        this.flThirdEntry = flThirdEntry;
        this.flFourthEntry = flFourthEntry;
        this.ivUserPicture = ivUserPicture;
        this.tvPhone = tvPhone;
        this.tvOrdersInProcess = tvOrdersInProcess;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                        boolean attachToParent) {
        // The layout is inflated unattached, with parent only supplying layout params, so the add
        // below is the one place it joins parent.
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PickerBinding bind(@NonNull View rootView) {
        // The checking order follows this array, not the field order, and the message names the
        // first id missing in it.
        int[] ids = {R.id.ll_first_entry, R.id.fl_second_entry, R.id.fl_third_entry, R.id.fl_fourth_entry,
                R.id.iv_user_picture, R.id.tv_phone, R.id.tv_orders_in_process};
        // For example, if only tv_phone is absent, the first five ids pass and the sixth throws,
        // naming tv_phone.
        for (int id : ids) {
            if (rootView.findViewById(id) == null) {
                // getResourceName gives the id's full package:type/entry name for the message.
                throw new NullPointerException("Missing required view with ID: "
                        + rootView.getResources().getResourceName(id));
            }
        }
        // Every id is looked up a second time here, because the checking loop kept no results.
        // Only the root cast can still fail, with ClassCastException.
        return new PickerBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.ll_first_entry),
                rootView.findViewById(R.id.fl_second_entry),
                rootView.findViewById(R.id.fl_third_entry),
                rootView.findViewById(R.id.fl_fourth_entry),
                rootView.findViewById(R.id.iv_user_picture),
                rootView.findViewById(R.id.tv_phone),
                rootView.findViewById(R.id.tv_orders_in_process));
    }
}
