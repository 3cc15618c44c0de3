/*
 * A map screen that follows a device live. setStatus routes incoming messages by their what code.
 * Status updates and single new points each trigger a request for the points between the last
 * drawn point and the newer time. Point batches are parsed and drawn with showPolylinePoints.
 * showDRAWLINEEnd records the last drawn point in point, which becomes the start of the next
 * request.
 */
package com.telvario.track_map.fragment.map;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;

import com.telvario.android.mapInfo.SimpleParse;
import com.telvario.factory.appObject;
import com.telvario.model.GPSEventState;
import com.telvario.model.GPSPosition;
import com.telvario.track_map.fragment.BaseMapFragment;
import com.telvario.track_no_map.R;

public class TrackFragment extends BaseMapFragment {
	protected String tag = "TrackFragment";

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitle(R.string.track);
	}

	@Override
	public void setDevice(String dnID) {
		super.setDevice(dnID);
	}

	@Override
	public void setStatus(Object status) {
		super.setStatus(status);
		if (status.getClass().getSimpleName().equals("Message")) {
			Message msg = (Message) status;
			switch (msg.what) {
			// The numeric literal codes are handled alongside the resource constants; this one
			// shares the status branch.
			case 1714558979:
			case R.string.REG_ACTIVE_STATUS:
				Logs("REG_ACTIVE_STATUS");
				replaceNewStatus(msg);
				break;

			case 1714559107:
				frishNewPoint(msg);
				break;

			case R.string.REG_ACTIVE_DIFFPOINTS:
				Logs("REG_ACTIVE_DIFFPOINTS");
				drawlineDiffTime(msg);
				break;
			}
		}
	}

	@Override
	protected void showDRAWLINEEnd(GPSPosition p) {
		super.showDRAWLINEEnd(p);
		// point is shared state: both replaceNewStatus and frishNewPoint read it as the start of
		// the next range.
		point = p;
	}

	private void replaceNewStatus(Message msg) {
		// A payload shorter than five characters also recenters on the user's location, but
		// parsing still continues.
		if (msg.obj.toString().length() < 5) {
			showMyLocation();
		}
		Logs(msg.obj);
		// Only the first parsed status is used.
		GPSEventState ges = SimpleParse.readStatusSimple(msg.obj.toString())[0];
		// A request is sent only once a point has been drawn and the status's GPS time is strictly
		// newer than it, compared in milliseconds and sent in seconds.
		if (point == null) {
			Logs("ges is null");

		} else if (ges.getGpsTime().getTime() > point.getTime().getTime()) {
			frishHistoryPointData((int) (point.getTime().getTime() / 1000),
					(int) (ges.getGpsTime().getTime() / 1000));
		}
	}

	private void frishNewPoint(Message msg) {
		// The payload is deserialized into a GPSPosition through appObject.toObject.
		GPSPosition _point = (GPSPosition) appObject.toObject(msg.obj.toString(),
				GPSPosition.class);
		Logs((_point.getLat() + "," + _point.getLng()));
		// Until the last point has come there is no start for the range; that reply brings the
		// newest point itself.
		if (point != null) {
			frishHistoryPointData((int) (point.getTime().getTime() / 1000),
					(int) (_point.getTime().getTime() / 1000));
		}
	}

	/**
	 * Builds the same request layout as the history screens: what is reg_active_diffpoints, arg1
	 * and arg2 are start and end seconds, and obj is the serial.
	 */
	private void frishHistoryPointData(int start, int end) {
		Message _msg = new Message();
		_msg.what = R.string.reg_active_diffpoints;
		_msg.arg1 = start;
		_msg.arg2 = end;
		_msg.obj = serialNumber;
		myCallback.sendMessage(_msg);
	}

	private void drawlineDiffTime(Message msg) {
		// A null parse result is ignored, and nothing is drawn.
		GPSPosition[] ps = SimpleParse.readPointsSimple(msg.obj.toString());
		if (ps != null) {
			showPolylinePoints(ps);
		}
	}
}
