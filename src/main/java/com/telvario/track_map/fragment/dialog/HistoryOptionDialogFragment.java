/*
 * Dialog for picking a start and end date-time for history. Touching either field opens a
 * date-time picker, and its result updates both that field's text and its Calendar. Default times
 * given to setStartEnd are stored and applied when the dialog is built, and written straight into
 * the fields if these already exist. Submit disables the inputs and passes both times, as seconds
 * since the epoch, in a Message to the registered listener.
 */
package com.telvario.track_map.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.telvario.android.control.DateTimePickerDialog;
import com.telvario.android.control.MyBackBar;
import com.telvario.track_no_map.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 获取历史信息
 */
public class HistoryOptionDialogFragment extends BaseDialogFragment implements View.OnClickListener, View.OnTouchListener {
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Kept so defaults set before onCreateDialog can be applied once the fields exist.
	 */
	private Date defaultStart, defaultEnd;
	private boolean isDefault = false;
	private EditText startTime;
	private EditText endTime;
	private Button submit;
	View view;
	private MyBackBar bar;

	/**
	 * These start at the current time and are what submit reads, so untouched fields submit "now".
	 */
	private Calendar startCalendar = Calendar.getInstance();
	private Calendar endCalendar = Calendar.getInstance();
	private OptionSubmitListener optionSubmit = null;

	private DateTimePickerDialog.OnDateTimeListener onDateTimeListener = new DateTimePickerDialog.OnDateTimeListener() {

		@Override
		public void setDateTime(int control, Calendar calendar) {
			String time;
			switch (control) {
			case R.id.history_startTime:
				// The picker's Calendar replaces the field's one, so the next picker opens at the
				// chosen time.
				startCalendar = calendar;
				time = format.format(calendar.getTime());
				startTime.setText(time);
				break;
			case R.id.history_endTime:
				endCalendar = calendar;
				time = format.format(calendar.getTime());
				endTime.setText(time);
				break;
			}
		}
	};

	@Override
	public AlertDialog onCreateDialog(Bundle savedInstanceState) {
		Logs("onCreateDialog");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Builds its own view and never calls prepareBuilder, so the base title and placeholder
		// message do not appear.
		view = RelativeLayout.inflate(getActivity(), R.layout.fragment_map_historyoption, null);
		startTime = (EditText) view.findViewById(R.id.history_startTime);
		endTime = (EditText) view.findViewById(R.id.history_endTime);
		submit = (Button) view.findViewById(R.id.historyOptionSubmit);
		bar = (MyBackBar) view.findViewById(R.id.historyOptionBar);
		bar.hide(1);
		if (isDefault) {
			startTime.setText(format.format(defaultStart));
			endTime.setText(format.format(defaultEnd));
			startCalendar.setTime(defaultStart);
			endCalendar.setTime(defaultEnd);
		}
		submit.setOnClickListener(this);
		startTime.setOnTouchListener(this);
		endTime.setOnTouchListener(this);
		builder.setView(view);
		return builder.create();
	}

	@Override
	protected void prepareBuilder(AlertDialog.Builder builder) {
		builder.setMessage("Hello, Dialog!");
	};

	/**
	 * Before onCreateDialog the fields are null, so the dates are only stored and applied later.
	 */
	public void setStartEnd(Date start, Date end) {
		if (startTime != null) {
			startTime.setText(format.format(start));
			startCalendar.setTime(start);
		}

		if (endTime != null) {
			endTime.setText(format.format(end));
			endCalendar.setTime(end);
		}
		defaultStart = start;
		defaultEnd = end;
		isDefault = true;
	}

	/**
	 * Only valid after onCreateDialog, as it uses the fields without a null check; the calendars
	 * keep their times, so submit still sends them.
	 */
	public void setStartEnd() {
		startTime.setText(R.string.nullNumber);
		endTime.setText(R.string.nullNumber);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The picker opens on the press only, and returning true consumes every event so the field
		// does not take the touch as normal text input.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int vid = v.getId();
			switch (vid) {
			case R.id.history_startTime:
				new DateTimePickerDialog(getActivity(), vid, startCalendar, onDateTimeListener).show();
				break;
			case R.id.history_endTime:
				new DateTimePickerDialog(getActivity(), vid, endCalendar, onDateTimeListener).show();
				break;
			}
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.historyOptionSubmit:
			submit();
			break;
		}

	}

	public void setOptionSubmitListener(OptionSubmitListener submitListener) {
		this.optionSubmit = submitListener;
	}

	private void submit() {
		// Milliseconds divided by 1000, e.g. 1,500,000,000,000 ms becomes 1,500,000,000 s.
		long startSeconds = startCalendar.getTime().getTime() / 1000;
		long endSeconds = endCalendar.getTime().getTime() / 1000;
		// Nothing in this class enables these again, so each dialog submits at most once.
		startTime.setEnabled(false);
		endTime.setEnabled(false);
		submit.setEnabled(false);
		Message msg = new Message();
		msg.arg1 = (int) startSeconds;
		msg.arg2 = (int) endSeconds;
		// A string resource id serves as the message code.
		msg.what = R.string.reg_active_diffpoints;

		// With no listener set the Message is dropped, but the inputs stay disabled.
		if (optionSubmit != null) {
			optionSubmit.onSubmit(msg);
		}
	}

	public interface OptionSubmitListener {

		void onSubmit(Message msg);
	}
}
