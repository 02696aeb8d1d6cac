/*
 * Wraps one of many small callbacks, chosen by kind, as a Runnable. In most branches first is the
 * receiver and second the payload, each cast to what that branch expects. The branches relay
 * camera results to a photo listener, save the camera facing, and update video, picker, title and
 * map objects. Others look up a point of interest, deliver route points, or hand a task to an
 * event-bus executor. Branches share no state, and each call to run executes only the branch for
 * this instance's kind.
 */
package app.capture2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.m_2;

import app.camera6.CameraFacing;
import app.camera6.Size;
import app.capture.CameraController;
import app.capture.CaptureSettings;
import app.imagepicker.ImagePicker;
import app.map.LocationFetcher;
import app.map.MapSelectLocationRecorder;
import app.map.PoiSearchController;
import app.map.RouteTaskManager;
import app.page.PageTitleBar;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.calsano.gif_image.GifImageView;
import com.calsano.media_players.widget.BaseVideoView;

import errors.FileException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.util.AsyncExecutor;

import photo.PhotoCallbacks;

import playback.VideoController2;

public final class TaskRunnable implements Runnable {

    /**
     * Selects the branch in run; negative values and values above 12 fall to the default, which
     * treats first as an AsyncExecutor.
     */
    public final int kind;

    public final Object first;
    public final Object second;

    public TaskRunnable(int kind_, Object first_, Object second_) {
        kind = kind_;
        first = first_;
        second = second_;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                CaptureSettingsDialog this$0 = (CaptureSettingsDialog) this.first;
                Size photoRatio = (Size) this.second;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(photoRatio, "$photoRatio");
                int i;
                i = CaptureSettingsDialog.DEFAULT_INDEX;
                this$0.selectSize(photoRatio, false);
                return;
            }

            case 1: {
                CameraController this0_ = (CameraController) this.first;
                Exception e = (Exception) this.second;
                Intrinsics.checkNotNullParameter(this0_, "this$0");
                Intrinsics.checkNotNullParameter(e, "$e");
                // Cases 1 and 2 read the listener when run executes, not at construction; with
                // none set, the error or bitmap goes nowhere.
                PhotoCallbacks.Callback listener = this0_.listener;
                if (listener != null) {
                    listener.onError(e);
                }
                return;
            }

            case 2: {
                CameraController this0 = (CameraController) this.first;
                Bitmap bitmap = (Bitmap) this.second;
                Intrinsics.checkNotNullParameter(this0, "this$0");
                Intrinsics.checkNotNullParameter(bitmap, "$bitmap");
                PhotoCallbacks.Callback listener = this0.listener;
                if (listener != null) {
                    listener.onBitmapLoaded(bitmap);
                }
                return;
            }

            case 3: {
                CaptureSettings this__ = (CaptureSettings) this.first;
                CameraFacing value = (CameraFacing) this.second;
                Intrinsics.checkNotNullParameter(this__, "this$0");
                Intrinsics.checkNotNullParameter(value, "$value");
                // The enum is stored by name(), so a constant named X is saved as the string "X"
                // and reading it back needs a constant of that exact name.
                this__.preferences.edit()
                        .putString("facing", value.name())
                        .apply();
                return;
            }

            case 4: {
                GifImageView this_ = (GifImageView) this.first;
                Function0 process = (Function0) this.second;
                int i4;
                i4 = GifImageView.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(this_, "this$0");
                Intrinsics.checkNotNullParameter(process, "$process");
                this_.loadMovie(process);
                return;
            }

            case 5: {
                BaseVideoView this_1 = (BaseVideoView) this.first;
                VideoController2.VideoBackClickListener listener = (VideoController2.VideoBackClickListener) this.second;
                int i5;
                i5 = BaseVideoView.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(this_1, "this$0");
                VideoController2 videoController2 = this_1.getVideoController();
                // The listener is attached only if the video view already has a controller;
                // otherwise this call has no effect.
                if (videoController2 != null) {
                    videoController2.setOnVideoBackClickListener(listener);
                }
                return;
            }

            case 6: {
                ImagePicker this_2 = (ImagePicker) this.first;
                Intent intent = (Intent) this.second;
                Intrinsics.checkNotNullParameter(this_2, "this$0");
                Context applicationContext = this_2.context;
                // The application context is preferred, falling back to the picker's own context;
                // with no context at all the intent is ignored and no error is reported.
                if (applicationContext != null) {
                    Context context = applicationContext.getApplicationContext();
                    if (context == null) {
                        context = this_2.context;
                    }
                    if (context != null) {
                        try {
                            // A null intent or one without a data URI throws
                            // FileException("Unknown file!"). The catch below reports it through
                            // notifyError, as it does a failing openInputStream or a null stream
                            // rejected by checkNotNull.
                            Uri data = intent == null ? null : intent.getData();
                            if (data == null) {
                                throw new FileException("Unknown file!");
                            }
                            // Opening the stream is the check; on success this branch makes no
                            // callback.
                            InputStream inputStream = context.getContentResolver().openInputStream(data);
                            Intrinsics.checkNotNull(inputStream);
                            try {
                                CloseableKt.closeFinally(inputStream, null);
                                Unit unit = Unit.INSTANCE;
                            } catch (Throwable t) {
                                CloseableKt.closeFinally(inputStream, t);
                                throw t;
                            }
                            CloseableKt.closeFinally(inputStream, null);
                            return;
                        } catch (Exception e) {
                            this_2.notifyError(new FileException(e.getMessage()));
                            return;
                        }
                    }
                    return;
                }
                return;
            }

