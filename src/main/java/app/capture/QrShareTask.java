/*
 * Runs one of two jobs, chosen by $r8$classId. For id 0, it passes a Uri and a Size to the
 * CameraController listener, if one is set. For any other id, it asks the fragment's
 * QrCodeGenerator for a bitmap of the value string and writes it as a JPEG under the share cache.
 * It then stores the file on the fragment as qrFile and posts a follow-up Runnable to the
 * activity's UI thread. The follow-up differs for three outcomes: a failure, no bitmap or
 * directory, and a written file. The shared ObjectRef lets the follow-up reach the bitmap, or find
 * null.
 */
package app.capture;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import app.camera6.Size;
import kotlin.Unit;
import app.log.CloseableUtils;
import app.qrcode.QrCodeGenerator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import norsatix.yoom.solladex.user.fragment.UserMyFragment;
import solladex.user.listeners.UserMyRunnable;
import photo.PhotoCallbacks;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Runnable whose work depends on $r8$classId. 0 passes a Uri and photo size to the CameraController
 * listener. Any other value renders a QR bitmap for UserMyFragment into a JPEG in the share cache,
 * then posts a follow-up step to the UI thread.
 */
public final class QrShareTask implements Runnable {
    /**
     * 0 selects the Uri listener path, and any other value selects QR rendering.
     */
    public final /* synthetic */ int $r8$classId;
    public final Object f$0;
    /**
     * Typed Comparable so that it can carry either the Uri for id 0 or the String value for the QR
     * path.
     */
    public final Comparable f$1;
    public final Object f$2;

    public /* synthetic */ QrShareTask(Object obj, Comparable obj2, Object obj3, int i) {
        this.$r8$classId = i;
        this.f$0 = obj;
        this.f$1 = obj2;
        this.f$2 = obj3;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                CameraController photoShareHost = (CameraController) this.f$0;
                Uri uri2 = (Uri) this.f$1;
                Size photoSize = (Size) this.f$2;
                Intrinsics.checkNotNullParameter(photoShareHost, "this$0");
                Intrinsics.checkNotNullParameter(uri2, "$uri2");
                Intrinsics.checkNotNullParameter(photoSize, "$photoSize");
                PhotoCallbacks.Callback listener = photoShareHost.listener;
                if (listener != null) {
                    listener.onUriLoaded(uri2, photoSize);
                }
                return;
            default:
                UserMyFragment this$0 = (UserMyFragment) this.f$0;
                String value = (String) this.f$1;
                Context context = (Context) this.f$2;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(value, "$value");
                // Created before the try block so that every follow-up posted below sees the same
                // holder; its element stays null if generation fails or returns null.
                ObjectRef objectRef = new ObjectRef<>();
                // Stays null when there is no bitmap or no share directory
                File subDirectory;
                try {
                    QrCodeGenerator qrCodeGenerator = this$0.mQREncoder;
                    // If mQREncoder was never assigned, the exception thrown here is caught by the
                    // Exception handler below, which posts UserMyRunnable variant 1.
                    if (qrCodeGenerator == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mQREncoder");
                        throw null;
                    }
                    objectRef.element = qrCodeGenerator.generateBitmap(value);
                    if (objectRef.element == null) {
                        subDirectory = null;
                    } else {
                        CloseableUtils closeableUtils = CloseableUtils.INSTANCE;
                        Intrinsics.checkNotNullExpressionValue(context, "context");
                        // The directory is resolved in two steps, first the "cache/share/" cache
                        // directory and then its "pictures" subdirectory; a null from either step
                        // leaves subDirectory null and skips the write.
                        File cacheDirectory = closeableUtils.getCacheDirectory(context, "cache/share/");
                        subDirectory = cacheDirectory != null ? closeableUtils.getSubDirectory(cacheDirectory, "pictures") : null;
                    }
                    if (subDirectory != null) {
                        // The file name is fixed, so each share render overwrites the previous
                        // image.
                        File file = new File(subDirectory, "app_user_share_picture.jpeg");
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        try {
                            ((Bitmap) objectRef.element).compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                            fileOutputStream.flush();
                            Unit unit = Unit.INSTANCE;
                        } catch (Throwable th) {
                            // The failure is rethrown at once, so that the stream is closed with
                            // the original throwable passed along before it propagates.
                            try {
                                throw th;
                            } catch (Throwable th2) {
                                CloseableUtils.closeQuietly(fileOutputStream, th);
                                throw th2;
                            }
                        }
                        // qrFile is assigned only after the JPEG was written and the stream
                        // closed, so a failed write never leaves it pointing at a partly written
                        // file.
                        CloseableUtils.closeQuietly(fileOutputStream, null);
                        this$0.qrFile = file;
                    }
                } catch (Exception e) {
                    Activity activity5 = this$0.getActivity();
                    if (activity5 == null) {
                        return;
                    }
                    activity5.runOnUiThread(new UserMyRunnable(this$0, objectRef, 1));
                    return;
                } catch (Throwable th3) {
                    Activity activity4 = this$0.getActivity();
                    if (activity4 != null) {
                        activity4.runOnUiThread(new UserMyRunnable(this$0, objectRef, 1));
                    }
                    throw th3;
                }
                // A detached fragment has no activity, so a successful render then posts no
                // follow-up at all.
                Activity activity = this$0.getActivity();
                if (activity == null) {
                    return;
                }
                // Variant 0 handles the no-bitmap or no-directory case. app.misc.UiActionTask 14 handles
                // a written file.
                if (subDirectory == null) {
                    activity.runOnUiThread(new UserMyRunnable(this$0, objectRef, 0));
                    return;
                }
                activity.runOnUiThread(new app.misc.UiActionTask(14, this$0, objectRef));
                return;
        }
    }
}
