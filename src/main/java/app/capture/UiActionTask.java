/*
 * Dispatches one of fifteen short jobs on $r8$classId, with f$0 and f$1 holding the job's two
 * inputs and cast to their expected types only inside run. Ids 0 to 13 each select their own case,
 * and any other value falls to the WebViewFragment error state. The jobs cover camera size
 * settings, video controller wiring, image picking, the title bar, a pay request, file and map
 * callbacks and error display. Case 5 copies a picked image into the cache and then posts a case 6
 * task to the picker's Handler. That handler step delivers the path to the one-shot pick callback.
 */
package app.capture;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.m_2;

import app.camera.Resolution;
import app.camera6.Size;
import errors.FileException;
import app.fenlevel.FileSelectAdapter;
import kotlin.jvm.functions.Function1;
import app.imagepicker.ImagePicker;
import app.map.LocationFetcher;
import app.map.MapSelectLocationRecorder;
import app.map.RouteTaskManager;
import app.media.FileItem;
import app.page.TitleBarController;
import kotlin.jvm.internal.Intrinsics;
import playback.VideoController2;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.calsano.camera.widget.CameraView;
import com.calsano.media_players.widget.BaseVideoView;
import com.calsano.tools.pay3.wx.WXPayEntryActivity;
import com.calsano.views.AnimatedRectImageView;
import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.List;

import norsatix.yoom.solladex.user.fragment.WebViewFragment;

import solladex.user.listeners.FragmentWebViewClient;

public final class UiActionTask implements Runnable {
    /**
     * Selects the branch in run; values 0 to 13 have their own case.
     */
    public final /* synthetic */ int $r8$classId;
    public final Object f$0;
    public final Object f$1;

