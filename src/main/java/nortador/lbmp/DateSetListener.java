/*
 * Writes a picked date into a Calendar that the caller supplies, then shows the whole date-time in
 * a TextView using ui_History_Track.dateToText.
 */
package nortador.lbmp;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {
	final ui_History_Track owner;
	private final Calendar calendar;
	private final TextView textView;
	
	DateSetListener(final ui_History_Track owner, final Calendar calendar, final TextView textView) {
		this.owner = owner;
		
		this.calendar = calendar;
		this.textView = textView;
	}
	
	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Only year, month and day change; the hour, minute and second already in the Calendar are
		// kept.
		calendar.set(Calendar.YEAR, year);
		// monthOfYear is zero-based, like Calendar.MONTH, so it is stored as is.
		calendar.set(Calendar.MONTH, monthOfYear);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		
		// The text is formatted from the full Calendar, time of day included.
		textView.setText(ui_History_Track.dateToText(calendar.getTime()));
	}
}
