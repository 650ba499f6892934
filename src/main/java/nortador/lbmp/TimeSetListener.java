/*
 * Writes a picked hour and minute into a Calendar that the caller supplies, then shows the full
 * date-time in a TextView using ui_History_Track.dateToText.
 */
package nortador.lbmp;

import android.app.TimePickerDialog;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    final ui_History_Track owner;

    private final Calendar calendar;
    private final TextView textView;

    TimeSetListener(final ui_History_Track owner, final Calendar calendar, final TextView textView) {
        this.owner = owner;

        this.calendar = calendar;
        this.textView = textView;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The date fields stay as they are, so a date chosen through DateSetListener on the same
        // Calendar is preserved.
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        // Seconds are zeroed so the stored time is a whole minute. For example, picking 08:30
        // gives 08:30:00; milliseconds are left unchanged.
        calendar.set(Calendar.SECOND, 0);
        textView.setText(ui_History_Track.dateToText(calendar.getTime()));
    }
}