            case 7: {
                PageTitleBar this_3 = (PageTitleBar) this.first;
                CharSequence text = (CharSequence) this.second;
                Intrinsics.checkNotNullParameter(this_3, "this$0");
                TextView textView = this_3.titleText;
                // With no title view the text is not shown anywhere.
                if (textView != null) {
                    textView.setText(text);
                }
                return;
            }

            case 8: {
                Function1 onNext = (Function1) this.first;
                Object obj = this.second;
                Intrinsics.checkNotNullParameter(onNext, "$onNext");
                // Second is passed as is, so a null payload reaches onNext unchanged.
                onNext.invoke(obj);
                return;
            }

            case 9: {
                PoiSearchController this_4 = (PoiSearchController) this.first;
                AMapException e = (AMapException) this.second;
                Intrinsics.checkNotNullParameter(this_4, "this$0");
                Intrinsics.checkNotNullParameter(e, "$e");
                Context context = this_4.context;
                // Both the toast and the log line need a context; without one the error is not
                // shown or logged.
                if (context != null) {
                    Toast.makeText(context.getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                    m_2.H("MapUtils", e.getMessage() + ", " + e.getErrorCode());
                }
                return;
            }

            case 10:
                MapSelectLocationRecorder.deliverResult((MapSelectLocationRecorder) this.first, (List) this.second);
                return;

            case 11: {
                LocationFetcher this_5 = (LocationFetcher) this.first;
                AMapLocation location = (AMapLocation) this.second;
                Intrinsics.checkNotNullParameter(this_5, "this$0");
                // Stays null unless the search returns at least one item. A failed search, a
                // missing context, an empty result and a null location therefore all report null.
                PoiItem poi_ = null;
                try {
                    try {
                        // The query searches by the location's POI name within its city code, with
                        // an empty type string, centred on its coordinates. Page 1 with size 1
                        // yields only the top match.
                        PoiSearch.Query query = new PoiSearch.Query(location.getPoiName(), "", location.getCityCode());
                        query.setLocation(new LatLonPoint(location.getLatitude(), location.getLongitude()));
                        query.setPageNum(1);
                        query.setPageSize(1);
                        Context context = this_5.context;
                        if (context != null) {
                            PoiSearch searcher = new PoiSearch(context, query);
                            PoiResult result = searcher.searchPOI();
                            ArrayList<PoiItem> ai = result == null ? null : result.getPois();
                            if (!(ai == null || ai.isEmpty())) {
                                poi_ = ai.get(0);
                            }
                        }
                    } catch (Exception e) {
                        // Any search failure, including a null location, is logged here and leaves
                        // poi_ null.
                        m_2.y1("MyLocationGetterImpl", "searchPoi: " + e.getMessage());
                    }
                } finally {
                    // The finally block makes notifyResult run exactly once on every path, even
                    // when the search throws.
                    this_5.notifyResult(poi_);
                }
                return;
            }

            case 12: {
                // Here first is the route task itself and second the points to deliver to its
                // callback.
                RouteTaskManager.DriveRouteTask task_ = (RouteTaskManager.DriveRouteTask) this.first;
                List points = (List) this.second;
                Intrinsics.checkNotNullParameter(task_, "this$0");
                try {
                    // task_ goes to closeFinally on both paths: with the throwable on failure and
                    // with null on success. A callback failure is still rethrown.
                    Function1 callback = task_.callback;
                    if (callback != null) {
                        // With no callback the points are not delivered, but the task is still
                        // closed below.
                        callback.invoke(points);
                    }
                    Unit unit = Unit.INSTANCE;
                } catch (Throwable t) {
                    try {
                        throw t;
                    } finally {
                        CloseableKt.closeFinally(task_, t);
                    }
                }
                CloseableKt.closeFinally(task_, null);
                return;
            }

            default: {
                AsyncExecutor r = (AsyncExecutor) this.first;
                AsyncExecutor.RunnableEx runnableEx = (AsyncExecutor.RunnableEx) this.second;
                // Only submits runnableEx; the executor decides where and when it runs.
                r.execute(runnableEx);
                return;
            }
        }
    }

}
