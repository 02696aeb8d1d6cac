/*
 * Runs one of two jobs for a shared ImagePicker, chosen by mode. Mode 0 finds or creates the app's
 * external pictures directory and posts its absolute path through the picker's handler, and any
 * failure goes to notifyError as a FileException. Every other mode calls the picker's permission
 * check and pick flow.
 */
package app.imagepicker;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

import errors.FileException;

import app.misc.UiActionTask;

public final class PhotoDirTask implements Runnable {
    public final int mode;
    public final ImagePicker owner;

    public PhotoDirTask(ImagePicker owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        String str;
        switch (this.mode) {
            case 0:
                File file;
                final ImagePicker imagePicker = this.owner;
                Intrinsics.checkNotNullParameter(imagePicker, "this$0");
                Context context = imagePicker.context;
                Context appContext;
                // Falls back to the picker's own context when the application context is null; if
                // both are null the task ends without posting or reporting anything.
                if (context == null || (appContext = context.getApplicationContext()) == null) {
                    appContext = imagePicker.context;
                }
                if (appContext != null) {
                    try {
                        file = appContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                        // This groups as null || (!isDirectory && !mkdirs), so mkdirs runs only
                        // when no directory exists yet, and its failure ends up in the catch
                        // below.
                        if (file == null || !file.isDirectory() && !file.mkdirs()) {
                            throw new IllegalArgumentException("No photo directory.");
                        }
                        str = file.getAbsolutePath();
                        Handler handler = imagePicker.handler;
                        // With no handler the path is dropped and no error is reported.
                        if (handler != null) {
                            handler.post(new UiActionTask(8, imagePicker, str));
                        }
                    } catch (Exception e) {
                        imagePicker.notifyError(new FileException(e.getMessage()));
                    }
                }
                return;
            default:
                ImagePicker imagePicker2 = this.owner;
                Intrinsics.checkNotNullParameter(imagePicker2, "this$0");
                imagePicker2.checkPermissionsAndPick();
                return;
        }
    }
}
