/*
 * Lets the user choose a start and end date-time for a device's history query and sends that range
 * through myCallback. When the view is created it asks myCallback for the device's latest state
 * and presets the range to run from midnight of that fix's day to the fix time. Touching either
 * field opens a DateTimePickerDialog seeded with the matching calendar, and the listener odtl
 * stores the chosen calendar and shows it formatted. Submitting disables the inputs, sends the
 * range in seconds, and leaves the screen; fresh turns the inputs back on.
 */
package com.telvario.track_map.fragment.listsms;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.telvario.android.control.DateTimePickerDialog;
import com.telvario.android.control.MyBackBar;
import com.telvario.android.mapInfo.SimpleParse;
import com.telvario.model.GPSEventState;
import com.telvario.track_map.fragment.BaseFragment;
import com.telvario.track_no_map.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint({ "InflateParams", "SimpleDateFormat" })
public class HistoryOptionFragment extends BaseFragment implements
		View.OnClickListener, View.OnTouchListener, MyBackBar.MyBackBarOnClickListener {

	// Display format for both fields, used both when presetting the range and after each pick.
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	SimpleDateFormat startFormat = new SimpleDateFormat("yyyy-MM-dd");
	private EditText startTime, endTime;
	// These hold the range that submit sends; freshTime overwrites them in place, and odtl
	// replaces them with the picker's calendar object.
	private Calendar startCalendar = Calendar.getInstance(),
			endCalendar = Calendar.getInstance();
	private Button submit;
	private Context con;
	private View view;
	private MyBackBar bar;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_map_historyoption, null);
		con = inflater.getContext();
		startTime = (EditText) view.findViewById(R.id.history_startTime);
		endTime = (EditText) view.findViewById(R.id.history_endTime);
		submit = (Button) view.findViewById(R.id.historyOptionSubmit);
		bar = (MyBackBar) view.findViewById(R.id.historyOptionBar);
		bar.bindClickListener(this);
		submit.setOnClickListener(this);
		// The fields are driven by touch rather than typing, so every change goes through the
		// picker and the calendars stay in step with the text.
		startTime.setOnTouchListener(this);
		endTime.setOnTouchListener(this);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// 更新数据
		Object obj = myCallback.getMessage(SimpleParse.createMessage(
				R.string.queryDevicePoint, serialNumber));
		// The cast relies on getMessage returning a GPSEventState for the queryDevicePoint request
		// keyed by serialNumber.
		GPSEventState ges = (GPSEventState) obj;
		freshTime(ges);
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		switch (vid) {
		case R.id.history_startTime:
			new TimePickerDialog(con, vid, null, 1, 1, true).show();
			break;
		case R.id.history_endTime:
			new DatePickerDialog(con, vid, null, 2010, 1, 1).show();
			break;
		case R.id.historyOptionSubmit:
			submit();
			break;
		}
	}

	private void submit() {
		// Milliseconds since the epoch become whole seconds, e.g. 1700000000123 becomes
		// 1700000000.
		long startSeconds = startCalendar.getTime().getTime() / 1000;
		long endSeconds = endCalendar.getTime().getTime() / 1000;
		// The inputs stay disabled until fresh is called.
		startTime.setEnabled(false);
		endTime.setEnabled(false);
		submit.setEnabled(false);

		Message msg = new Message();
		Log.i("submit", String.valueOf((serialNumber == null ? true : false)));
		// Message arguments are ints, so the seconds are narrowed by cast; the receiver reads
		// start from arg1 and end from arg2.
		msg.arg1 = (int) startSeconds;
		msg.arg2 = (int) endSeconds;
		msg.what = R.string.reg_active_diffpoints;
		msg.obj = serialNumber;
		myCallback.sendMessage(msg);
		// The screen closes as soon as the request is sent.
		this.getActivity().onBackPressed();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Reacting only to ACTION_DOWN opens one dialog per touch. Returning true consumes every
		// event, so the EditText's own touch handling never runs.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int vid = v.getId();
			// The view id is passed as the control id so odtl can tell which field the result
			// belongs to.
			new DateTimePickerDialog(con, vid, vid == R.id.history_endTime ? endCalendar : startCalendar, odtl).show();
		}
		return true;
	}

	@Override
	protected void Logs(Object cn) {
		Log.i("HistoryOption", String.valueOf(cn));
	}

	private DateTimePickerDialog.OnDateTimeListener odtl = new DateTimePickerDialog.OnDateTimeListener() {
		@Override
		public void setDateTime(int mControl, Calendar cale) {
			String time;
			switch (mControl) {
			case R.id.history_startTime:
				// The field now refers to the picker's calendar object instead of the one preset
				// by freshTime.
				startCalendar = cale;
				time = format.format(cale.getTime());
				startTime.setText(time);
				break;
			case R.id.history_endTime:
				endCalendar = cale;
				time = format.format(cale.getTime());
				endTime.setText(time);
				break;
			}
		}
	};

	private void freshTime(GPSEventState _point) {
		// Midnight of the fix's local day.
		startCalendar.setTime(_point.getGpsTime());
		// For example, a fix at 14:37:05.250 gives a start of 00:00:00.000 on the same day.
		startCalendar.set(Calendar.HOUR_OF_DAY, 0);
		startCalendar.set(Calendar.MINUTE, 0);
		startCalendar.set(Calendar.SECOND, 0);
		startCalendar.set(Calendar.MILLISECOND, 0);
		// The end is the fix time itself, unchanged.
		endCalendar.setTime(_point.getGpsTime());
		startTime.setText(format.format(startCalendar.getTime()));
		endTime.setText(format.format(endCalendar.getTime()));
	}

	@Override
	public void fresh(int freshCode, Object[] objs) {
		// Re-enables the inputs that submit disabled.
		startTime.setEnabled(true);
		endTime.setEnabled(true);
		submit.setEnabled(true);
	}

	@Override
	public void OnLeftClick(View v) {
		// The back bar's left button leaves the screen without sending anything.
		this.getActivity().onBackPressed();
	}

	@Override
	public void OnRightClick(View v) {
	}

}
