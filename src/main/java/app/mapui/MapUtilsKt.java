/*
 * Static helpers for map screens: moving the camera to a point or to bounds, reading a picked
 * location from an activity result, building a polyline drawer with optional defaults, and
 * unwrapping a scheduler supplier. None of them keeps shared state.
 */
package app.mapui;

import android.content.Intent;
import android.os.Build;

import androidx.activity.result.ActivityResult;
import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.services.core.PoiItem;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;

import app.map.MapPadding;
import app.map.RoutePolylineDrawer;
import app.result.ResultCodes;
import app.scheduler.SchedulerCallable;


public final class MapUtilsKt {
    public static final void animateToLatLng(AMap aMap, LatLng latLng) {
        Float bearing = 0.0f;
        Intrinsics.checkNotNullParameter(latLng, "latLng");
        // The zoom level is fixed at 15, and the bearing on the update is set to 0 before the
        // animation starts.
        CameraUpdate newLatLngZoom = CameraUpdateFactory.newLatLngZoom(latLng, 15.0f);
        if (bearing != null) {
            newLatLngZoom.getCameraUpdateFactoryDelegate().bearing = bearing;
        }
        aMap.animateCamera(newLatLngZoom);
    }

    public static final void animateToBounds(AMap aMap, LatLngBounds latLngBounds, MapPadding mapPadding) {
        Float bearing = 0.0f;
        CameraUpdate newLatLngBounds;
        // Padding is passed in the order left, right, top, bottom; without padding the bounds are
        // fitted with a margin of 0 pixels.
        if (mapPadding != null) {
            newLatLngBounds = CameraUpdateFactory.newLatLngBoundsRect(latLngBounds, mapPadding.getLeft(), mapPadding.getRight(), mapPadding.getTop(), mapPadding.getBottom());
        } else {
            newLatLngBounds = CameraUpdateFactory.newLatLngBounds(latLngBounds, 0);
        }
        if (bearing != null) {
            newLatLngBounds.getCameraUpdateFactoryDelegate().bearing = bearing;
        }
        aMap.animateCamera(newLatLngBounds);
    }

    public static final PoiItem getLocationFromResult(ActivityResult activityResult) {
        Intent intent;
        Intrinsics.checkNotNullParameter(activityResult, "<this>");
        // Returns null for a result code that is not OK or for missing data. On API 33 and later
        // the typed getParcelableExtra overload is used, and older versions use the untyped one.
        if (!ResultCodes.Companion.isResultOk(activityResult)) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 33) {
            intent = activityResult.getData();
            if (intent != null) {
                return (PoiItem) intent.getParcelableExtra("location", PoiItem.class);
            }
            return null;
        }
        intent = activityResult.getData();
        return intent != null ? (PoiItem) intent.getParcelableExtra("location") : null;
    }

    public static final RoutePolylineDrawer createPolylineOptions(FragmentActivity fragmentActivity, int color, MapPadding mapPadding, int mask) {
        // Each mask bit replaces one argument with a default: bit 2 the color, bit 4 the width
        // (which stays 0 otherwise), bit 8 the padding. For example, mask 10 (2|8) loads the green
        // color and the default padding but leaves the width at 0; the passed color is ignored
        // whenever bit 2 is set.
        if ((mask & 2) != 0) {
            color = androidx.core.content.ContextCompat.getColor(fragmentActivity, com.lorvitra.solladex.common.res.R.color.green);
        }
        int width = 0;
        if ((mask & 4) != 0) {
            width = fragmentActivity.getResources().getDimensionPixelSize(norsatix.yoom.solladex.order.R.dimen.size_map_polyline_default);
        }
        if ((mask & 8) != 0) {
            mapPadding = MapPadding.create(fragmentActivity, null, null);
        }
        return new RoutePolylineDrawer(color, width, mapPadding);
    }

    public static final Scheduler callScheduler(SchedulerCallable schedulerCallable) {
        // A null result becomes a NullPointerException inside the try, so it also goes through
        // Exceptions.propagate. That call rethrows unchecked errors as they are and wraps checked
        // ones.
        try {
            Scheduler scheduler = (Scheduler) schedulerCallable.call();
            if (scheduler != null) {
                return scheduler;
            }
            throw new NullPointerException("Scheduler Callable returned null");
        } catch (Throwable th) {
            throw Exceptions.propagate(th);
        }
    }
}