    /**
     * Unlike the other tasks, this constructor takes the id first.
     */
    public /* synthetic */ UiActionTask(int i, Object obj, Object obj2) {
        this.$r8$classId = i;
        this.f$0 = obj;
        this.f$1 = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                CaptureSettings photoResolutionPrefs = (CaptureSettings) this.f$0;
                Size value = (Size) this.f$1;
                Intrinsics.checkNotNullParameter(photoResolutionPrefs, "this$0");
                Intrinsics.checkNotNullParameter(value, "$value");
                // The size is saved as a string under "photo_resolution"; apply commits it
                // asynchronously, so a read made right after this may still see the old value.
                photoResolutionPrefs.preferences.edit().putString("photo_resolution", CaptureSettings.sizeToString(value)).apply();
                return;
            case 1:
                Resolution resolution = (Resolution) this.f$0;
                CameraView cameraView = (CameraView) this.f$1;
                Intrinsics.checkNotNullParameter(resolution, "$resolution");
                Intrinsics.checkNotNullParameter(cameraView, "this$0");
                int i2 = resolution.getWidth();
                int i3 = resolution.getHeight();
                Size previewSize = cameraView.previewSize;
                // The preview is replaced only when the width or height changes. For example, a
                // 1280x720 preview with a 1920x1080 resolution becomes 1920x1080 and keeps
                // photoSize.quality, while an equal size leaves the view untouched and skips
                // requestLayout.
                if (previewSize.width != i2 || previewSize.height != i3) {
                    cameraView.previewSize = new Size(i2, i3, cameraView.photoSize.quality);
                    cameraView.requestLayout();
                    return;
                }
                return;
            case 2:
                BaseVideoView baseVideoView = (BaseVideoView) this.f$0;
                VideoController2.FullscreenChangeListener fullscreenChangeListener = (VideoController2.FullscreenChangeListener) this.f$1;
                Intrinsics.checkNotNullParameter(baseVideoView, "this$0");
                // Cases 2 to 4 do nothing when the view has no controller yet, so the listener or
                // title is not stored anywhere for later.
                VideoController2 videoController = baseVideoView.getVideoController();
                if (videoController != null) {
                    videoController.setOnFullscreenChangeListener(fullscreenChangeListener);
                }
                return;
            case 3:
                BaseVideoView baseVideoView2 = (BaseVideoView) this.f$0;
                String title = (String) this.f$1;
                Intrinsics.checkNotNullParameter(baseVideoView2, "this$0");
                VideoController2 videoController2 = baseVideoView2.getVideoController();
                if (videoController2 != null) {
                    videoController2.setVideoTitle(title);
                }
                return;
            case 4:
                BaseVideoView baseVideoView3 = (BaseVideoView) this.f$0;
                VideoController2.ControlChangeListener controlChangeListener = (VideoController2.ControlChangeListener) this.f$1;
                Intrinsics.checkNotNullParameter(baseVideoView3, "this$0");
                VideoController2 videoController3 = baseVideoView3.getVideoController();
                if (videoController3 != null) {
                    videoController3.setOnControlChangeListener(controlChangeListener);
                }
                return;
            case 5:
                ImagePicker this$0 = (ImagePicker) this.f$0;
                Intent intent = (Intent) this.f$1;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Context context = this$0.context;
                Context applicationContext;
                // The application context is preferred, with the stored context as a fallback. If
                // both are null, the intent is ignored and notifyError is not called.
                if (context == null || (applicationContext = context.getApplicationContext()) == null) {
                    applicationContext = this$0.context;
                }
                if (applicationContext != null) {
                    try {
                        if (intent != null) {
                            Uri data = intent.getData();
                            if (data != null) {
                                // Any exception from saving the Uri is caught below and reported
                                // through notifyError instead of reaching the caller.
                                String pathname = ImagePicker.saveUriToCache(applicationContext, data);
                                Handler handler = this$0.handler;
                                if (handler != null) {
                                    // The path is delivered through case 6 on the handler's
                                    // thread; without a handler, the saved path is never
                                    // delivered.
                                    handler.post(new UiActionTask(6, this$0, pathname));
                                }
                                return;
                            }
                        }
                        // A missing intent or missing data Uri ends up in the same catch, which
                        // wraps the message in a new FileException for notifyError.
                        throw new FileException("Unknown file!");
                    } catch (Exception e) {
                        this$0.notifyError(new FileException(e.getMessage()));
                        return;
                    }
                }
                return;
            case 6:
                ImagePicker imagePicker = (ImagePicker) this.f$0;
                String pathname2 = (String) this.f$1;
                Intrinsics.checkNotNullParameter(imagePicker, "this$0");
                Intrinsics.checkNotNullParameter(pathname2, "$pathname");
                Function1 function1 = imagePicker.pickCallback;
                if (function1 != null) {
                    // The callback is cleared before it is invoked, so a second delivery finds
                    // null and each pick is answered at most once.
                    imagePicker.pickCallback = null;
                    function1.invoke(pathname2);
                }
                return;
            case 7:
                TitleBarController titleBarController = (TitleBarController) this.f$0;
                CharSequence titleText = (CharSequence) this.f$1;
                Intrinsics.checkNotNullParameter(titleBarController, "this$0");
                TextView titleView = titleBarController.getTitleText();
                if (titleView != null) {
                    titleView.setText(titleText);
                }
                return;
            case 8:
                ((WXPayEntryActivity) this.f$0).onReq((BaseReq) this.f$1);
                return;
            case 9:
                AnimatedRectImageView animatedRectImageView = (AnimatedRectImageView) this.f$0;
                Boolean loaded = (Boolean) this.f$1;
                Intrinsics.checkNotNullParameter(animatedRectImageView, "this$0");
                animatedRectImageView.setFocus(loaded, true);
                return;
            case 10:
                FileSelectAdapter fileSelectAdapter = (FileSelectAdapter) this.f$0;
                FileItem fileItem = (FileItem) this.f$1;
                Intrinsics.checkNotNullParameter(fileSelectAdapter, "this$0");
                Intrinsics.checkNotNullParameter(fileItem, "$file");
                if (fileSelectAdapter.getFileListener() != null) {
                    // The listener receives position -1 with the item and false for this state
                    // change.
                    fileSelectAdapter.getFileListener().onItemStateChanged(-1, fileItem, false);
                }
                return;
            case 11:
                MapSelectLocationRecorder.deliverResult((MapSelectLocationRecorder) this.f$0, (List) this.f$1);
                return;
            case 12:
                LocationFetcher this$02 = (LocationFetcher) this.f$0;
                PoiItem poiItem = (PoiItem) this.f$1;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                // The finally block clears the callback even when invoke throws, so each fetch
                // result reaches the callback at most once.
                try {
                    Function1 function12 = this$02.getCallback();
                    if (function12 != null) {
                        function12.invoke(poiItem);
                        return;
                    }
                    return;
                } finally {
                    this$02.setCallback(null);
                }
            case 13:
                RouteTaskManager routeTaskManager = (RouteTaskManager) this.f$0;
                AMapException error = (AMapException) this.f$1;
                Intrinsics.checkNotNullParameter(routeTaskManager, "this$0");
                Intrinsics.checkNotNullParameter(error, "$error");
                Context context2 = routeTaskManager.getContext();
                if (context2 != null) {
                    // A duration of 1 equals Toast.LENGTH_LONG; both the toast and the log call
                    // are skipped when the manager has no context.
                    Toast.makeText(context2.getApplicationContext(), error.getMessage(), 1).show();
                    m_2.H("MapUtils", error.getMessage() + ", " + error.getErrorCode());
                }
                return;
            // Reached for any id outside 0 to 13, and shows the given text as the fragment's error
            // state.
            default:
                WebViewFragment this$03 = (WebViewFragment) this.f$0;
                CharSequence charSequence = (CharSequence) this.f$1;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                this$03.showErrorState(charSequence);
                return;
        }
    }
}
