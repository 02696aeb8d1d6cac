/*
 * Date picker callback that writes the picked day into the owner's shared dateTime calendar and
 * then has the owner refresh its date text. PublishTimeSetListener writes the time into the same
 * calendar.
 */
package app.order.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import kotlin.jvm.internal.Intrinsics;
import java.util.Calendar;

import norsatix.yoom.solladex.order.fragment.UserPublishServiceFragment;

public final class PublishDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final UserPublishServiceFragment owner;

    public PublishDateSetListener(UserPublishServiceFragment userPublishServiceFragment) {
        this.owner = userPublishServiceFragment;
    }

    @Override // android.app.DatePickerDialog.OnDateSetListener
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        UserPublishServiceFragment this$0 = this.owner;
        int i = UserPublishServiceFragment.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Calendar calendar = this$0.dateTime;
        if (calendar != null) {
            // month arrives zero-based from DatePicker, the same as Calendar, so picking March
            // passes 2. set(year, month, day) leaves hour and minute untouched.
            calendar.set(year, month, dayOfMonth);
            this$0.updateDateText();
            return;
        }
        // Reached when dateTime was never assigned; the picked date is dropped and
        // UninitializedPropertyAccessException is thrown.
        Intrinsics.throwUninitializedPropertyAccessException("mDateTime");
        throw null;
    }
}
