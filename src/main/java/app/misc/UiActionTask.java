/*
 * Defers one of many UI follow-up actions into a Runnable: kind chooses the branch, target is cast
 * to the object that acts on the result, and argument to the value handed over. Most branches
 * forward argument to a callback or listener read from target and do nothing when that callback is
 * null. The camera branch derives an image rotation from sensor pitch and roll before saving a
 * frame. The GIF, search and route branches release their task in a finally block or on the
 * failure path, so cleanup happens even when delivery throws.
 */
package app.misc;

import android.graphics.Movie;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.widget.m_2;
import androidx.recyclerview.widget.RecyclerView;

import app.camera6.CameraFacing;
import app.camera6.Size;

import app.capture.CameraController;
import app.capture.CaptureSettings;
import app.capture.OrientationSensor;

import app.capture2.CaptureDialog;
import app.capture2.TaskRunnable;

import com.calsano.gif_image.GifImageView;
import com.calsano.media_players.widget.BaseVideoView;
import com.calsano.tools.pay3.wx.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import android.graphics.Bitmap;
import kotlin.jvm.internal.Ref;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.imagepicker.ImagePicker;

import app.log.CloseableUtils;

import java.util.List;

import app.map.PoiSearchController;
import app.map.MapSelectLocationRecorder;
import app.map.RouteTaskManager;

import app.order.RiderOrderPresenter;

import norsatix.yoom.solladex.user.fragment.UserMyFragment;

import app.camera.preview.Frame;

import camera.settings.CaptureRatioAdapter;

import work.SettleRunnable;

import playback.BasePlayer;
import playback.VideoController2;

public final class UiActionTask implements Runnable {

