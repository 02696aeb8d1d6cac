/*
 * Binds the map page for publishing a going-out task: a start label, start and end location
 * fields, a map view, a location search list and the publish button. Unlike plain lookups, bind
 * checks each view in field order and throws at the first absent one. A binding it returns
 * therefore holds no null view field. inflate builds the layout and then relies on bind, so a
 * layout lacking any of these ids fails at inflate time, not at first use.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.amap.api.maps.MapView;
import norsatix.yoom.solladex.order.R;
import norsatix.yoom.solladex.order.widget.LocationSearchedListView;

/**
 * Views of the going-out task map page (fragment_user_going_out_publish_task).
 */
public final class FragmentUserGoingOutPublishTaskBinding {
    private final LinearLayout rootView;
    public final TextView tvStartLocation;
    public final EditText editStartLocation;
    public final EditText editEndLocation;
    public final MapView mapView;
    public final LocationSearchedListView rvLocationList;
    public final Button buttonPublish;

    private FragmentUserGoingOutPublishTaskBinding(LinearLayout rootView, TextView tvStartLocation, EditText editStartLocation, EditText editEndLocation, MapView mapView, LocationSearchedListView rvLocationList, Button buttonPublish) {
        this.rootView = rootView;
        this.tvStartLocation = tvStartLocation;
        this.editStartLocation = editStartLocation;
        this.editEndLocation = editEndLocation;
        this.mapView = mapView;
        this.rvLocationList = rvLocationList;
        this.buttonPublish = buttonPublish;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentUserGoingOutPublishTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps parent's layout params but returns the layout's
        // own root, which bind casts to LinearLayout.
        View root = inflater.inflate(R.layout.fragment_user_going_out_publish_task, parent, false);
        // When attaching is requested, the add happens here, after inflation, rather than inside
        // the inflater.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static FragmentUserGoingOutPublishTaskBinding bind(@NonNull View rootView) {
        // Views are looked up and checked one at a time. If both tv_start_location and map_view
        // are missing, the exception names tv_start_location and the later lookups never run.
        TextView tvStartLocation = rootView.findViewById(R.id.tv_start_location);
        if (tvStartLocation == null) {
            // getResourceName returns the id's full package:type/entry name, so the message names
            // the view even though the id is only an int.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_start_location));
        }
        EditText editStartLocation = rootView.findViewById(R.id.edit_start_location);
        if (editStartLocation == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.edit_start_location));
        }
        EditText editEndLocation = rootView.findViewById(R.id.edit_end_location);
        if (editEndLocation == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.edit_end_location));
        }
        // The binding only stores the map view and calls none of its methods.
        MapView mapView = rootView.findViewById(R.id.map_view);
        if (mapView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.map_view));
        }
        LocationSearchedListView rvLocationList = rootView.findViewById(R.id.rv_location_list);
        if (rvLocationList == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rv_location_list));
        }
        Button buttonPublish = rootView.findViewById(R.id.button_publish);
        if (buttonPublish == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.button_publish));
        }
        // The root cast runs only after all six views are found, so a complete tree under a root
        // that is not a LinearLayout fails with ClassCastException here.
        return new FragmentUserGoingOutPublishTaskBinding((LinearLayout) rootView, tvStartLocation, editStartLocation, editEndLocation, mapView, rvLocationList, buttonPublish);
    }
}
