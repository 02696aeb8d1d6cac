/*
 * Time picker callback that writes hour and minute into the owner's dateTime calendar, keeping the
 * date set by PublishDateSetListener, and then has the owner refresh its time text.
 */
package app.order.listeners;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import kotlin.jvm.internal.Intrinsics;
import java.util.Calendar;

import norsatix.yoom.solladex.order.fragment.UserPublishServiceFragment;

public final class PublishTimeSetListener implements TimePickerDialog.OnTimeSetListener {

    public final UserPublishServiceFragment owner;

    public PublishTimeSetListener(UserPublishServiceFragment userPublishServiceFragment) {
        this.owner = userPublishServiceFragment;
    }

    @Override // android.app.TimePickerDialog.OnTimeSetListener
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        UserPublishServiceFragment this$0 = this.owner;
        int i = UserPublishServiceFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Calendar calendar = this$0.dateTime;
        if (calendar != null) {
            // Field 11 is Calendar.HOUR_OF_DAY, the 24-hour field, so 2:05 PM arrives as hourOfDay
            // 14 and is stored as 14.
            calendar.set(11, hourOfDay);
            Calendar calendar2 = this$0.dateTime;
            if (calendar2 != null) {
                // Field 12 is Calendar.MINUTE; seconds and milliseconds keep whatever values the
                // calendar already had.
                calendar2.set(12, minute);
                this$0.updateTimeText();
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("mDateTime");
                throw null;
            }
        } else {
            // If dateTime was never assigned, nothing is written and
            // UninitializedPropertyAccessException is thrown.
            Intrinsics.throwUninitializedPropertyAccessException("mDateTime");
            throw null;
        }
    }
}
