/*
 * A map screen that plays back a device's past track. The more-options menu button opens a
 * HistoryOptionDialogFragment, unless _hisCount is positive, in which case it shows a toast. On
 * submit, the start and end seconds are recorded, serialNumber is attached, the request is
 * forwarded through myCallback, and the dialog is dismissed. Replies reach setStatus, where
 * drawlineDiffTime parses the points, asks for the next page when a reply looks full, and animates
 * the line. The dialog's default range follows the first entry in linePoints.
 */
package com.telvario.track_map.fragment.map;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Toast;

import com.telvario.android.mapInfo.SimpleParse;
import com.telvario.model.GPSPosition;
import com.telvario.track_map.fragment.BaseMapFragment;
import com.telvario.track_map.fragment.dialog.HistoryOptionDialogFragment;
import com.telvario.track_no_map.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

public class HistoryFragment extends BaseMapFragment implements View.OnClickListener,
		HistoryOptionDialogFragment.OptionSubmitListener {
	private HistoryOptionDialogFragment option;
	/**
	 * _hisStart and _hisEnd are epoch seconds of the requested range. _hisStart is set by
	 * onSubmit, or by the first batch of points while it is still 0.
	 */
	private int _hisStart, _hisEnd, _hisCount;
	private String tag = "HistoryFragment";

	@Override
	protected String tag() {
		return tag;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		try {
			Logs("option = this.getActivity()");
			// The instance is created by reflection; failures are caught below and only printed.
			option = HistoryOptionDialogFragment.class
					.newInstance();
			option.setOptionSubmitListener(this);
			super.setTitle(R.string.history);
			if (linePoints.size() > 0) {
				GPSPosition p = linePoints.get(0);
				Date _dateend = p.getTime();
				// Integer division truncates to a whole number of days since the epoch, so the
				// start is UTC midnight. For example, 1000000000000 / 86400000 = 11574, and 11574
				// * 86400000 = 999993600000.
				long _datetick = (_dateend.getTime() / DateUtils.DAY_IN_MILLIS) * DateUtils.DAY_IN_MILLIS;
				Date _datestart = new Date(_datetick);
				option.setStartEnd(_datestart, _dateend);
			}
			Logs("linePoints.size is " + linePoints.size());
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initViewMenuButton() {
		super.initViewMenuButton();
		addButtonView(R.drawable.map_menu_more, this);
	}

	@Override
	public void setStatus(Object status) {
		super.setStatus(status);
		Logs("simpleName");
		// This compares only the simple class name, so any class named Message takes this branch
		// before the cast.
		if (status.getClass().getSimpleName().equals("Message")) {
			Message msg = (Message) status;
			switch (msg.what) {

			case R.string.REG_ACTIVE_DIFFPOINTS:
				drawlineDiffTime(msg);
				break;
			}

		}
		// The dialog defaults are refreshed after every status, from whatever linePoints holds at
		// that point.
		if (linePoints.size() > 0) {
			GPSPosition p = linePoints.get(0);
			Date _dateend = p.getTime();
			long _datetick = (_dateend.getTime() / DateUtils.DAY_IN_MILLIS) * DateUtils.DAY_IN_MILLIS;
			Date _datestart = new Date(_datetick);
			option.setStartEnd(_datestart, _dateend);
		}
	}

	@Override
	protected void showDRAWLINEEnd(GPSPosition p) {
		super.showDRAWLINEEnd(p);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

	}

	private void drawlineDiffTime(Message msg) {
		GPSPosition[] ps = SimpleParse.readPointsSimple(msg.obj.toString());
		if (ps != null) {
			// A reply holding a whole multiple of 250 points (250, 500, …) is taken to mean more
			// may remain. The next request runs from the last point's time to _hisEnd. The length
			// check is needed because an empty array also satisfies 0 % 250 == 0.
			if (ps.length % 250 == 0 && ps.length != 0) {
				Logs("ps length is 250 s");
				GPSPosition _last = ps[ps.length - 1];
				Message hisMsg = new Message();
				hisMsg.arg1 = (int) (_last.getTime().getTime() / 1000);
				hisMsg.arg2 = _hisEnd;
				hisMsg.what = R.string.reg_active_diffpoints;
				hisMsg.obj = serialNumber;
				myCallback.sendMessage(hisMsg);
			}
			// 0 marks an unset start; it then takes the first point's time in seconds.
			if (_hisStart == 0) {
				_hisStart = (int) (ps[0].getTime().getTime() / 1000);
			}
			addShowAnimLine(new ArrayList<GPSPosition>(Arrays.asList(ps)),
					_hisStart);
		}
	}

	private void showHistoryConfig() {
		option.show(getFragmentManager(), tag);

	}

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int vid = v.getId();
		switch (vid) {
		// The switch matches the drawable resource that initViewMenuButton passes to addButtonView
		// for this button.
		case R.drawable.map_menu_more:
			if (_hisCount > 0) {
				Toast.makeText(getActivity(), "Playing", Toast.LENGTH_SHORT)
						.show();
			} else {
				showHistoryConfig();
			}
			break;
		}
	}

	@Override
	public void onSubmit(Message msg) {
		// The payload is replaced with this fragment's serialNumber, and the range is kept so that
		// paging in drawlineDiffTime can reuse _hisEnd.
		msg.obj = this.serialNumber;
		_hisStart = msg.arg1;
		_hisEnd = msg.arg2;
		myCallback.sendMessage(msg);
		option.dismiss();
	}
}
