/*
 * Handles dismissal for two dialog types selected by kind. Kind 0 reports a DatePickerDialog2's
 * date only when ClickListener kind 0 set pendingShow before dismissing. Any other kind cancels an
 * ImagePreviewDialog's pending dismiss animator.
 */
package app.ui.click;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function3;
import app.page.ImageZoomAnimator;

public final class DismissListener implements DialogInterface.OnDismissListener {

    public final int kind;
    /**
     * Cast according to kind, so kind 0 needs a DatePickerDialog2 and every other kind an
     * ImagePreviewDialog.
     */
    public final ListenerDialog owner;

    public DismissListener(ListenerDialog owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0:
                {
                    DatePickerDialog2 picker = (DatePickerDialog2) owner;
                    if (picker.pendingShow) {
                        // The flag is cleared first so a later dismiss cannot report the same date
                        // twice. getMonth() is one-based, so March arrives as 3.
                        picker.pendingShow = false;
                        int year = picker.getDatePicker().getYear();
                        int month = picker.getDatePicker().getMonth();
                        int day = picker.getDatePicker().getDayOfMonth();
                        Function3 listener = picker.onDateSelected;
                        if (listener != null) {
                            listener.invoke(year, month, day);
                        }
                    }
                    return;
                }

            default:
                {
                    ImagePreviewDialog preview = (ImagePreviewDialog) owner;
                    ImageZoomAnimator animator;
                    // take the animator out under the lock, cancel it outside
                    synchronized (preview) {
                        animator = preview.dismissAnimator;
                        if (animator == null) {
                            return;
                        }
                        preview.dismissAnimator = null;
                    }
                    animator.cancelAnimation();
                    return;
                }
        }
    }
}
