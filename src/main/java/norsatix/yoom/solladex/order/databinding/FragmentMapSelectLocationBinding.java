/*
 * Holds typed references to the views of the map location picker, found once so the fragment never
 * searches the tree again. inflate builds the layout and delegates to bind. bind looks up each
 * view by ID in a fixed order and stops at the first one that is absent. A binding object
 * therefore holds all eight references non-null, and its root is always a LinearLayout because
 * bind casts it.
 */
package norsatix.yoom.solladex.order.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.amap.api.maps.MapView;
import norsatix.yoom.solladex.order.R;
import norsatix.yoom.solladex.order.widget.LocationSearchedListView;

/**
 * Views of the map location picker (fragment_map_select_location).
 */
public final class FragmentMapSelectLocationBinding {
    /**
     * Private; callers reach it through getRoot.
     */
    private final LinearLayout rootView;
    public final TextView buttonPageBack;
    public final EditText editSearchLocation;
    /**
     * The AMap MapView needs its lifecycle calls forwarded by the owning fragment; the binding
     * only holds the reference.
     */
    public final MapView mapView;
    public final TextView tvSelectedLocation;
    public final Button buttonComplete;
    public final ProgressBar pbSearchLoading;
    public final LocationSearchedListView rvSearchedList;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private FragmentMapSelectLocationBinding(LinearLayout rootView, TextView buttonPageBack, EditText editSearchLocation, MapView mapView, TextView tvSelectedLocation, Button buttonComplete, ProgressBar pbSearchLoading, LocationSearchedListView rvSearchedList) {
        this.rootView = rootView;
        this.buttonPageBack = buttonPageBack;
        this.editSearchLocation = editSearchLocation;
        this.mapView = mapView;
        this.tvSelectedLocation = tvSelectedLocation;
        this.buttonComplete = buttonComplete;
        this.pbSearchLoading = pbSearchLoading;
        this.rvSearchedList = rvSearchedList;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMapSelectLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so that inflate returns the layout's own root, not the
        // parent, which is what bind casts and searches; when asked, the root is added to parent
        // afterwards.
        View root = inflater.inflate(R.layout.fragment_map_select_location, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws NullPointerException naming the first view the layout lacks. */
    @NonNull
    public static FragmentMapSelectLocationBinding bind(@NonNull View rootView) {
        // Each lookup has its own check, so the message names exactly the first absent ID. For
        // example, a layout lacking map_view reports "…:id/map_view" even if later views are also
        // absent.
        TextView buttonPageBack = rootView.findViewById(R.id.button_page_back);
        if (buttonPageBack == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.button_page_back));
        }
        EditText editSearchLocation = rootView.findViewById(R.id.edit_search_location);
        if (editSearchLocation == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.edit_search_location));
        }
        MapView mapView = rootView.findViewById(R.id.map_view);
        if (mapView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.map_view));
        }
        TextView tvSelectedLocation = rootView.findViewById(R.id.tv_selected_location);
        if (tvSelectedLocation == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.tv_selected_location));
        }
        Button buttonComplete = rootView.findViewById(R.id.button_complete);
        if (buttonComplete == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.button_complete));
        }
        ProgressBar pbSearchLoading = rootView.findViewById(R.id.pb_search_loading);
        if (pbSearchLoading == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.pb_search_loading));
        }
        // A view with this ID but of another class fails the implicit cast here with
        // ClassCastException, not the NullPointerException below.
        LocationSearchedListView rvSearchedList = rootView.findViewById(R.id.rv_searched_list);
        if (rvSearchedList == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.rv_searched_list));
        }
        // Any root other than a LinearLayout throws ClassCastException here, after all seven
        // lookups have passed.
        return new FragmentMapSelectLocationBinding((LinearLayout) rootView, buttonPageBack, editSearchLocation, mapView, tvSelectedLocation, buttonComplete, pbSearchLoading, rvSearchedList);
    }
}