    /**
     * Selects the branch in run; any value outside 0 to 13 goes to the QR bitmap branch. A target
     * or argument of the wrong type fails with ClassCastException only when the task runs.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public UiActionTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch(kind) {
            case 0: {
                final RiderOrderPresenter.TypefaceCallback callback = (RiderOrderPresenter.TypefaceCallback) target;
                final Typeface typeface = (Typeface) argument;
                callback.onTypefaceLoaded(typeface);
                return;
            }
            case 1: {
                CaptureRatioAdapter adapter = (CaptureRatioAdapter) target;
                RecyclerView rv = (RecyclerView) argument;
                int count = adapter.getItems().size();
                // Skips the scroll when nothing is selected (a negative index) or when the
                // selection is past the end of the item list.
                if (adapter.getSelectedPosition() >= 0 && adapter.getSelectedPosition() < count) {
                    rv.scrollToPosition(adapter.getSelectedPosition());
                }
                return;
            }
            case 2: {
                CameraController controller = (CameraController) target;
                Frame frame = (Frame) argument;

                CameraFacing frontFacing = CameraFacing.FRONT;
                int imageOrientation;
                // A rotation is derived only when mirrorImage is set and a sensor exists;
                // otherwise the frame is saved with rotation 0.
                if (controller.mirrorImage) {
                    OrientationSensor sensor = controller.orientationSensor;
                    if (sensor != null) {
                        int pitch = sensor.pitch;
                        int roll = sensor.roll;
                        imageOrientation = 90;
                        // Roll is folded into the range -90 to 90 before it is compared with
                        // pitch, so -120 becomes -60 and 150 becomes 30.
                        if (roll < -90) {
                            roll = -180 - roll;
                        } else if (roll > 90) {
                            roll = 180 - roll;
                        }
                        // Starts from 90. For positive pitch it switches to 180 unless pitch is
                        // under 45 and roll outweighs it. For example, pitch 30 with roll 40 gives
                        // 270 for the front camera and keeps 90 for the others, while pitch 60
                        // with roll 40 gives 180.
                        if (pitch > 0) {
                            if (roll > 0) {
                                if (pitch < 45 && roll > pitch) {
                                    if (controller.facing == frontFacing) {
                                        imageOrientation = 270;
                                    }
                                } else {
                                    imageOrientation = 180;
                                }
                            } else if (roll < 0 && pitch < 45 && roll < -pitch) {
                                if (controller.facing != frontFacing) {
                                    imageOrientation = 270;
                                }
                            } else {
                                imageOrientation = 180;
                            }
                        } else if (roll > 0) {
                            if (pitch <= -45 || -roll >= pitch) {
                                imageOrientation = 0;
                            } else if (controller.facing == frontFacing) {
                                imageOrientation = 270;
                            }
                        } else if (roll >= 0 || pitch <= -45 || roll >= pitch) {
                            imageOrientation = 0;
                        } else if (controller.facing != frontFacing) {
                            imageOrientation = 270;
                        }
                    } else {
                        imageOrientation = 0;
                    }
                } else {
                    imageOrientation = 0;
                }

                try {
                    // A pending release stops the controller and clears the flag before saving, so
                    // the stop happens only once.
                    if (controller.pendingRelease) {
                        controller.stop();
                        controller.pendingRelease = false;
                    }

                    // Short-circuit order matters: saveToFile is tried only when saveToUri returns
                    // false, and processBitmap only when both return false.
                    if (!controller.saveToUri(frame, imageOrientation) && !controller.saveToFile(frame, imageOrientation)) {
                        controller.processBitmap(frame, imageOrientation);
                    }

                } catch (Exception e) {
                    // Any failure is handed to the main handler as a task of kind 1; when there is
                    // no handler, the exception is dropped.
                    Handler handler = controller.mainHandler;
                    if (handler != null) {
                        handler.post(new TaskRunnable(1, controller, e));
                    }
                }
                return;
            }
            case 3: {
                CaptureSettings settings = (CaptureSettings) target;
                Size value = (Size) argument;
                // apply writes the preference asynchronously, so the new ratio string may not yet
                // be on disk when run returns.
                settings.preferences.edit().putString("photo_ratio", CaptureSettings.sizeToString(value)).apply();
                return;
            }
            case 4: {
                final Function0 process = (Function0) target;
                final GifImageView view = (GifImageView) argument;

                try {
                    // A null movie is accepted and leaves the counters and the duration at 0.
                    Movie movie = (Movie) process.invoke();
                    view.setMovie(movie);
                    view.setFrameCounter(movie == null ? 0 : movie.width());
                    view.setFrameSkip(movie == null ? 0 : movie.height());
                    view.setCurrentPosition(0);
                    view.setDuration(movie == null ? 0 : movie.duration());

                    view.applyRunMode();
                    Log.d("GifImageView", "The 'gif' resource has changed.");
                    view.post(new SettleRunnable(2, view));

                } catch (Exception e) {
                    // When the loader throws, setMovie is never reached, and the failure is only
                    // logged as a warning.
                    String completeMessage = "Read 'gif' resource fail: " + e.getMessage();
                    Log.w("GifImageView", completeMessage);

                } finally {
                    // Runs on success and failure alike.
                    view.setLoadTask(null);
                }
                return;
            }
            case 5: {
                final BaseVideoView videoView = (BaseVideoView) target;
                final VideoController2.ControlMenuClickListener listener = (VideoController2.ControlMenuClickListener) argument;
                final int mask = BaseVideoView.DEFAULT_FLAG;

                final VideoController2 videoController = videoView.getVideoController();
                // When the view has no controller yet, the listener is dropped.
                if (videoController != null) {
                    videoController.setOnControlMenuClickListener(listener);
                }
                return;
            }
            case 6: {
                BaseVideoView videoView = (BaseVideoView) target;
                BasePlayer player = (BasePlayer) argument;
                final int mask = BaseVideoView.DEFAULT_FLAG;

                final VideoController2 videoController = videoView.getVideoController();
                // As with the listener branch, the player is dropped when no controller exists.
                if (videoController != null) {
                    videoController.setPlayer(player);
                }
                return;
            }
            case 7: {
                final ImagePicker imagePicker = (ImagePicker) target;
                Exception error = (Exception) argument;

                Function1<Exception, Unit> callback = imagePicker.getErrorCallback();
                // Errors reach the picker's callback only when one is set.
                if (callback != null) {
                    callback.invoke(error);
                }
                return;
            }
            case 8: {
                final ImagePicker imagePicker = (ImagePicker) target;
                String pathname = (String) argument;

                CaptureDialog captureDialog = imagePicker.getCaptureDialog();
                // Without a capture dialog the path is dropped. Otherwise the captured path and a
                // size built from the picker origin are set before the dialog is shown.
                if (captureDialog != null) {
                    captureDialog.captureView.setPathname(pathname);
                    Size containerSize = new Size(imagePicker.getOrigin().x, imagePicker.getOrigin().y, 100);
                    captureDialog.captureView.setPhotoSize(containerSize);
                    captureDialog.show();
                }
                return;
            }

            case 9: {
                final WXPayEntryActivity activity = (WXPayEntryActivity) target;
                BaseResp resp = (BaseResp) argument;

                activity.onResp(resp);
                return;
            }
            case 10: {
                final Function1<Exception, Unit> callback = (Function1<Exception, Unit>) target;
                Exception e = (Exception) argument;

                // Unlike the picker branch, this callback is invoked without a null check.
                callback.invoke(e);
                return;
            }
            case 11: {
                PoiSearchController.SearchTask task = (PoiSearchController.SearchTask) target;
                Object result = argument;

                try {
                    // Delivery errors are caught and their message passed to m_2.y1 instead of
                    // propagating, and close runs whether or not delivery succeeded.
                    task.deliverResult(result);

                } catch (Exception e) {
                    m_2.y1("LocationInfoGetterImpl", "performResult: " + e.getMessage());

                } finally {
                    task.close();
                }
                return;
            }
            case 12: {
                // Passes the recorder and the list to a static helper on
                // MapSelectLocationRecorder.
                MapSelectLocationRecorder.deliverResult((MapSelectLocationRecorder) target, (List) argument);
                return;
            }
            case 13: {
                RouteTaskManager.RideRouteTask task = (RouteTaskManager.RideRouteTask) target;
                List routeList = (List) argument;

                try {
                    final Function1 callback = task.getCallback();
                    if (callback != null) {
                        callback.invoke(routeList);
                    }

                } catch (Throwable e) {
                    // On failure the task is closed with the throwable as context and the
                    // throwable is rethrown. The normal close below is therefore reached only
                    // after success, so closeFinally is called once either way.
                    try {
                        throw e;
                    } finally {
                        CloseableUtils.closeFinally(task, e);
                    }
                }
                CloseableUtils.closeFinally(task, null);
                return;
            }
            default: {
                UserMyFragment fragment = (UserMyFragment) target;
                Ref.ObjectRef<Bitmap> drawingQrBitmap = (Ref.ObjectRef<Bitmap>) argument;

                // The bitmap is passed still wrapped in its ObjectRef.
                UserMyFragment.showQrBitmap(fragment, drawingQrBitmap);
                return;
            }
        }
    }
}
