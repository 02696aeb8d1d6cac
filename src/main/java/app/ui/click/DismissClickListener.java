/*
 * Holds one ConfirmDialog and closes it on each click, whatever mode value it was built with; the
 * confirmed flag is never touched.
 */
package app.ui.click;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

/**
 * Click listener that dismisses the dialog it was created for; both modes only dismiss.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final int mode;
    public final ConfirmDialog dialog;

    /**
     * Takes the dialog before the mode, the reverse of ActionClickListener's argument order.
     */
    public DismissClickListener(ConfirmDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                ConfirmDialog confirmDialog = dialog;
                // A null dialog fails this Kotlin check before dismiss() is reached.
                Intrinsics.checkNotNullParameter(confirmDialog, "this$0");
                confirmDialog.dismiss();
                break;
            default:
                ConfirmDialog dismissedDialog = dialog;
                Intrinsics.checkNotNullParameter(dismissedDialog, "this$0");
                dismissedDialog.dismiss();
                break;
        }
    }
}
