package com.telvario.android.control;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Alert dialog with a date picker and a 24-hour time picker, set from the given calendar. OK hands
 * a new Calendar (seconds zeroed) and the control id back to the listener; the given calendar is
 * left unchanged. Cancel just closes the dialog.
 */
public class DateTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

	private DatePicker date;
	private TimePicker time;
	private int control;
	private Calendar initial;
	private OnDateTimeListener listener;

	public DateTimePickerDialog(Context context, int control, Calendar initial, OnDateTimeListener listener) {
		super(context);
		this.control = control;
		this.initial = initial;
		this.listener = listener;
		date = new DatePicker(context);
		date.init(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH), null);
		time = new TimePicker(context);
		time.setIs24HourView(true);
		time.setCurrentHour(initial.get(Calendar.HOUR_OF_DAY));
		time.setCurrentMinute(initial.get(Calendar.MINUTE));
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(date);
		layout.addView(time);
		// Both pickers together can be taller than the screen.
		ScrollView scroll = new ScrollView(context);
		scroll.addView(layout);
		this.setView(scroll);
		this.setButton(BUTTON_POSITIVE, context.getResources().getString(R.string.ok), this);
		this.setButton(BUTTON_NEGATIVE, context.getResources().getString(R.string.cancel), this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE) {
			Calendar calendar = (Calendar) initial.clone();
			calendar.set(date.getYear(), date.getMonth(), date.getDayOfMonth(), time.getCurrentHour(), time.getCurrentMinute(), 0);
			calendar.set(Calendar.MILLISECOND, 0);
			listener.setDateTime(control, calendar);
		}
	}

	public interface OnDateTimeListener {
		void setDateTime(int control, Calendar calendar);
	}
}
