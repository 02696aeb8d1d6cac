/*
 * Resets the ImagePreviewDialog's dismissed flag each time the dialog is shown, so a dialog
 * reopened after a dismissal starts out marked as not dismissed.
 */
package app.ui.click;

import android.content.DialogInterface;

public final class ShowListener implements DialogInterface.OnShowListener {
    public final ImagePreviewDialog dialog;

    public ShowListener(ImagePreviewDialog imagePreviewDialog) {
        this.dialog = imagePreviewDialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        ImagePreviewDialog imagePreviewDialog = this.dialog;
        imagePreviewDialog.dismissed = false;
    }
}
